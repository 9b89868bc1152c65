// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The hold-to-talk button, placed from XML. */
public class RecordButton extends Button {
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
