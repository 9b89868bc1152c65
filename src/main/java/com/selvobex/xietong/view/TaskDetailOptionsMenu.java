/*
 * A vertical LinearLayout that works as a drop-down menu. It starts hidden; setMenuTextArray
 * builds one TextView row per string, and toggleMenu switches it between VISIBLE and GONE.
 * Clicking a row hides the menu and then passes the row's index to the listener. updateText
 * rewrites a row in place by that same index.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.util.DipUtil;

/**
 * 任务详情选项菜单: a vertical list of text items that toggleMenu shows and hides. A click on an
 * item hides the menu and reports the item's position.
 */
public class TaskDetailOptionsMenu extends LinearLayout {

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public TaskDetailOptionsMenu(Context context) {
        this(context, null);
    }

    public TaskDetailOptionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A background set from XML attributes is kept; only a view without one gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Starts GONE, so isShow is false until the first toggleMenu.
        setVisibility(GONE);
    }

    /**
     * textColors holds one color per item (0 keeps the default); null for all default.
     */
    public void setMenuTextArray(String[] texts, Integer[] textColors) {
        // Earlier rows are cleared, so positions always count from 0 in the latest array.
        removeAllViews();
        int padH = DipUtil.dip2px(getContext(), 16);
        int padV = DipUtil.dip2px(getContext(), 12);
        for (int i = 0; i < texts.length; i++) {
            // Copied to a final local so each click listener reports its own row index.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(texts[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padH, padV, padH, padV);
            // textColors is read at the same index as texts, so when it is non-null it needs at
            // least texts.length entries.
            item.setTextColor(textColors != null && textColors[i] != 0 ? textColors[i] : Color.parseColor("#333333"));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is hidden before the callback, so the listener sees it closed and
                    // may show it again.
                    setVisibility(GONE);
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * position must be a row index from the last setMenuTextArray; changing a row's text does not
     * change the index its click reports.
     */
    public void updateText(int position, String text) {
        ((TextView) getChildAt(position)).setText(text);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void toggleMenu() {
        // INVISIBLE counts as hidden here, so toggling from INVISIBLE shows the menu.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int postion);
    }
}
