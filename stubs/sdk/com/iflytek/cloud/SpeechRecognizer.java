// Stand-in for the iFlyTek speech SDK (not served by any registry): only the members this app calls. No speech engine.
// Parameters are kept in memory; a lexicon upload is accepted at once.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<String, String>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    /**
     * PARAMS with a null value clears every parameter set so far.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public void cancel() {
    }

    public void destroy() {
        params.clear();
    }

    public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
        if (listener != null) {
            listener.onLexiconUpdated(lexiconName, null);
        }
        return ErrorCode.SUCCESS;
    }
}
