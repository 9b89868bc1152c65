/*
 * A GridView preset in its constructor to two columns whose widths stretch to share the free
 * space; the one-argument constructor delegates, so both paths get this setup.
 */
package com.selvobex.xietong.view.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 多列列表: shows its adapter's items in two columns.
 */
public class MultiColumnListView extends GridView {

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }
}
