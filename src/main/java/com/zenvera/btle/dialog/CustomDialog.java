package com.zenvera.btle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.Window;

public class CustomDialog extends Dialog  {

	private boolean dismiss;
	
	public void setDismiss(boolean bool) {
		this.dismiss = bool;
	}

	/**
	 * Outside touches close the dialog only after setDismiss(true) has been called, and the flag
	 * starts false. The event is passed on either way.
	 */
	@Override
	//화면 밖 터치시 종료되게 하는 부분 (기본 dialog는 일부 기본값 설정으로 인해 터치시 dismiss) 
	//아래와 같이 dispatchTouchEvent로 컨트롤 해야 종료하지 않음 
	public boolean dispatchTouchEvent(MotionEvent event) {
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);

		if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
			//dismiss false 처리 가능 
			if (dismiss) {
				dismiss();
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * dialogListener is not stored here, so subclasses keep their own reference.
	 */
	public CustomDialog(Context context, Custom_DialogListener dialogListener, int res) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable d = new ColorDrawable(0x00000000); // 배경 투명하게 (default 네모 박스)
		getWindow().setBackgroundDrawable(d);
		setContentView(res);
	}
	
	public CustomDialog(Context context, int res) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable d = new ColorDrawable(0x00000000); // 배경 투명하게 (default 네모 박스)
		getWindow().setBackgroundDrawable(d);
		setContentView(res);
	}
}
