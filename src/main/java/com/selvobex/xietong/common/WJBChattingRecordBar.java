/*
 * Runs a hold-to-talk voice recorder behind a circle picture view: the view reports touch down,
 * move and up through its Callback, and these start, arm-to-cancel, cancel or stop a
 * ChattingRecorder. The recorder reports back through mRecordCallback, whose progress ticks post
 * runnables that update an overlay inflated from a ViewStub (countdown, cancel zone and an
 * amplitude icon). On success the recorded file becomes an amr audio message handed to the
 * IChattingReply. The touch, callback and refresh paths share recordTime, amplitude, the two flags
 * and two cached rects. setHeadView and setChattingReply must be called before any touch, because
 * the handlers dereference recordImage and reply; recycle releases the recorder.
 */
package com.selvobex.xietong.common;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.common.ChattingRecorder;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.CVCirclePictureView4IM;

import java.io.File;

/**
 * <br>
 * 录音
 */
public class WJBChattingRecordBar implements CVCirclePictureView4IM.Callback {
    private static final String TAG = WJBChattingRecordBar.class.getSimpleName();

    private IChattingReply reply;

    private TextView toastRelease;
    private TextView toastTime;
    private TextView toastText;
    private TextView tooShortToastText;
    private ImageView holdToSpeakImage;
    private ImageView toastImage;

    private RelativeLayout recordDialog;
    private ViewStub recordDialogStub;

    private CVCirclePictureView4IM recordImage;

    private AudioManager audioManager;

    /**
     * While true, releasing the finger cancels the recording instead of stopping it; onTouchMove
     * sets it when the finger is over the dialog area.
     */
    private boolean recordCancelable;
    /**
     * True while the too-short or error message is on screen; it makes onTouchDown ignore touches
     * and onTouchUp only call stopPrepareMsg until the delayed hide clears it.
     */
    private boolean recordshortable;

    private ChattingRecorder mRecorder;

    /**
     * Last amplitude read from the recorder, decayed between progress ticks by
     * recordImageFakeRefresh and mapped to an icon by setHoldToSpeakImage.
     */
    private int amplitude = 0;
    /**
     * Last progress value from the recorder; at 50 or more the countdown shows 60 minus this
     * value, and it is reset to 0 after each success or error.
     */
    private int recordTime = 0;

    /**
     * Created with the Looper of the thread that builds this object, so recorder callbacks post
     * their view changes onto that thread.
     */
    private Handler handler = new Handler();

    private Context context;

