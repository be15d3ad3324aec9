package io.fogcloud.sdk.mdns.a;

import android.content.Context;

import com.dalrafen.ovenstub.SmartConfigLink;

import org.json.JSONArray;
import org.json.JSONException;

import io.fogcloud.sdk.mdns.b.c_2;

/**
 * Stand-in for the FogCloud mDNS search (not served here): a(service, callback) asks the oven stand-in on
 * this machine once a second for that service (no multicast) and hands the devices it answers with to
 * callback.a(0, devices); a(callback) stops the search.
 */
public class b_2 {

    private SmartConfigLink link;

    public b_2(Context context) {
    }

    public void a(String serviceName, final c_2 callback) {
        if (link != null) link.cancel();
        link = new SmartConfigLink("MDNS\n" + serviceName, 60 * 1000) {
            @Override
            protected boolean answered(String answer) {
                final JSONArray devices;
                try {
                    devices = new JSONArray(answer);
                } catch (JSONException e) {
                    return false;
                }
                final SmartConfigLink from = this;
                SmartConfigLink.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!from.isCancelled()) callback.a(0, devices);
                    }
                });
                return true;
            }
        };
        link.start();
        SmartConfigLink.onMain(new Runnable() {
            @Override
            public void run() {
                callback.a(0, "search started");
            }
        });
    }

    public void a(final c_2 callback) {
        if (link != null) link.cancel();
        if (callback != null) callback.a(0, "search stopped");
    }
}
