/*
 * Runs as a bound service that connects an MQTT client to a broker and hands incoming message
 * payloads to a listener. Binding runs onBind, which builds the topic and client ID from the "mac"
 * extra and calls init, which creates the client and connects. A successful connect subscribes to
 * that topic. The client and topic are static, so the static publish method sends to the topic of
 * the latest bind and does nothing after onDestroy clears the client.
 */
package com.dalrafen.daogrskitchen.service.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTService extends Service {

    public static final String TAG = MQTTService.class.getSimpleName();
    /**
     * Static so publish can use it without a service instance; it is null before the first bind
     * and after onDestroy.
     */
    private static MqttAndroidClient client;
    private MqttConnectOptions connectOptions;
    private MessageListener listener;

    // 服务器地址是一个设置：系统属性 kitchen.mqtt.broker
    private String host = System.getProperty("kitchen.mqtt.broker", "tcp://mqtt.kitchen.example:1883");

    /**
     * onBind appends the MAC to this prefix; because the field is static, the value survives the
     * service being destroyed.
     */
    private static String myTopic = "device/+/+/";    //要订阅的主题
    private String clientId = "45678";//客户端ID
    /**
     * Read from shared preferences when the service object is created, then used in the client ID
     * built in onBind.
     */
    public String deviceToken =  (String)SpUtils.get(KitchenDiaryApplication.getInstance(),
            "device_token", "");
    private IMqttActionListener connectListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i(TAG, "连接成功 ");
            Log.d(TAG, "MQTT 连接成功 ");
            Log.d(TAG, "onSuccess: ");
            try {
                // The connection has just succeeded, so this is normally true; the subscription
                // uses QoS 1.
                if(isConnected()){
                    client.subscribe(myTopic, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            Log.d(TAG, "onFailure: MQTT 连接失败 重连");
        }
    };
    private MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topic, MqttMessage message)
                throws Exception {

            // The payload bytes are turned into a string with the platform default charset before
            // reaching the listener; without a listener the message is only logged.
            String str = new String(message.getPayload());
            if (listener != null) {
                listener.setMessage(str);
            }

            String msg = topic + ";qos:" + message.getQos() + ";retained:" + message.isRetained();
            Log.i(TAG, "messageArrived:" + str);
            Log.i(TAG, msg);

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }

        @Override
        public void connectionLost(Throwable cause) {
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ApBindFragment", "MQTT onCreate");
        Log.e(getClass().getName(), "onCreate");
    }

    /**
     * Sends with QoS 0 and no retain flag; if no client exists yet, the message is dropped without
     * error.
     */
    public static void publish(String str) {//发布
        String topic = myTopic;
        Integer qos = 0;
        Boolean retained = false;
        try {
            if (client != null) {
                client.publish(topic, str.getBytes(), qos.intValue(), retained.booleanValue());

            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        //服务器地址（协议+地址+端口号）
        String uri = host;
        // Each bind creates a new client that replaces any earlier one.
        client = new MqttAndroidClient(this, uri, clientId);
        //设置MQTT监听并且接受消息
        client.setCallback(mqttCallback);

        connectOptions = new MqttConnectOptions();
        //是否清空客户端的连接记录。若为true，则断开后，broker将自动清除该客户端连接信息
        connectOptions.setCleanSession(true);
        //设置超时时间，单位：秒
        connectOptions.setConnectionTimeout(10);
        //心跳时间，单位：秒。即多长时间确认一次Client端是否在线
        connectOptions.setKeepAliveInterval(20);
        String message = "{\"terminal_uid\":" +"\""+clientId+"\"}";
        Log.e(getClass().getName(),"message是:"+message);
        String topic = myTopic;

        Integer qos = 0;
        Boolean retained = false;
        Log.d("ApBindFragment", "init:  host:"+host+"\nmyTopic:"+myTopic+"\nclientId:"+clientId);
        connect();
    }

    @Override
    public void onDestroy() {
        stopSelf();

        try {
            client.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // Releases what the client registered with the Android context; clearing the field makes
        // publish stop sending.
        client.unregisterResources();
        client = null;
        super.onDestroy();
    }

    private void connect() {
        // Connecting is skipped when the client is already connected or when no network is active.
        if(!(client.isConnected()) && isNetworkAvailable()){
            try {
                client.connect(connectOptions, null, connectListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断当前客户端是否与服务器端连接
     * @return 当前客户端是否与服务器端连接(true:连接 false：没有连接)
     */
    public boolean isConnected(){
        boolean flag = false;
        if(client != null){
            try {
                flag = client.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 判断网络是否连接
     */
    private boolean isNetworkAvailable() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which counts as unavailable.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            String name = networkInfo.getTypeName();

            Log.i(TAG, "MQTT当前网络名称：" + name);
            flag = true;
        } else {
            Log.i(TAG, "MQTT " + "没有可用网络");
        }
        return flag;
    }
    /**
     * Returned from onBind so that a binding component can reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public MQTTService getService(){
        return  MQTTService.this;
        }

    }
	@Override
	public IBinder onBind(Intent intent) {
		Log.e(getClass().getName(),"onBind");
        // The MAC is read before init because both the topic and the client ID are built from it.
        String mac = intent.getStringExtra("mac");
        Log.d("ApBindFragment", "MQTT onStartCommand mac:" + mac);
        myTopic = "device/+/+/" + mac;
        clientId = "app-"+deviceToken+mac;
        init();
        return new LocalBinder();
	}

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }


}
