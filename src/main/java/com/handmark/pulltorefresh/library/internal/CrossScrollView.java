/*
 * A ScrollView that adds up absolute horizontal and vertical finger travel from each down event
 * and stops intercepting once horizontal travel exceeds vertical, leaving that gesture to its
 * children.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CrossScrollView extends ScrollView {

    private float xDistance, yDistance, lastX, lastY;


    public CrossScrollView(Context context, AttributeSet attr) {
        super(context, attr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:

                xDistance = yDistance = 0f;

                lastX = ev.getX();

                lastY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();

                final float curY = ev.getY();


                // Each step adds its absolute size, so back-and-forth motion still counts. For
                // example, two moves of (3,1) total x 6 and y 2, so the child keeps the gesture.
                xDistance += Math.abs(curX - lastX);

                yDistance += Math.abs(curY - lastY);

                lastX = curX;

                lastY = curY;

                // 가로 이동이 더 크면 터치를 가로채지 않고 자식 뷰에 넘긴다.
                if(xDistance > yDistance){

                    return false;

                }

        }


        return super.onInterceptTouchEvent(ev);

    }
}
