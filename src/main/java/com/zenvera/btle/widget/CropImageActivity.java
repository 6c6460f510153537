/*
 * Decodes the chosen picture file, lets the user place a fixed-aspect frame over it in CropView,
 * and on save cuts that frame out, scales it to the output size and overwrites the same file.
 * CropView owns the frame rectangle in picture pixels, and onClick reads it directly, so the frame
 * must always stay inside the decoded bitmap. If the file cannot be decoded, the activity ends
 * before the view or the buttons exist, and no result is set.
 */
package com.zenvera.btle.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvera.btle.BaseActivity;
import com.zenvera.btle.R;
import com.zenvera.btle.utils.Photo_Dialog;

import java.io.FileOutputStream;

/**
 * Crops a picture file to a fixed aspect. The extra "file" names the picture ("w1f" the owner's
 * profile picture, otherwise the dog's); "profile_aspectx/y" give the aspect and
 * "profile_outputx/y" the size of the result, which is written back to the same file as JPEG
 * before RESULT_OK is returned. Cancel or back returns RESULT_CANCELED and leaves the file as it
 * was.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    private String filepath;
    private int outputX, outputY;
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        Intent intent = getIntent();
        if ("w1f".equals(intent.getStringExtra("file"))) {
            filepath = Photo_Dialog.OUT_W1_PROFILE_FILEPATH;
        } else {
            filepath = Photo_Dialog.OUT_W1_DOG_2_FILEPATH;
        }
        // If the size extras are missing they stay 0. createScaledBitmap then throws in onClick,
        // the catch skips setResult, and the caller gets RESULT_CANCELED.
        outputX = intent.getIntExtra("profile_outputx", 0);
        outputY = intent.getIntExtra("profile_outputy", 0);

        bitmap = BitmapFactory.decodeFile(filepath);
        if (bitmap == null) {
            finish();
            return;
        }
        cropView = new CropView(this, bitmap, intent.getIntExtra("profile_aspectx", 1), intent.getIntExtra("profile_aspecty", 1));
        ((FrameLayout) findViewById(R.id.fl_crop)).addView(cropView);

        findViewById(R.id.btn_crop_save).setOnClickListener(this);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop_save:
                try {
                    RectF crop = cropView.crop;
                    // The frame starts on whole pixels and is only moved within the picture. So
                    // truncating left and top while rounding the size keeps the cut inside the
                    // bitmap: the integer left never exceeds the float left, and right never
                    // exceeds the width.
                    Bitmap cropped = Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top,
                            Math.round(crop.width()), Math.round(crop.height()));
                    // The cut is stretched to exactly outputX by outputY, so it keeps its shape
                    // only when the output size has the frame's aspect.
                    Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
                    FileOutputStream out = new FileOutputStream(filepath);
                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.btn_crop_cancel:
                finish();
                break;
        }
    }

    /**
     * Shows the picture fitted into the view under a frame of the asked aspect, as large as the
     * picture allows and centred at first; dragging moves the frame within the picture.
     */
    private static class CropView extends View {
        private Bitmap bitmap;
        RectF crop; // in picture pixels
        /**
         * scale maps picture pixels to view pixels; it is set by every onDraw and read by
         * onTouchEvent. lastX and lastY hold the previous touch point in view pixels.
         */
        private float scale, lastX, lastY;
        private Paint dim = new Paint();
        private Paint frame = new Paint();

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            // whole pixels, so the frame always fits when it is cut out
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Example with a 4000x3000 picture and aspect 1:1: 4000 > 3000, so w becomes 3000,
            // left is 500 and the frame is (500, 0, 3500, 3000). Integer division rounds the cut
            // side down.
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
            int left = (bitmap.getWidth() - w) / 2;
            int top = (bitmap.getHeight() - h) / 2;
            crop = new RectF(left, top, left + w, top + h);

            dim.setColor(0x99000000);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Example: a 1080x1440 view and a 4000x3000 picture give scale 0.27, so the picture is
            // drawn 1080x810 with top 315. The frame is mapped through the same scale and offset.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            RectF picture = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            RectF frameRect = new RectF(left + crop.left * scale, top + crop.top * scale,
                    left + crop.right * scale, top + crop.bottom * scale);

            canvas.drawBitmap(bitmap, null, picture, null);
            // darken the part of the picture that is cut away
            canvas.save();
            canvas.clipRect(frameRect, Region.Op.DIFFERENCE);
            canvas.drawRect(picture, dim);
            canvas.restore();
            canvas.drawRect(frameRect, frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // scale stays 0 until the first draw, so earlier moves only record the position. The
            // finger's movement is converted to picture pixels and clamped at the picture's edges:
            // with the frame at 500..3500 in a 4000-wide picture, dx is limited to -500..500.
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                crop.offset(dx, dy);
                invalidate();
            }
            // These are updated on every event, including ACTION_DOWN, so the first move is
            // measured from where the finger touched down.
            lastX = event.getX();
            lastY = event.getY();
            // Returning true claims the gesture; without it, no ACTION_MOVE events would follow
            // the down.
            return true;
        }
    }
}
