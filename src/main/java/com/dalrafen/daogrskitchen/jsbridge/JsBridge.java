/*
 * Turns a request from a web page into a cloud call for the app's current device and reshapes the
 * cloud reply for the page's callback. send maps the request type to a message type, takes the
 * data string and calls CloudApi.controlCommonDevice only when a current device id is set. The
 * reply's code becomes the status, and selected fields of its msg object are copied into a result
 * object passed to jsCallback. Parse and transport failures are reported to the page as a fixed
 * error object.
 */
package com.dalrafen.daogrskitchen.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    public static void send(WebView webView, JSONObject request, final JsCallback jsCallback) {
        Log.d("JsBridge", "send: " + request.toString() + "," + KitchenDiaryApplication.getInstance().currentDeviceId);
        try {
            // get msg_type
            String msg_type = "";
            if (request.has("type")) {
                // getSnapshot maps to query and controlDevice to control; getNetworkType, any
                // other type or a missing type leaves msg_type empty, and the request is still
                // sent with it.
                switch (request.getString("type")) {
                    case "getSnapshot":
                        msg_type = "query";
                        break;
                    case "controlDevice":
                        msg_type = "control";
                        break;
                    case "getNetworkType":
                        break;
                }
            }

            // get msg_data
            String msg_data = "";
            if (request.has("data")) {
                // getString on org.json also returns a nested object or a number as its JSON text,
                // so structured data is forwarded as a string.
                msg_data = request.getString("data");
            }

            // With no current device id nothing is sent and jsCallback is never called, so the
            // page gets no reply at all.
            if (!TextUtils.isEmpty(KitchenDiaryApplication.getInstance().currentDeviceId)) {
                CloudApi.controlCommonDevice(msg_type, "", KitchenDiaryApplication.getInstance().currentDeviceId, msg_data, new CloudApi.ResultCallback<String>() {
                    @Override
                    public void result(String s) {
                        try {
                            // An empty reply is dropped silently, without even the error object.
                            if (!TextUtils.isEmpty(s)) {
                                Log.d("JsBridge", "result: " + s);
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject result = new JSONObject();
                                // A reply without code gets status -1; for example
                                // {"code":0,"msg":{"online":"1","msg_data":[1]}} becomes
                                // {"status":0,"result":{"online":"1","functions":[1]}}.
                                result.put("status", jsonObject.has("code") ? jsonObject.getInt("code") : -1);

                                JSONObject msg = new JSONObject();
                                if (jsonObject.has("msg")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                                    if (jsonObject1.has("create_time")) {
                                        msg.put("create_time", jsonObject1.getString("create_time"));
                                    }
                                    if (jsonObject1.has("online")) {
                                        msg.put("online", jsonObject1.getString("online"));
                                    }
                                    if (jsonObject1.has("msg_data")) {
                                        msg.put("functions", jsonObject1.getJSONArray("msg_data"));
                                    }
                                }
                                result.put("result", msg);

                                Log.d("JsBridge", "callback:: " + result.toString());
                                if (jsCallback != null) {
                                    jsCallback.apply(result);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is routed to onError so the page still
                            // receives the error object.
                            onError();
                        } catch (JsCallback.JsCallbackException e) {
                            // An exception thrown by the page callback is only logged and is not
                            // turned into an error reply.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        Log.d("JsApi", "onError: ");
                        // Every transport error and unreadable reply reaches the page as
                        // {"status":-1,"error":"error"}.
                        JSONObject error = new JSONObject();
                        try {
                            error.put("status", -1);
                            error.put("error", "error");
                            if (jsCallback != null) {
                                jsCallback.apply(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (JSONException e) {
            // A failure while reading the request is only logged, and jsCallback is not called.
            e.printStackTrace();
        }
    }
}
