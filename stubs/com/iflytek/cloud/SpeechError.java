package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's error (the speech service is not served here): a code and its text.
 */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The text, followed by the code when withCode is set. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
