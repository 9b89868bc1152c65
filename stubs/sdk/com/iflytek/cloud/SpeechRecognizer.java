// Stand-in for the iFlyTek speech SDK (not served by any registry): only the members this app calls. No speech engine.
// Parameters are accepted and unused; a lexicon upload is accepted at once.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public void cancel() {
    }

    public void destroy() {
    }

    public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
        if (listener != null) {
            listener.onLexiconUpdated(lexiconName, null);
        }
        return ErrorCode.SUCCESS;
    }
}
