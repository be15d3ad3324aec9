/*
 * Connects over Bluetooth RFCOMM to a bonded scale whose address was saved earlier, then reads its
 * text reports on a background thread and pushes stable weights to whichever screens are open.
 * onHandleIntent looks up the saved address and starts a ConnectThread. If the connection
 * succeeds, that thread calls startRead, which starts a ReadThread that reads from the shared
 * static socket while the static read flag stays true. ReadThread groups reports ten at a time and
 * forwards a parsed weight only when all ten match. Connection failures are reported to the same
 * screens through connectFail, and the service then stops.
 */
package com.dalrafen.daogrskitchen.service.btdevice;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import com.dalrafen.daogrskitchen.activity.addacp.masteracp.AddMasterAcpActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.QuickStartDIalogActivity;
import com.dalrafen.daogrskitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.daogrskitchen.activity.prepare.PrepareActivity;
import com.dalrafen.daogrskitchen.utils.ByteUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BtIntentService extends IntentService {

    /**
     * Set on every handled intent so other code can reach the running instance.
     */
    public static BtIntentService sBtIntentService;
    private static final String TAG = "BtIntentService";
    /**
     * Static so the ConnectThread that opens it and the ReadThread that reads from it share one
     * socket; it always holds the latest connection attempt.
     */
    public static BluetoothSocket socket = null;
    BluetoothAdapter bluetoothAdapter;
    Set<BluetoothDevice> bondedDevices;

    private final String serviceUuid = "00001101-0000-1000-8000-00805F9B34FB";

    private BluetoothDevice device;
    public Thread connectThread;
    /**
     * Guards the read loop; ConnectThread sets it true before connecting, and setting it false
     * ends ReadThread's loop once the current blocking read returns.
     */
    public static boolean read = true;

    List<String> pairedAddresses = new ArrayList<>();
    Gson gson = new Gson();

    public BtIntentService() {
        super("BtIntentService");
    }


    /**
     * Runs on the IntentService worker thread, and IntentService stops itself once this returns,
     * so connecting and reading happen on the threads started here, which keep running afterwards.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        sBtIntentService = this;
        String action = intent != null ? intent.getAction() : null;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the device has no Bluetooth, so nothing is attempted.
        if (bluetoothAdapter == null) {
            return;
        }
        if(bluetoothAdapter!=null&&!bluetoothAdapter.isEnabled()){
            if (!bluetoothAdapter.enable()) {

            }
        }
        bondedDevices = bluetoothAdapter.getBondedDevices();

        Log.d(TAG, "getBindedDeviceList: " + bluetoothAdapter.getBondedDevices());

        // The saved value is a JSON array of device addresses; an empty string means no scale has
        // been saved yet, and then no connection is made.
        String pairedDeviceList = (String) SpUtils.get(this, "pairedBtDeviceList", "");

        Log.d(TAG, "pairedBtDeviceList: " + pairedDeviceList);

        if(!pairedDeviceList.isEmpty()){
            pairedAddresses = gson.fromJson(pairedDeviceList,List.class);

            // Only the first saved address is used; bonded devices are scanned until one matches
            // it, and if none does, no thread is started.
            for (BluetoothDevice d : bondedDevices) {
                if (d.getAddress().equals(pairedAddresses.get(0))) {
                    //找到设备后关闭发现设备，省资源
                    bluetoothAdapter.cancelDiscovery();
                    Log.d(TAG, "onReceive: --------cancelDiscovery");

                    //新建一个socket连接线程
                    connectThread = new ConnectThread(d);
                    connectThread.start();

                    break;
                }
            }
        }
    }

    /**
     * Parses the characters at indexes 6 to 13 of a report containing "ST" as a double, which
     * drops leading and trailing zeros, so "0012.500" becomes 12.5 and is returned as "12.5". A
     * report without "ST" yields an empty string.
     */
    private String parseWeight(String s) {
        String weight = "";
        if (s.contains("ST")) {
            //截取上报字符串中的重量数字
            String decodeString = s.subSequence(6, 14).toString();
            Log.d(TAG, "解码数字: " + decodeString);
            Double weightDouble = Double.parseDouble(decodeString);
            Log.d(TAG, "解码数字去0: " + weightDouble);
            weight = String.valueOf(weightDouble).toString();
            Log.d(TAG, "解码数字抛出: " + weight);
        }
        return weight;
    }

    public ReadThread readThread;

    /**
     * Compares every entry to the first, so it returns true for an empty list or when all strings
     * are identical, and false as soon as one differs.
     */
    private boolean allEqual(List<String> decodeWeightTemp) {
        boolean allEqual = false;
        for (int i = 0; i < decodeWeightTemp.size(); i++) {
            if (!decodeWeightTemp.get(0).equals(decodeWeightTemp.get(i))) {
                return allEqual;
            }
        }
        allEqual = true;
        return allEqual;
    }

    public void startRead() {//启动读取线程
        readThread = new ReadThread();
        readThread.start();
    }

    private class ReadThread extends Thread {

        @Override
        public void run() {
            // Holds up to ten complete reports; once full it is checked and cleared, so reports
            // are judged in fixed batches of ten rather than a sliding window.
            List<String> decodeWeightTemp = new ArrayList<>();//为了计算蓝牙模块发的数字相同的数量
            // Accumulates decoded text across reads, since one report can arrive split over
            // several packets.
            StringBuilder decodeData = new StringBuilder();
            InputStream inputStream = null;
            int count = 0;
            int totalByte = 0;
            //缓存最大值为1024byte
            byte[] buffer = new byte[1024];
            try {
                inputStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //程序一直运行
            while (read) {
                try {
                    //读取字节流
                    count = inputStream.read(buffer);
                    //当包长度大于0的时候
                    if (count > 0) {
                        // Only the first count bytes of the buffer belong to this read; the rest
                        // is left over from earlier reads.
                        totalByte = count;

                        //每次读取出来的包命令
                        byte[] data = new byte[totalByte];

                        // 依次保存每位数据
                        for (int i = 0; i < count; i++) {
                            data[i] = buffer[i];
                        }

                        //拷贝此缓冲区中的数据到给定的目标数组的相同索引。存在一个拷贝过程。
                        System.arraycopy(buffer, 0, data, 0, count);

                        // The received bytes are turned into hex and back into text, which is
                        // appended to whatever partial report is pending.
                        decodeData.append(ByteUtils.decodeHex(ByteUtils.toHexString(data, data.length)));

                        // A "g" marks the end of a report; until one appears, the text keeps
                        // growing.
                        if (decodeData.toString().contains("g")) {
                            Log.d(TAG, "解码: " + decodeData.toString());

                            if (decodeWeightTemp.size() < 10) {
                                decodeWeightTemp.add(decodeData.toString());

                                // After the tenth report, the weight is sent only if all ten
                                // strings match exactly; a single differing report discards the
                                // whole batch.
                                if (decodeWeightTemp.size() == 10) {

                                    //如果 解码后的字符串都相同、说明为秤端稳定的上报 、过滤重心偏移不稳定的数字

                                    if (allEqual(decodeWeightTemp)) {

                                        Log.d(TAG, "稳定蓝牙上报----: " + decodeWeightTemp.get(0));

                                        String weightResult = parseWeight(decodeWeightTemp.get(0));
                                        // Each screen is called in its own try because its static
                                        // instance is null when that screen is not open; the
                                        // exception is swallowed so the other screens still
                                        // receive the weight.
                                        try {
                                            //给AddMasterAcp弹窗发送解码后的数字
                                            AddMasterAcpActivity.sAddMTAcpActivity.getWeightFromBt(weightResult);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            //给QuickStart弹窗发送解码后的数字
                                            QuickStartDIalogActivity.sQSDialogActivity.getWeightFromBt(weightResult);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            //给Prepare模块发送数字
                                            PrepareActivity.sPrepareActivity.getWeightFromBt(weightResult);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            //给BtScalesActivity 发送数字
                                            BtScalesActivity.sBtScalesActivity.getWeightFromBt(weightResult);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // Cleared whether or not the batch was stable, which starts a
                                    // fresh batch of ten.
                                    decodeWeightTemp.clear();
                                }
                            }
                            // The pending text is emptied after every completed report, including
                            // any bytes that followed the "g" in the same read.
                            decodeData.delete(0, decodeData.length());

                        }
                    }
                } catch (Exception e) {
                    // Any read failure, such as the socket closing, closes the stream and leaves
                    // the loop, so reading ends until startRead is called again.
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        Log.d(TAG, "关闭输入流异常------: " + e1.getMessage());
                        e.printStackTrace();
                    }
                    Log.d(TAG, "输入流读取异常-----: " + e.getMessage());
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * 连接蓝牙设备的线程
     */
    private class ConnectThread extends Thread {//连接蓝牙设备打开socket
        private BluetoothDevice device;
        private BluetoothSocket own;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                // The new socket is kept both in own, for cleanup here, and in the static socket
                // that ReadThread reads from.
                own = socket = device.createRfcommSocketToServiceRecord(UUID.fromString(serviceUuid));
                Log.d(TAG, "连接服务端..." + device.getAddress());
                // Set before connecting so the reader started next enters its loop.
                read = true;
                // Blocks this thread until the link is up or fails; reading starts only after it
                // succeeds.
                socket.connect();
                Log.d(TAG, "连接建立.");
                startRead();
            } catch (Exception e) {
                Log.d(TAG, "run: " + e.getMessage());
                e.printStackTrace();
                if (own != null) {
                    try {
                        own.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // Each open screen is told on its own UI thread, since connectFail runs UI code
                // and this is a background thread; the service then stops itself.
                try {
                    if (AddMasterAcpActivity.sAddMTAcpActivity != null) {
                        AddMasterAcpActivity.sAddMTAcpActivity.runOnUiThread(AddMasterAcpActivity.sAddMTAcpActivity::connectFail);
                    }
                    if (QuickStartDIalogActivity.sQSDialogActivity != null) {
                        QuickStartDIalogActivity.sQSDialogActivity.runOnUiThread(QuickStartDIalogActivity.sQSDialogActivity::connectFail);
                    }
                    if (PrepareActivity.sPrepareActivity != null) {
                        PrepareActivity.sPrepareActivity.runOnUiThread(PrepareActivity.sPrepareActivity::connectFail);
                    }
                    if (BtScalesActivity.sBtScalesActivity != null) {
                        BtScalesActivity.sBtScalesActivity.runOnUiThread(BtScalesActivity.sBtScalesActivity::connectFail);
                    }

                    BtIntentService.this.stopSelf();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


}
