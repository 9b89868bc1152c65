// Stand-in for the iFlyTek speech SDK (not served by any registry): only the members this app calls. No speech engine.
// A plain dialog saying that speech input is not available; the user closes it (cancel).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView message = new TextView(context);
        message.setText("语音识别不可用");
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        setContentView(message);
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
    }

    /** Nothing is ever recognized, so the listener is never called. */
    public void setListener(RecognizerDialogListener listener) {
    }
}
