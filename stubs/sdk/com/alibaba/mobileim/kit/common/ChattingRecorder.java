// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.kit.common;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.io.File;

/**
 * Records AMR to a temp file. onProgress(seconds) every progressMs; stop() answers
 * onSuccess(path, Integer seconds), or onError when shorter than minMs; recording ends by itself
 * at maxMs. Callbacks arrive on the main thread.
 */
public class ChattingRecorder {
    private final IWxCallback callback;
    private final int maxMs;
    private final int progressMs;
    private final int minMs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (elapsed >= maxMs) {
                stop();
                return;
            }
            callback.onProgress((int) (elapsed / 1000));
            main.postDelayed(this, progressMs);
        }
    };

    public ChattingRecorder(IWxCallback callback, int maxMs, int progressMs, int minMs) {
        this.callback = callback;
        this.maxMs = maxMs;
        this.progressMs = progressMs;
        this.minMs = minMs;
    }

    public void startRecorder() {
        try {
            file = File.createTempFile("record", ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startedAt = SystemClock.uptimeMillis();
            main.postDelayed(tick, progressMs);
        } catch (Exception e) {
            if (recorder != null) {
                finish();
            }
            callback.onError(-1, String.valueOf(e));
        }
    }

    public int getAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        long elapsed = finish();
        if (elapsed < minMs) {
            file.delete();
            callback.onError(-2, "too short");
        } else {
            callback.onSuccess(file.getAbsolutePath(), (int) ((elapsed + 500) / 1000));
        }
    }

    public void cancel() {
        if (recorder != null) {
            finish();
            file.delete();
        }
    }

    public void recycle() {
        if (recorder != null) {
            finish();
        }
    }

    /** Stops and releases the recorder; answers how long it ran. */
    private long finish() {
        main.removeCallbacks(tick);
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
        return elapsed;
    }
}
