package com.selvobex.xietong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 圆形头像录音按钮: a round avatar that reports press, move and release to a Callback, so it can
 * act as a hold-to-talk record button.
 */
public class CVCirclePictureView4IM extends CVCirclePictureView {

    private Callback mCallback;

    public CVCirclePictureView4IM(Context context) {
        super(context);
    }

    public CVCirclePictureView4IM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCallback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mCallback.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to this view, as the record bar expects.
                mCallback.onTouchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // True when the finger is lifted inside the button.
                boolean inside = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                mCallback.onTouchUp(inside);
                break;
        }
        return true;
    }

    public interface Callback {
        void onTouchDown();

        void onTouchUp(boolean isPressed);

        void onTouchMove(float x, float y);
    }
}
