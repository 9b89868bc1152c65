// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewStub;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.kit.common.ChattingRecorder;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.io.File;

/**
 * Hold the button to record, release to send the recording to reply as an audio message. The
 * dialog stub is not used.
 */
public class ChattingRecordBar {
    private final IChattingReply reply;
    private final ChattingRecorder recorder;

    public ChattingRecordBar(Context context, RecordButton button, ViewStub dialogStub, IChattingReply chattingReply) {
        reply = chattingReply;
        recorder = new ChattingRecorder(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                String path = (String) result[0];
                reply.sendMessage(YWMessageChannel.createAudioMessage(path, (Integer) result[1],
                        (int) new File(path).length(), "amr"));
                reply.stopPrepareMsg(2);
            }

            @Override
            public void onError(int code, String info) {
                reply.stopPrepareMsg(2);
            }

            @Override
            public void onProgress(int progress) {
            }
        }, 60000, 1000, 500);
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                reply.onPrepareMsg(2);
                recorder.startRecorder();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                recorder.stop();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                recorder.cancel();
                reply.stopPrepareMsg(2);
            }
            return true;
        });
    }
}
