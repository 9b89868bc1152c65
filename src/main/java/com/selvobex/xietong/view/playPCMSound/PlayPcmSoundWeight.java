/*
 * A text view that is its own click listener: onClick toggles between play and stop by mPlaying,
 * and play picks either AudioTrack streaming on a worker thread or MediaPlayer with asynchronous
 * preparation. The static last-player reference lets a new play stop the previous widget first.
 * mPlaying drives the label glyph through updateText, and mPlayCount lets a finishing PCM thread
 * tell whether it still owns that state. setFileName only stores paths; the label changes only
 * through setSoundLength and the play and stop paths.
 */
package com.selvobex.xietong.view.playPCMSound;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音播放按钮: a tap plays the voice note, a second tap stops it. A local ".pcm" file (raw 16 kHz
 * mono 16-bit, as the speech recogniser saves it) is played with AudioTrack; any other local file,
 * or the remote URL when the local file is missing, goes through MediaPlayer. Only one note plays
 * at a time: starting one stops the last.
 */
public class PlayPcmSoundWeight extends TextView implements View.OnClickListener {

    /**
     * Samples per second of the raw PCM; at 16-bit mono that is 32,000 bytes per second, so a
     * 320,000-byte file plays for 10 seconds.
     */
    private static final int PCM_SAMPLE_RATE = 16000;

    /**
     * The widget that played last, so screens can stop it when they close.
     */
    public static PlayPcmSoundWeight lastPlayPcmSoundWeight;

    private String mFileName;
    private String mRemoteUrl;
    private String mSoundLength = "";

    private MediaPlayer mMediaPlayer;
    /**
     * Volatile because the PCM thread reads it before each chunk while the UI thread sets it;
     * clearing it ends that loop before the next write.
     */
    private volatile boolean mPlaying;
    /** Counts the plays: a PCM thread of an earlier play stops writing and leaves the state alone. */
    private volatile int mPlayCount;

    public PlayPcmSoundWeight(Context context) {
        this(context, null);
    }

    public PlayPcmSoundWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp sets the horizontal padding, half of it the vertical padding, and the corner radius
        // of the default background.
        int pad = DipUtil.dip2px(context, 8);
        setPadding(pad, pad / 2, pad, pad / 2);
        setTextColor(Color.parseColor("#333333"));
        // A background given in XML is kept; only a missing one is replaced by the rounded fill.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#E6F2FF"));
            bg.setCornerRadius(pad);
            setBackgroundDrawable(bg);
        }
        setOnClickListener(this);
        // Shows the idle glyph with an empty length until setSoundLength is called.
        updateText();
    }

    public void setFileName(String fileName) {
        setFileName(fileName, null);
    }

    /**
     * fileName is the local file; remoteUrl is played when that file does not exist.
     */
    public void setFileName(String fileName, String remoteUrl) {
        mFileName = fileName;
        mRemoteUrl = remoteUrl;
    }

    public void setSoundLength(String soundLength) {
        // Null becomes an empty string so the label does not show the word null after the glyph.
        mSoundLength = soundLength == null ? "" : soundLength;
        updateText();
    }

    @Override
    public void onClick(View v) {
        if (mPlaying) {
            stop();
        } else {
            play();
        }
    }

    private void play() {
        // The previous widget may be this same one; stopping it first releases its MediaPlayer and
        // clears its flag before the new play begins.
        if (lastPlayPcmSoundWeight != null) {
            lastPlayPcmSoundWeight.stop();
        }
        lastPlayPcmSoundWeight = this;
        // An empty or null name counts as missing, so the remote URL is tried instead.
        boolean localExists = !TextUtils.isEmpty(mFileName) && new File(mFileName).exists();
        LogD.output("PlayPcmSoundWeight play " + mFileName + " local=" + localExists + " remote=" + mRemoteUrl);
        // The suffix test is case-sensitive; other local files go to MediaPlayer.
        if (localExists && mFileName.endsWith(".pcm")) {
            playPcm(mFileName);
        } else if (localExists) {
            playMedia(mFileName);
        } else if (!TextUtils.isEmpty(mRemoteUrl)) {
            playMedia(mRemoteUrl);
        }
    }

    private void playPcm(final String path) {
        // Each PCM play takes a new number that the thread keeps; once a later play raises
        // mPlayCount, this thread stops writing and skips its final state reset.
        final int play = ++mPlayCount;
        // Set on the UI thread before the worker starts, so a tap during playback is read as stop.
        mPlaying = true;
        updateText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same minimum size serves as the track's buffer and as the read chunk, so
                // each write is at most one buffer long.
                int bufferSize = AudioTrack.getMinBufferSize(PCM_SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, PCM_SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize, AudioTrack.MODE_STREAM);
                FileInputStream in = null;
                try {
                    in = new FileInputStream(path);
                    byte[] buffer = new byte[bufferSize];
                    track.play();
                    int read;
                    // Ends at end of file, on stop(), or when a newer play has begun; in stream
                    // mode write blocks until the data is queued, so a stop takes effect after at
                    // most one chunk.
                    while (mPlaying && play == mPlayCount && (read = in.read(buffer)) > 0) {
                        track.write(buffer, 0, read);
                    }
                    track.stop();
                } catch (IOException e) {
                    LogD.output("PlayPcmSoundWeight pcm error " + e);
                } finally {
                    // Runs however the loop ends, so the native track is freed after normal
                    // playback and after a read error alike.
                    track.release();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Posted because setText must run on the UI thread; skipped when a newer play
                    // has taken over, which would otherwise show the idle glyph during that play.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (play == mPlayCount) {
                                mPlaying = false;
                                updateText();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void playMedia(String source) {
        try {
            // A new player for each play; stop() releases and drops it, so the field is non-null
            // only while a media play is preparing or running.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(source);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only when asynchronous preparation finishes, which for a
                    // remote URL includes fetching the start of the stream.
                    mp.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion ends like a user stop: the player is released and the label
                    // reset.
                    stop();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogD.output("PlayPcmSoundWeight media error " + what + "/" + extra);
                    stop();
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // Set before prepareAsync so a second tap during preparation already counts as stop
            // and releases the player.
            mPlaying = true;
            updateText();
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogD.output("PlayPcmSoundWeight cannot play " + source + ": " + e);
            // A bad data source leaves the widget idle instead of showing the playing glyph.
            stop();
        }
    }

    /**
     * For PCM this only clears the flag; the worker sees it before its next chunk and releases the
     * track itself.
     */
    public void stop() {
        mPlaying = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        updateText();
    }

    private void updateText() {
        // Square glyph while playing, right-pointing triangle when idle, followed by the length
        // text.
        setText((mPlaying ? "\u25A0 " : "\u25B6 ") + mSoundLength);
    }
}
