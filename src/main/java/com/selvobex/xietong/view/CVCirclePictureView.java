/*
 * An ImageView that draws its image inside a circle. onSizeChanged rebuilds a circular Path for
 * the new size, and onDraw clips the canvas to that path around the normal image drawing.
 * CENTER_CROP fills the view, so the circle shows no empty margins.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView whose content is clipped to the largest circle that fits its bounds.
 */
public class CVCirclePictureView extends ImageView {

    private final Path mClipPath = new Path();

    public CVCirclePictureView(Context context) {
        this(context, null);
    }

    public CVCirclePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVCirclePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius is half the shorter side: a 200×120 view gets a circle of radius 60 centred
        // at (100, 60).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // view.
        int count = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
