/*
 * Turns the two children declared in XML into a header and a collapsible content part. After
 * inflation both children are moved into new frames stacked in a vertical LinearLayout, and the
 * content frame starts hidden. A tap on the header switches between show and hide. Whether it is
 * open depends only on the content frame's visibility. The listener is told only when the content
 * opens: beforeOpen, then the content becomes visible, then startOpen with the header frame, then
 * afterOpen.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A header with a content part below it that opens and closes. In XML its first child is the
 * header and its second the content; a tap on the header opens the content (or closes it).
 */
public class ExpandableLayout extends FrameLayout {

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private ExpandableLayoutOpenListener openListener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are read before removeAllViews, which would clear them from this index.
        // With fewer than two XML children a null is returned, and the matching frame is simply
        // left empty.
        View header = getChildAt(0);
        View content = getChildAt(1);
        // Android refuses to add a view that still has a parent, so the children must be detached
        // here before they go into the new frames.
        removeAllViews();
        headerLayout = new FrameLayout(getContext());
        contentLayout = new FrameLayout(getContext());
        if (header != null) {
            headerLayout.addView(header);
        }
        if (content != null) {
            contentLayout.addView(content);
        }
        // Every layout starts closed, whatever the XML says about the content child.
        contentLayout.setVisibility(GONE);
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(headerLayout);
        container.addView(contentLayout);
        addView(container);
        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the current visibility, so a show or hide called from code is
                // respected by the next tap.
                if (isOpened()) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void show() {
        if (openListener != null) {
            openListener.beforeOpen();
        }
        contentLayout.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.startOpen(headerLayout);
            openListener.afterOpen();
        }
    }

    /**
     * Closing only hides the content; the listener is not called on this path.
     */
    public void hide() {
        contentLayout.setVisibility(GONE);
    }

    public boolean isOpened() {
        // Only VISIBLE counts as open, so INVISIBLE set from outside through getContentLayout also
        // reads as closed.
        return contentLayout.getVisibility() == VISIBLE;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void setExpandableLayoutOpenListener(ExpandableLayoutOpenListener openListener) {
        this.openListener = openListener;
    }

    public interface ExpandableLayoutOpenListener {
        void beforeOpen();

        void startOpen(FrameLayout headerLayout);

        void afterOpen();
    }
}
