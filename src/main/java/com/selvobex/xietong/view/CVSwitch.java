/*
 * Draws a two-state switch as an image, showing the on or off picture for the current checked
 * state. A finished touch flips the state and then tells an optional listener. setChecked changes
 * the picture without calling the listener, so only user touches are reported.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selvobex.xietong.R;

public class CVSwitch extends ImageView {

    private boolean mChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CVSwitch(Context context) {
        this(context, null);
    }

    public CVSwitch(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CVSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The off image is also set as the background, behind whichever state image setChecked
        // applies.
        setBackgroundResource(R.mipmap.setting_off);
        setChecked(false);
    }

    public void setChecked(boolean checked){
        mChecked = checked;
        if(mChecked){
        setImageResource(R.mipmap.setting_on);
    }else{
        setImageResource(R.mipmap.setting_off);
    }
        postInvalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mChecked){
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
     int action = event.getAction();
        // Returning true for every event keeps the gesture with this view so ACTION_UP arrives;
        // down and move do nothing, and each release toggles once before the listener sees the new
        // state.
        switch (action){
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            setChecked(!mChecked);
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            break;
    }
        return true;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CVSwitch view, boolean isChecked);
    }
}
