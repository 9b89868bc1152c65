// Stand-in for the iFlyTek speech SDK (not served by any registry): only the members this app calls. No speech engine.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
