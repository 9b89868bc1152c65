// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        body.setSummary(text);
        return new YWMessage(body, false);
    }

    public static YWMessage createCustomMessage(YWMessageBody body) {
        return new YWMessage(body, true);
    }

    public static YWMessage createTribeCustomMessage(YWMessageBody body) {
        return new YWMessage(body, true);
    }

    /** The duration goes into the summary; size and format are not kept. */
    public static YWMessage createAudioMessage(String path, int durationSec, int sizeBytes, String format) {
        YWAudioMessageBody body = new YWAudioMessageBody();
        body.setContent(path);
        body.setSummary("[语音] " + durationSec + "\"");
        return new YWMessage(body, false);
    }
}
