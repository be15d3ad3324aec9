package io.fogcloud.sdk.easylink.a;

import android.content.Context;

import com.dalrafen.ovenstub.SmartConfigLink;

import io.fogcloud.sdk.easylink.b.d_2;
import io.fogcloud.sdk.easylink.b.f;

/**
 * Stand-in for EasyLink (MXCHIP FogCloud SDK, not served here): a(params, callback) sends the SSID and
 * password to the oven stand-in on this machine (no broadcast or multicast) for params.d ms or until the
 * oven takes them; a(callback) stops. Finding the oven is the mDNS stand-in's part.
 */
public class a_2 {

    private SmartConfigLink link;

    public a_2(Context context) {
    }

    public void a(f params, final d_2 callback) {
        if (link != null) link.cancel();
        link = new SmartConfigLink("CONFIG\n" + params.a + "\n" + params.b, params.d) {
            @Override
            protected boolean answered(String answer) {
                return answer.startsWith("LINKED");
            }
        };
        link.start();
        done(callback, "EasyLink started");
    }

    public void a(final d_2 callback) {
        if (link != null) link.cancel();
        done(callback, "EasyLink stopped");
    }

    private static void done(final d_2 callback, final String message) {
        SmartConfigLink.onMain(new Runnable() {
            @Override
            public void run() {
                callback.a(0, message);
            }
        });
    }
}
