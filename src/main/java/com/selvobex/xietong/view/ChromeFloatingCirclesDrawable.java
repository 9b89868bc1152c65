/*
 * A self-animating Drawable that draws four circles, 90 degrees apart, around the centre of its
 * bounds and turns them a little each frame. The animation is this Runnable, posted through
 * scheduleSelf. start posts the first frame; each run advances the rotation, invalidates and
 * reposts itself while running; stop clears the flag and removes any pending post. setVisible
 * calls start and stop, so the animation runs only while the host shows the drawable. Instances
 * come from the Builder.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载动画: four coloured circles turning around the centre, used as a progress bar's
 * indeterminate drawable.
 */
public class ChromeFloatingCirclesDrawable extends Drawable implements Animatable, Runnable {

    /**
     * One color per circle; draw takes the number of circles from the length of this array.
     */
    private static final int[] COLORS = {Color.parseColor("#4285F4"), Color.parseColor("#EA4335"),
            Color.parseColor("#FBBC05"), Color.parseColor("#34A853")};
    /**
     * About 60 frames a second. At 6 degrees a frame, a full turn takes 60 frames, just under one
     * second.
     */
    private static final long FRAME_DELAY = 16;
    private static final float DEGREES_PER_FRAME = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rotation;
    private boolean running;
    /**
     * Kept separately because draw resets the paint's alpha for each color.
     */
    private int alpha = 255;

    private ChromeFloatingCirclesDrawable() {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float size = Math.min(bounds.width(), bounds.height());
        // For a 160 px square the radius is 20 and the distance 40, so the circles reach 60 px
        // from the centre and stay inside the 80 px half-width.
        float radius = size / 8;
        float distance = size / 4;
        for (int i = 0; i < COLORS.length; i++) {
            double angle = Math.toRadians(rotation + i * 90);
            paint.setColor(COLORS[i]);
            // Scales each color's own alpha by the drawable alpha: at alpha 128 an opaque color
            // draws at 255 * 128 / 255 = 128.
            paint.setAlpha(Color.alpha(COLORS[i]) * alpha / 255);
            canvas.drawCircle(cx + (float) (Math.cos(angle) * distance),
                    cy + (float) (Math.sin(angle) * distance), radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void start() {
        // The flag keeps repeated start calls from queueing extra frame runnables.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // The modulo keeps rotation between 0 and 354 so the float does not grow without bound.
        rotation = (rotation + DEGREES_PER_FRAME) % 360;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public ChromeFloatingCirclesDrawable build() {
            return new ChromeFloatingCirclesDrawable();
        }
    }
}
