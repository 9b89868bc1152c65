/*
 * A ViewGroup that places its children left to right within its padded width and wraps to a new
 * line when the next child would overflow. setData replaces all children with rounded grey
 * TextView tags, one per string, and each tag forwards clicks to one shared listener. onMeasure
 * and onLayout walk the children with the same wrapping rule and spacing, so the measured height
 * matches the positions that layout assigns.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.xietong.util.DipUtil;

import java.util.List;

/**
 * 自动换行布局: places its children left to right and starts a new line when the next child does
 * not fit. setData fills it with one clickable text tag per string.
 */
public class LineWrapLayout extends ViewGroup {

    /**
     * Gap of 8 dp in pixels, used both between tags on a line and between lines.
     */
    private final int mSpacing;
    private OnItemClickListener mOnItemClickListener;

    public LineWrapLayout(Context context) {
        this(context, null);
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = DipUtil.dip2px(context, 8);
    }

    public void setData(List<String> data) {
        // Old tags are removed first, so a second call replaces the tags instead of appending; an
        // empty list leaves the layout empty.
        removeAllViews();
        int padH = DipUtil.dip2px(getContext(), 10);
        int padV = DipUtil.dip2px(getContext(), 4);
        for (String text : data) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(Color.parseColor("#555555"));
            tag.setPadding(padH, padV, padH, padV);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#EEEEEE"));
            bg.setCornerRadius(DipUtil.dip2px(getContext(), 12));
            tag.setBackgroundDrawable(bg);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnItemClickListener may be called
                    // before or after setData.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wraps only when its line already holds something (x > 0), so a child wider
            // than the whole line sits alone on its own line and no empty line is left. Example:
            // with maxWidth 300, spacing 16 and children 120 and 150 wide, the second starts at
            // 136 and ends at 286, so it fits. A third child 50 wide would start at 302, end at
            // 352 and wrap.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the height of the last line, which the loop never adds; with no children the height
        // is just the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize respects an exact or at-most height from the parent, while the width always
        // takes the full spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Must stay the same test as in onMeasure, or children would be placed beyond the
            // measured height.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // x counts from the left padding; y already includes the top padding.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnItemClickListener {
        /**
         * view is the clicked tag, a TextView holding its string.
         */
        void onClick(View view);
    }
}
