package com.selvobex.xietong.app.task.add.ui;

/**
 * Listener for when recording of the title has finished.
 */
public interface RecorderFinish {

    /**
     * Carries no data, unlike ExectorRecorderFinish, which passes the executor ID.
     */
    void recorderTitleFinish();
}