    /**
     * The dialog stub is not inflated here; that happens on the first accepted touch-down.
     */
    public WJBChattingRecordBar(Context ctx, ViewStub recordDialogStub) {
        context = ctx;
        this.recordDialogStub = recordDialogStub;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Registers this object as the view's touch callback; setVisibility also depends on this
     * having been called.
     */
    public void setHeadView(CVCirclePictureView4IM recordImage) {
        this.recordImage = recordImage;
        this.recordImage.setCallback(this);
    }

    public void setChattingReply(IChattingReply reply) {
        this.reply = reply;
    }

    public void setVisibility(int visibility) {
        recordImage.setVisibility(visibility);
    }

    /**
     * Recorder callback; onSuccess expects exactly two results, the file path and the duration,
     * and routes any other shape to onError.
     */
    private IWxCallback mRecordCallback = new IWxCallback() {

        // Hides the dialog, stops all refresh chains and sends the audio message, all inside a
        // posted runnable so the views are touched on the handler's thread.
        @Override
        public void onSuccess(Object... result) {
            WxLog.d(TAG, "onSuccess");
            if (result != null && result.length == 2) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        recordDialog.setVisibility(View.GONE);

                        // Removing all three runnables ends the decay chain, which would otherwise
                        // keep reposting itself and redrawing the hidden dialog.
                        handler.removeCallbacks(recordRefresh);
                        handler.removeCallbacks(recordImageRefresh);
                        handler.removeCallbacks(recordImageFakeRefresh);

                        createAudioMessage((String) result[0], (Integer) result[1]);

                        // Code 2 matches the onPrepareMsg(2) call made when recording starts.
                        reply.stopPrepareMsg(2);
                        recordTime = 0;
                    }
                });

            } else {
                onError(0, "");
            }
        }

        @Override
        public void onProgress(int progress) {
            WxLog.d(TAG, "onProgress");
            // Each progress tick stores the value and schedules one countdown refresh and one
            // amplitude refresh.
            recordTime = progress;

            handler.post(recordRefresh);
            handler.post(recordImageRefresh);
        }

        // Turns the overlay into the too-short message, keeps it up for a while, then hides it and
        // clears recordshortable.
        @Override
        public void onError(int code, String info) {
            WxLog.d(TAG, "onError");

            handler.post(new Runnable() {

                @Override
                public void run() {
                    recordshortable = true;
                    int keepDialogTime = 1000;

                    toastImage.setVisibility(View.GONE);
                    holdToSpeakImage.setVisibility(View.GONE);

                    recordDialog.setBackgroundResource(ResourceLoader.getIdByName(context, "drawable",
                            "aliwx_record_dialog_bg1"));
                    toastText.setVisibility(View.GONE);
                    toastTime.setVisibility(View.GONE);
                    toastRelease.setVisibility(View.GONE);

                    tooShortToastText.setVisibility(View.VISIBLE);

                    int toastDelayTime = 300;

                    // If the dialog is hidden it is shown after 300 ms and the hide delay grows to
                    // 1300 ms, so the message stays visible about 1000 ms either way; for example,
                    // shown at 300 ms and hidden at 1300 ms.
                    if (recordDialog.getVisibility() != View.VISIBLE) {
                        recordDialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recordDialog.setVisibility(View.VISIBLE);
                            }
                        }, toastDelayTime);

                        keepDialogTime += toastDelayTime;
                    }

                    recordDialog.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            recordDialog.setVisibility(View.GONE);
                            recordshortable = false;
                        }
                    }, keepDialogTime);

                    handler.removeCallbacks(recordRefresh);
                    handler.removeCallbacks(recordImageRefresh);
                    handler.removeCallbacks(recordImageFakeRefresh);

                    reply.stopPrepareMsg(2);

                    recordTime = 0;
                }
            });
        }

    };

    /**
     * Dialog and button bounds in parent coordinates, captured by recordRefresh; until the first
     * progress tick both are null and onTouchMove does nothing.
     */
    private Rect recordDialogRect;
    private Rect recordButtonRect;

    /**
     * Milliseconds between decay steps of the amplitude icon.
     */
    private static final int recordImageFakeRefreshInterval = 150;

    /**
     * Caches the dialog and button bounds for onTouchMove and switches to the countdown once
     * recordTime reaches 50.
     */
    private Runnable recordRefresh = new Runnable() {

        @Override
        public void run() {
            WxLog.d(TAG, "recordRefresh");

            int left = recordDialog.getLeft();
            // A left edge of 0 or less is skipped, so an earlier cached rect is kept instead of
            // being overwritten.
            if (left > 0) {
                if (recordDialogRect == null) {
                    recordDialogRect = new Rect();
                }
                recordDialogRect.left = left;
                recordDialogRect.top = recordDialog.getTop();
                recordDialogRect.right = recordDialog.getRight();
                recordDialogRect.bottom = recordDialog.getBottom();
            }

            Rect rect = new Rect();
            recordImage.getGlobalVisibleRect(rect);
            left = recordImage.getLeft();
            int right = recordImage.getRight();
            int top = recordImage.getTop();
            int bottom = recordImage.getBottom();

            // Only a button with positive width updates the cached rect.
            if (right - left > 0) {
                if (recordButtonRect == null) {
                    recordButtonRect = new Rect();
                }
                recordButtonRect.left = left;
                recordButtonRect.top = top;
                recordButtonRect.right = right;
                recordButtonRect.bottom = bottom;
            }

            // The countdown is revealed only when the finger is not in the cancel zone and no
            // release hint is visible.
            if (recordTime >= 50 && !recordCancelable && toastRelease.getVisibility() == View.GONE) {
                toastTime.setVisibility(View.VISIBLE);
            }

            if (recordTime >= 50) {
                String format = context.getResources().getString(
                        ResourceLoader.getIdByName(context, "string", "aliwx_record_time"));

                // Remaining value clamped at zero; for example, recordTime 55 shows 5 and
                // recordTime 62 shows 0.
                int temp = 60 - recordTime;
                if (temp < 0) {
                    temp = 0;
                }

                String newStr = String.format(format, temp);

                toastTime.setText(newStr);
                toastText.setVisibility(View.GONE);
                recordDialog.setBackgroundResource(ResourceLoader.getIdByName(context, "drawable",
                        "aliwx_record_dialog_bg2"));
            }

        }

    };

    /**
     * Cancels any pending decay step so only one decay chain runs, reads the real amplitude (0 if
     * there is no recorder), redraws the icon and starts a new decay chain.
     */
    private Runnable recordImageRefresh = new Runnable() {

        @Override
        public void run() {
            WxLog.d(TAG, "recordImageRefresh");

            handler.removeCallbacks(recordImageFakeRefresh);

            amplitude = 0;
            if (mRecorder != null) {
                amplitude = mRecorder.getAmplitude();
            }

            setHoldToSpeakImage();

            handler.postDelayed(recordImageFakeRefresh, recordImageFakeRefreshInterval);
        }

    };
    private Runnable recordImageFakeRefresh = new Runnable() {

        @Override
        public void run() {
            WxLog.d(TAG, "recordImageFakeRefresh");

            // The compound assignment truncates to int, so 1000 decays 800, 640, 512, and small
            // values reach 0 (for example 4, 3, 2, 1, 0), which ends the chain.
            amplitude *= 0.8;
            setHoldToSpeakImage();

            if (amplitude > 0) {
                handler.postDelayed(recordImageFakeRefresh, recordImageFakeRefreshInterval);
            }
        }

    };

    @Override
    public void onTouchDown() {
        if (recordshortable) {
            return;
        }
        // A negative size is not treated as too little space; only results from 0 up to 15 block
        // recording.
        long sdSize = IMUtil.getSDFreeSize();
        if (sdSize >= 0 && sdSize < 16) {
            ToastUtil.showMessage(ResourceLoader.getIdByName(context, "string", "aliwx_no_enough_sdcard_size"));
            return;
        }
        try {
            // A SecurityException from the mode change is logged and recording still goes ahead.
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (SecurityException e) {
            WxLog.w(TAG, e);
        }
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            // A ViewStub can be inflated only once, so the null check keeps inflation and the view
            // lookups to the first accepted touch.
            if (recordDialog == null) {
                recordDialog = (RelativeLayout) recordDialogStub.inflate();
                toastImage = (ImageView) recordDialog
                        .findViewById(ResourceLoader.getIdByName(context, "id", "toast_image"));
                toastTime = (TextView) recordDialog.findViewById(ResourceLoader.getIdByName(context, "id", "toast_time"));
                toastText = (TextView) recordDialog.findViewById(ResourceLoader.getIdByName(context, "id", "toast_text"));
                toastRelease = (TextView) recordDialog
                        .findViewById(ResourceLoader.getIdByName(context, "id", "record_release"));
                holdToSpeakImage = (ImageView) recordDialog.findViewById(ResourceLoader.getIdByName(context, "id",
                        "hold_to_speak_image"));
                tooShortToastText = (TextView) recordDialog
                        .findViewById(ResourceLoader.getIdByName(context, "id", "too_short_toast_text"));
            }

            recordDialog.setVisibility(View.VISIBLE);
            toastTime.setVisibility(View.GONE);
            toastText.setText(ResourceLoader.getIdByName(context, "string", "aliwx_move_cancel_toast"));
            toastText.setVisibility(View.VISIBLE);
            toastRelease.setVisibility(View.GONE);
            holdToSpeakImage.setVisibility(View.VISIBLE);
            if (tooShortToastText != null) {
                tooShortToastText.setVisibility(View.GONE);
            }

            // The recorder is built once and reused for later recordings until recycle clears it.
            if (mRecorder == null) {
                mRecorder = new ChattingRecorder(mRecordCallback, 60000, 1000, 500);
            }
            mRecorder.startRecorder();

            // INVISIBLE rather than GONE keeps the image's layout space while hiding it.
            toastImage.setVisibility(View.INVISIBLE);
            toastImage.setImageResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_record_delete"));
            recordDialog.setBackgroundResource(ResourceLoader.getIdByName(context, "drawable",
                    "aliwx_record_dialog_bg1"));
            // Paired with stopPrepareMsg(2) on every success, error, cancel and too-short release.
            reply.onPrepareMsg(2);

        } else {
            Toast toast = Toast.makeText(context,
                    ResourceLoader.getIdByName(context, "string", "aliwx_insert_sdcard"), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onTouchUp(boolean isPressed) {
        // During the too-short message only the prepare state is closed; the recorder is not
        // touched.
        if (recordshortable) {
            reply.stopPrepareMsg(2);
            return;
        }
        try {
            if (audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                // 通话模式下切回普通模式
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (SecurityException e) {
            WxLog.w(TAG, e);
        }
        // Requires mounted storage and an inflated dialog, so a release with no accepted
        // touch-down does nothing.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
                && recordDialog != null) {
            // On cancel this method clears the UI itself; in the stop branch the dialog is left
            // for mRecordCallback's onSuccess or onError to hide.
            if (recordCancelable) {
                reply.stopPrepareMsg(2);
                if (mRecorder != null) {
                    mRecorder.cancel();
                }
                if (recordDialog != null) {
                    recordDialog.setVisibility(View.GONE);
                }

                handler.removeCallbacks(recordRefresh);
                handler.removeCallbacks(recordImageRefresh);
                handler.removeCallbacks(recordImageFakeRefresh);

                recordCancelable = false;

            } else {
                if (mRecorder != null) {
                    mRecorder.stop();
                }
            }
        }
    }

    /**
     * The move coordinates are offset by the button's cached left and top, placing the point in
     * the same parent coordinates as the dialog rect before it is tested against three zones.
     */
    @Override
    public void onTouchMove(float x, float y) {
        if (recordDialogRect == null || recordButtonRect == null) {
            return;
        }
        int realX = (int) (recordButtonRect.left + x);
        int realY = (int) (recordButtonRect.top + y);

        // Over the dialog, cancel is armed and the not-send icon with the release-to-stop text is
        // shown.
        if (recordDialogRect.contains(realX, realY)) {
            recordCancelable = true;
            toastImage.setVisibility(View.VISIBLE);
            toastImage.setImageResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_record_not_send"));
            toastTime.setVisibility(View.GONE);
            toastText.setVisibility(View.GONE);
            toastRelease.setVisibility(View.VISIBLE);
            toastRelease.setText(ResourceLoader.getIdByName(context, "string", "aliwx_release_stop_record"));
            holdToSpeakImage.setVisibility(View.GONE);
        } else if (recordButtonRect.contains(realX, realY)) {
            recordCancelable = false;
            toastImage.setVisibility(View.INVISIBLE);
            if (recordTime >= 50) {
                toastTime.setVisibility(View.VISIBLE);
                toastText.setVisibility(View.GONE);
            } else {
                toastTime.setVisibility(View.GONE);
                toastText.setVisibility(View.VISIBLE);
            }
            toastRelease.setVisibility(View.GONE);
            holdToSpeakImage.setVisibility(View.VISIBLE);
        } else {
            // Anywhere else, cancel is not armed, but the delete icon and move-to-cancel text are
            // shown.
            recordCancelable = false;
            toastImage.setVisibility(View.VISIBLE);
            toastImage.setImageResource(ResourceLoader.getIdByName(context, "drawable", "aliwx_record_delete"));
            toastTime.setVisibility(View.GONE);
            toastText.setVisibility(View.GONE);
            toastRelease.setVisibility(View.VISIBLE);
            toastRelease.setText(ResourceLoader.getIdByName(context, "string", "aliwx_move_cancel_toast"));
            holdToSpeakImage.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps at 32767 and picks one of four icons from the bands [0,500), [500,5000), [5000,16000)
     * and 16000 or more; for example, 7000 selects the third icon. A negative amplitude matches no
     * band and leaves the image unchanged.
     */
    private void setHoldToSpeakImage() {
        if (amplitude > 32767) {
            amplitude = 32767;
        }
        if (amplitude >= 0 && amplitude < 500) {
            holdToSpeakImage.setImageResource(ResourceLoader.getIdByName(context, "drawable",
                    "aliwx_hold_to_speak_icon_voice"));
        } else if (amplitude >= 500 && amplitude < 5000) {
            holdToSpeakImage.setImageResource(ResourceLoader.getIdByName(context, "drawable",
                    "aliwx_hold_to_speak_icon_voice2"));
        } else if (amplitude >= 5000 && amplitude < 16000) {
            holdToSpeakImage.setImageResource(ResourceLoader.getIdByName(context, "drawable",
                    "aliwx_hold_to_speak_icon_voice3"));

        } else if (amplitude >= 16000) {
            holdToSpeakImage.setImageResource(ResourceLoader.getIdByName(context, "drawable",
                    "aliwx_hold_to_speak_icon_voice4"));
        }
    }

    /**
     * The message size is the file length cast to int, and the type is always given as amr.
     */
    private void createAudioMessage(String filePath, int duration) {
        // 现在用的是amr格式
        File file = new File(filePath);
        YWMessage message = YWMessageChannel.createAudioMessage(filePath, duration, (int) file.length(),
                "amr");
        reply.sendMessage(message);
    }

    /**
     * After this the next touch-down builds a fresh recorder.
     */
    public void recycle() {
        if (mRecorder != null) {
            mRecorder.recycle();
            mRecorder = null;
        }
    }

}
