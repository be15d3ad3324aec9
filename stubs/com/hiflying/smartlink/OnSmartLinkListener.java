package com.hiflying.smartlink;

/**
 * Stand-in for HF SmartLink's listener (not served here).
 */
public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
