package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's understanding result (the speech service is not served here): the
 * JSON text of one result.
 */
public class UnderstanderResult {
    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
