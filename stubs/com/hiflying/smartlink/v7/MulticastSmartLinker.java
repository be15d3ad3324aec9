package com.hiflying.smartlink.v7;

import android.content.Context;

import com.dalrafen.ovenstub.SmartConfigLink;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

/**
 * Stand-in for HF SmartLink v7 (not served here): start(context, password, ssid) hands the Wi-Fi to the
 * oven stand-in on this machine (no multicast); the oven found goes to onLinked then onCompleted, and a
 * minute without an answer to onTimeOut, on the main thread.
 */
public class MulticastSmartLinker implements ISmartLinker {

    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private volatile OnSmartLinkListener listener;
    private SmartConfigLink link;

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(Context context, String password, String ssid) {
        if (link != null) link.cancel();
        link = new SmartConfigLink("CONFIG\n" + ssid + "\n" + password, 60 * 1000) {
            @Override
            protected boolean answered(String answer) {
                final String[] lines = answer.split("\n");
                if (!lines[0].equals("LINKED")) return false;
                deliver(this, new SmartLinkedModule(lines[1], lines[2], "HF-" + lines[1].substring(6)));
                return true;
            }

            @Override
            protected void timedOut() {
                deliver(this, null);
            }
        };
        link.start();
    }

    @Override
    public void stop() {
        if (link != null) link.cancel();
        link = null;
    }

    private void deliver(final SmartConfigLink from, final SmartLinkedModule module) {
        SmartConfigLink.onMain(new Runnable() {
            @Override
            public void run() {
                OnSmartLinkListener l = listener;
                if (l == null || from.isCancelled()) return;
                if (module == null) {
                    l.onTimeOut();
                } else {
                    l.onLinked(module);
                    l.onCompleted();
                }
            }
        });
    }
}
