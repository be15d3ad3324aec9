/*
 * Lets the user find a Bluetooth scale, connect to it and pass steady weight readings to other
 * screens. initViews stops any earlier reading, then starts a scan whose results discoveryReceiver
 * adds to a list. onResume adds rows for addresses saved in preferences. A click on either list
 * starts a ConnectThread, which opens an RFCOMM socket, saves the address, asks the cloud once to
 * bind it, then starts a ReadThread on that socket. The static read flag, the socket field and the
 * static sBtActivity tie these together: clearing read ends the reading loop, and a new instance
 * closes the older one's socket.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.daogrskitchen.activity.prepare.PrepareActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.utils.ByteUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BTActivity extends BaseActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.bt_linked_tv)
    TextView btLinkedTv;
    @BindView(R.id.bt_recyclerview)
    RecyclerView btRecyclerview;

    /**
     * Adapter over foundDevices; the click positions it reports index straight into that list.
     */
    DeviceAdapter deviceAdapter;
    private static final String TAG = "BTActivity";


    @BindView(R.id.bt_image_linked)
    ImageView btImageLinked;
    @BindView(R.id.bt_change_canlink)
    ImageView btChangeCanlink;
    BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;

    RotateAnimation linkAnimation;
    RotateAnimation canlinkAnimation;
    /**
     * Read once when the activity object is built, and sent with each bind request.
     */
    private String deviceToken= (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

    // 开辟子线程读取输入流
    public Thread readBTdata;
    /**
     * Set by startRead; each successful connection starts a new one.
     */
    public ReadThread readThread;

    // 静态全局变量读取线程标识
    public static boolean read = true;

    /**
     * Last value produced by parseWeight; it keeps its previous value when a reading lacks the
     * "ST" marker.
     */
    public static String weight = "";

    @BindView(R.id.bt_layout_pair)
    LinearLayout pairLayout;

    Gson gson = new Gson();

    /**
     * Devices reported by the current scan, in arrival order; a rescan clears it.
     */
    List<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Saved addresses, loaded in onResume and extended by saveDevice before being written back as
     * JSON.
     */
    List<String> pairedAddresses = new ArrayList<>();

    DeviceListHolder pairedStore;

    JSONArray pairedJsonArray;
    Set<BluetoothDevice> bondedDevices;
    boolean linked = false;
    /**
     * Lets the cloud bind call go out once per activity; it is reset when the call fails or
     * returns a non-zero code, so the next connection can try again.
     */
    boolean bindRequested = false;

    int selectedIndex = -1;
    /**
     * True when the launching intent carried a non-empty "from" extra; a successful connection
     * then moves on to the scales screen instead of staying here.
     */
    boolean fromHomePage = false;

    /**
     * Most recently created instance, kept static so that a new instance can close the previous
     * one's socket.
     */
    public static BTActivity sBtActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_b_t;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // The earlier instance's connection is dropped before this one takes over the static slot.
        if (sBtActivity != null) sBtActivity.closeSocket();
        sBtActivity=this;

        try {
            String from= getIntent().getStringExtra("from");
            // With no extra, getStringExtra returns null, so isEmpty throws; the catch leaves
            // fromHomePage false.
            if(!from.isEmpty()) fromHomePage=true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the shared flag makes a running ReadThread leave its loop once its current read
        // returns.
        try {
            //断开之前连接 使 startRead 跳出循环
            read=false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //暂停 BtService 服务
            BtIntentService.read=false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Spinner shown while a connection is being made: one turn every 2 s, repeated until
        // cleared.
        linkAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置插入器
        LinearInterpolator lin = new LinearInterpolator();
        linkAnimation.setInterpolator(lin);
        linkAnimation.setDuration(2000);//设置动画持续周期
        linkAnimation.setRepeatCount(-1);//设置重复次数
        linkAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        linkAnimation.setStartOffset(0);//执行前的等待时间
        btImageLinked.setAnimation(linkAnimation);

        // Same spinner settings for the scan button, which keeps turning until discovery finishes
        // or a connection starts.
        canlinkAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置插入器
        LinearInterpolator canlinkInterpolator = new LinearInterpolator();
        canlinkAnimation.setInterpolator(canlinkInterpolator);
        canlinkAnimation.setDuration(2000);//设置动画持续周期
        canlinkAnimation.setRepeatCount(-1);//设置重复次数
        canlinkAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        canlinkAnimation.setStartOffset(0);//执行前的等待时间
        btChangeCanlink.setAnimation(canlinkAnimation);


        // Restarts the scan: any running discovery is cancelled first, and the list is cleared and
        // refreshed so adapter positions keep matching foundDevices.
        btChangeCanlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    bluetoothAdapter.cancelDiscovery();
                    foundDevices.clear();
                    deviceAdapter.notifyDataSetChanged();
                    bluetoothAdapter.startDiscovery(); //执行搜索
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btRecyclerview = (RecyclerView) findViewById(R.id.bt_recyclerview);
        deviceAdapter = new DeviceAdapter(BTActivity.this, foundDevices, new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // Only a device with the one accepted name is connected; a null name throws inside
                // the try, and the click is then ignored without a message.
                selectedIndex = pos;
                try {
                    if (! foundDevices.get(pos).getName().equals("HC-06")){

                        Toast.makeText(context, "请连接名称为HC-06的设备", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // An active scan is stopped before connecting, as discovery slows down socket
                // connections.
                bluetoothAdapter.cancelDiscovery();
                Log.d(TAG, "onReceive: --------cancelDiscovery");
                // Connecting runs off the UI thread because connect() blocks until it succeeds or
                // fails.
                readBTdata = new Thread(new ConnectThread(foundDevices.get(pos)));
                readBTdata.start();

                Toast.makeText(context, "正在连接HC-06,请稍候", Toast.LENGTH_SHORT).show();
                try {
                    btImageLinked.setVisibility(View.VISIBLE);
                    btImageLinked.startAnimation(linkAnimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btRecyclerview.setAdapter(deviceAdapter);
        btRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // 初始化蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Bluetooth is switched on directly, without asking the user, when it is off.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }

        //Register for broadcasts when a device is discovered
        IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver handles both actions; the single unregister in onDestroy removes both
        // registrations.
        registerReceiver(discoveryReceiver, filter1);
        //Register for broadcasts when discovery has finished
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter2);

        // Bonded devices are read only once, here; saved rows shown in onResume are matched
        // against this set when clicked.
        bondedDevices = bluetoothAdapter.getBondedDevices();
        Log.d(TAG, "getBindedDeviceList: " + bluetoothAdapter.getBondedDevices());

        try {
            bluetoothAdapter.startDiscovery(); //执行搜索
        } catch (Exception e) {
            e.printStackTrace();
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(pairLayout.getChildCount()!=0){

                }

            }
        },1000);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Saved addresses are kept as a JSON array string; an empty string means none have been
        // saved.
        String json = (String) SpUtils.get(this, "pairedBtDeviceList", "");
        Log.d(TAG, "已配对列表: " + json);
        if (!json.isEmpty()) {
            // Gson reads the array into a plain List; for an array of strings, its elements are
            // Strings.
            pairedAddresses = gson.fromJson(json, List.class);
            try {
                // An empty saved list returns before the layout is cleared, so any rows already
                // shown stay.
                if (pairedAddresses.size() == 0) return;
                // Rows are rebuilt on each resume, so coming back to this screen does not
                // duplicate them.
                pairLayout.removeAllViews();
                for (int i = 0; i < pairedAddresses.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.bt_device_item2, null);
                    TextView name = view.findViewById(R.id.item_name);
                    TextView address = view.findViewById(R.id.item_address);
                    // Every saved row shows the same fixed name, since saveDevice only stores
                    // devices with that name.
                    name.setText("HC-06");
                    address.setText(pairedAddresses.get(i));
                    pairLayout.addView(view);


                    // Copy of i that the click listener can capture.
                    int index = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The saved address is matched against the bonded set taken in
                            // initViews; clicking an address that was not bonded then does
                            // nothing.
                            for (BluetoothDevice pairedDevice : bondedDevices) {

                                if (pairedAddresses.get(index).equals(pairedDevice.getAddress())) {

                                    bluetoothAdapter.cancelDiscovery();
                                    Log.d(TAG, "onReceive: --------cancelDiscovery");

                                    Toast.makeText(context, "正在连接HC-06,请稍候", Toast.LENGTH_SHORT).show();
                                    try {
                                        btImageLinked.setVisibility(View.VISIBLE);
                                        btImageLinked.startAnimation(linkAnimation);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    readBTdata = new Thread(new ConnectThread(pairedDevice));
                                    readBTdata.start();
                                }
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onDestroy() {

        try {
            // Wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "onDestroy:BTActivity-------------");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d(TAG, "onKeyDown: ------- keyBack");
                finish();
                break;
        }
        return false;
    }


    /**
     * Adds scan results to foundDevices and stops the scan spinner when discovery ends.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // device是在周围搜索到的设备
                // 将蓝牙设备装入设备链表中
                foundDevices.add(device);
                deviceAdapter.notifyDataSetChanged();
                Log.d(TAG, "onReceive: ------" + device.getName() + "\n" + device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //关闭搜索
                bluetoothAdapter.cancelDiscovery();

                // When discovery ends, the user is told the search is over and the scan button
                // stops turning.
                Toast.makeText(context, "搜索结束", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onReceive: --------cancelDiscovery");
                btChangeCanlink.clearAnimation();
            }
        }
    };

    /**
     * Discovery is stopped before leaving, so the scan does not go on after the screen closes.
     */
    @OnClick(R.id.bt_back)
    public void onViewClicked() {
        try {
            bluetoothAdapter.cancelDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Opens one connection to the given device and, on success, starts reading.
     */
    private class ConnectThread extends Thread {
        private BluetoothDevice device;
        /**
         * This thread's socket, compared with the shared socket field when the connection fails.
         */
        private BluetoothSocket own;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        public void run() {
            try {
                // 通过UUID创建一个Socket  创建Socket到这个蓝牙设备
                closeSocket();
                // closeSocket first ends whatever connection the shared field still holds; the new
                // socket is then stored both there and in own.
                own = socket = device.createRfcommSocketToServiceRecord(UUID.fromString(serviceUuid));
                Log.d(TAG, "连接服务端...");

                // read is set before connecting so that the ReadThread started later enters its
                // loop.
                read = true;

                try {

                    btChangeCanlink.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Blocks until the device accepts or the attempt fails; a failure throws and lands
                // in the catch below.
                socket.connect();
                Log.d(TAG, "连接建立.");


                try {

                    btImageLinked.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // The hint to go back is skipped when the screen was opened from the home
                        // page, since it then closes itself further down.
                        if(!fromHomePage){
                            ToastUtils.makeText(BTActivity.this, "连接成功 请点击左上角返回", Toast.LENGTH_LONG).show();
                        }
                        // The device is saved only when it is in the current scan list.
                        int foundIndex = foundDevices.indexOf(device);
                        if (foundIndex != -1) saveDevice(foundIndex);
                        linked = true;
                        try {
                            if (device.getName() != null) {
                                btLinkedTv.setText(device.getName());
                            }


                            // An open preparation screen, if there is one, is told that the first
                            // link has been made.
                            if (PrepareActivity.sPrepareActivity != null) {
                                PrepareActivity.sPrepareActivity.firstLinkBack();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (!bindRequested) {
                            bindRequested = true;
                            CloudApi.bindBluetoothDevice("bind", device.getAddress(), deviceToken, new CloudApi.ResultCallback() {
                                @Override
                                public void result(Object result) {
                                    parseBindResult((String) result);
                                }

                                @Override
                                public void onError() {
                                    Log.d(TAG, "bindBtDevice: bind onError ");
                                    bindRequested = false;
                                }

                                public void parseBindResult(String input) {
                                    Logger.json(input);
                                    try {
                                        JSONObject jsonObject = new JSONObject(input);
                                        // A code of 0 in the reply means the bind succeeded; any
                                        // other code clears bindRequested.
                                        if (jsonObject.getInt("code") == 0) {
                                            Log.d(TAG, "bindBtDevice: bind success ");

                                        } else {
                                            bindRequested = false;
                                            Log.d(TAG, "bindBtDevice: bind false ");
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON or has no code leaves
                                        // bindRequested set.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });


                // Reading starts on its own thread while the UI block above may still be waiting
                // to run.
                startRead();

                // From the home page: post the event tagged "goToHomePage", open BtScalesActivity
                // and close this screen.
                if(fromHomePage){
                    EventBus.getDefault().post(1212,"goToHomePage");
                    Intent intent = new Intent(context, BtScalesActivity.class);
                    context.startActivity(intent);
                    finish();
                }




            } catch (Exception e) {
                // A later connection may have replaced the socket; only this thread's own is closed.
                if (socket == own) closeSocket();
                // A failure in any step above stops and hides the spinner and shows a timeout
                // message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        btImageLinked.clearAnimation();
                        btImageLinked.setVisibility(View.INVISIBLE);
                        ToastUtils.fromText("连接超时 请检查设备是否打开").show();
                    }
                });
            }
        }

    }



    /**
     * Gets the number out of a reading that contains "ST": characters 6 to 13 are parsed as a
     * double and printed back, so "0012.500" at those places gives "12.5". Other readings give ""
     * and leave weight unchanged. Text that is too short or not a number throws, and in ReadThread
     * that ends the loop.
     */
    private String parseWeight(String str) {
        String s = "";
        if (str.contains("ST")) {
            s = str.substring(6, 14);
            Log.d(TAG, "解码数字: " + s);
            Double aDouble = Double.parseDouble(s);
            Log.d(TAG, "解码数字去0: " + aDouble);
            s = String.valueOf(aDouble).toString();
            Log.d(TAG, "解码数字抛出: " + s);
            weight = s;
        }
        return s;
    }

    /**
     * Starts a reader on the current socket, so it must come after a successful connect.
     */
    public void startRead() {
        // 开启子线程来读取数据
        readThread = new ReadThread();
        readThread.start();
    }

    /**
     * Closes the shared socket if there is one; close errors are logged and ignored, and the field
     * is not cleared.
     */
    private void closeSocket() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by ConnectThread, ReadThread and closeSocket; replaced on each connection attempt.
     */
    public BluetoothSocket socket = null;

    private final String serviceUuid = "00001101-0000-1000-8000-00805F9B34FB";


    // 消息读取线程
    private class ReadThread extends Thread {
        /**
         * Reads until read is cleared or a read fails. Bytes are appended to str until it contains
         * "g", which marks one complete reading.
         */
        public void run() {
            // Batch of complete readings: filled to 10, checked, then emptied.
            List<String> lastWeightList = new ArrayList<>();
            StringBuilder str = new StringBuilder();
            InputStream is = null;
            byte b[] = new byte[1024];
            byte buf_data[];
            int num;
            try {
                is = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            while (read) {
                try {
                    num = is.read(b);
                    if (num > 0) {
                        buf_data = new byte[num];
                        for (int i = 0; i < num; i++) {
                            buf_data[i] = b[i];
                        }
                        System.arraycopy(b, 0, buf_data, 0, num);
                        // A chunk may hold only part of a reading, so text builds up across reads.
                        str.append(ByteUtils.decode(ByteUtils.encode(buf_data, num)));
                        if (str.toString().contains("g")) {
                            Log.d(TAG, "解码: "+str.toString());
                            // 连续10次读数相同才上报
                            if(lastWeightList.size()<10) {
                                lastWeightList.add(str.toString());
                                // When the tenth reading arrives, the batch is judged and cleared.
                                // For example, nine equal readings and one different one report
                                // nothing, and the next batch starts empty.
                                if(lastWeightList.size()==10) {
                                    if (isAllSame(lastWeightList)) {
                                        Log.d(TAG, "稳定蓝牙上报----: " + lastWeightList.get(0));

                                        // Only the first of the ten equal readings is parsed,
                                        // since they are all the same.
                                        String s = parseWeight(lastWeightList.get(0));

                                        // Each receiving screen is reached through its static
                                        // instance inside its own try, so a screen that is not
                                        // open does not stop delivery to the rest.
                                        try {
                                            AddMasterAcpActivity.sAddMTAcpActivity.getWeightFromBt(s);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            QuickStartDIalogActivity.sQSDialogActivity.getWeightFromBt(s);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            PrepareActivity.sPrepareActivity.getWeightFromBt(s);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            BtScalesActivity.sBtScalesActivity.getWeightFromBt(s);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    lastWeightList.clear();
                                }
                            }

                            // str is emptied after each complete reading so that the next one
                            // starts fresh.
                            str.delete(0,str.length());
                        }
                    }
                } catch (Exception e) {

                    // On any error the stream is closed and the loop exits; a new connection
                    // starts a new ReadThread.
                    try {
                        is.close();
                    } catch (IOException e2) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * True when every entry equals the first one; an empty list also gives true.
     */
    private boolean isAllSame(List<String> list){
        boolean isAllSame = false;
        for(int i=0;i<list.size();i++){
            if (!list.get(0).equals(list.get(i))){
                return isAllSame;
            }
        }
        isAllSame=true;
        return isAllSame;
    }


    /**
     * Adds the address of foundDevices[i] to pairedAddresses when its name is the accepted one,
     * then writes the list back as JSON. When the key already holds a value, an address already in
     * the list is not added again. A null name throws, which is caught, and the unchanged list is
     * still written.
     */
    private void saveDevice(int i) {
        Log.d(TAG, "保存: " + foundDevices.get(i).getName());
        if (SpUtils.get(this, "pairedBtDeviceList", null) != null) {
            String json = (String) SpUtils.get(this, "pairedBtDeviceList", null);
            try {
                if (foundDevices.get(i).getName().equals("HC-06") && !pairedAddresses.contains(foundDevices.get(i).getAddress()))
                pairedAddresses.add(foundDevices.get(i).getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (foundDevices.get(i).getName().equals("HC-06"))
                pairedAddresses.add(foundDevices.get(i).getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String jsonResult = gson.toJson(pairedAddresses);
        Log.d(TAG, "设备Gson: " + jsonResult);
        SpUtils.put(this, "pairedBtDeviceList", jsonResult);
    }

}
