package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's error codes (the speech service is not served here).
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was said before the silence limit. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
