package com.selvobex.xietong.app.task.add.ui;

/**
 * Listener for when recording of the executor has finished.
 */
public interface ExectorRecorderFinish {

    /**
     * Called with the executor ID as a String once recording has finished.
     */
    void exectorRecorderFinish(String voiceExectorID);
}
