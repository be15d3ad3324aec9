package com.hiflying.smartlink;

import android.content.Context;

/**
 * Stand-in for HF SmartLink's linker interface (not served here).
 */
public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid);

    void stop();
}
