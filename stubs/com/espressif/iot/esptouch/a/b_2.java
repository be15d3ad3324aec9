package com.espressif.iot.esptouch.a;

import android.content.Context;

import com.dalrafen.ovenstub.SmartConfigLink;

/**
 * Stand-in for the EspTouch smart-config task (not served here), under the names the app calls:
 * built by a_2 (ssid, password, broadcast/multicast), a() starts it, a(b_3) sets the callback, b() stops it.
 * It hands the SSID and password to the oven stand-in on this machine (no broadcast or multicast) and
 * reports the oven found as a(0, {"macAddress","IPAddress"}), or a(2, "") when a minute passes unanswered.
 */
public class b_2 {

    private final String ssid;
    private final String password;
    private volatile b_3 callback;
    private SmartConfigLink link;

    private b_2(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void a() {
        b();
        link = new SmartConfigLink("CONFIG\n" + ssid + "\n" + password, 60 * 1000) {
            @Override
            protected boolean answered(String answer) {
                String[] lines = answer.split("\n");
                if (!lines[0].equals("LINKED")) return false;
                deliver(this, 0, "{\"macAddress\":\"" + lines[1] + "\",\"IPAddress\":\"" + lines[2] + "\"}");
                return true;
            }

            @Override
            protected void timedOut() {
                deliver(this, 2, "");
            }
        };
        link.start();
    }

    public void a(b_3 callback) {
        this.callback = callback;
    }

    public void b() {
        if (link != null) link.cancel();
    }

    private void deliver(final SmartConfigLink from, final int code, final String message) {
        SmartConfigLink.onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !from.isCancelled()) callback.a(code, message);
            }
        });
    }

    public static class a_2 {
        private String ssid = "";
        private String password = "";

        public a_2(Context context) {
        }

        public a_2 a(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public a_2 b(String password) {
            this.password = password;
            return this;
        }

        /** 1 broadcast, 0 multicast: the stand-in sends neither, only to the oven stand-in. */
        public a_2 b(int type) {
            return this;
        }

        public b_2 a() {
            return new b_2(ssid, password);
        }
    }

    public interface b_3 {
        void a(int code, String message);
    }
}
