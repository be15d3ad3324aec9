package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's init listener (the speech service is not served here).
 */
public interface InitListener {
    void onInit(int code);
}
