/*
 * Runs the About screen: it shows the app version name, opens the protocol, privacy and about
 * pages inside FunctionActivity, and reveals the stored device token after repeated logo taps.
 * ButterKnife fills the view fields in initData, and clicks on the bound views all arrive in
 * onViewClicked. Socket work goes through OkSocket: socketConnectWithState stores its manager in
 * connectionManager, and the version label's click handler sends a LoginMessage through that same
 * field. floatMenuItems is filled in initData and handed to the menu that initFloatMenu builds.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.account.NewUserTagActivity;
import com.dalrafen.daogrskitchen.socket.LoginMessage;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.yw.game.floatmenu.FloatMenuView;
import com.yw.game.floatmenu.b_2;
import com.yw.game.floatmenu.c_2;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 */

public class AboutSmartKitchenActivity extends BaseActivity {

    private static final String TAG = "AboutSmartKitchenActivi";

    TextView textView;
    @BindView(R.id.about_us_back)
    ImageView aboutUsBack;
    @BindView(R.id.about_us_logo)
    ImageView aboutUsLogo;
    @BindView(R.id.about_us_userprotocol)
    TextView aboutUsUserprotocol;
    @BindView(R.id.about_us_privacy)
    TextView aboutUsPrivacy;
    @BindView(R.id.about_us_aboutus)
    TextView aboutUsAboutus;
    @BindView(R.id.about_us_showtoken)
    TextView aboutUsShowToken;
    @BindView(R.id.about_us_version1)
    TextView version;
    @BindView(R.id.about_us_userToken)
    EditText aboutUsUserToken;

    //统计logo点击次数
    int clickCount = 0;
    /**
     * Set only by socketConnectWithState. Read by the version click handler and by the
     * connection-success callback, and both send through it.
     */
    IConnectionManager connectionManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_smart_kitchen;
    }

    /**
     * Binds the views first, then adds three floatMenuItems entries that share colors and the app
     * logo bitmap, and finally writes the version name into the version label.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Must run before any bound field is used, because version stays null until this call
        // fills it.
        ButterKnife.bind(this);
        // floatMenuItems already exists here because field initializers run when the activity is
        // constructed, before initData.
        floatMenuItems.add(new b_2("蒸烤箱", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
        floatMenuItems.add(new b_2("烤箱", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
        floatMenuItems.add(new b_2("微蒸烤", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        try {
            // If the package is not found, NameNotFoundException is raised and the catch shows the
            // fixed label "1.0" instead.
            info = manager.getPackageInfo(this.getApplication().getPackageName(), 0);
            version.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version.setText("1.0");
        }

        version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception from send is caught and printed, so the tap leaves the screen
                    // running.
                    connectionManager.send(new LoginMessage("13000000001"));
                    Log.d("AboutSmartKitchenActivi", "send: ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    /**
     * One handler for the five clickable views. The switch picks the action by view id, and an id
     * not listed does nothing.
     */
    @OnClick({R.id.about_us_back, R.id.about_us_logo, R.id.about_us_userprotocol,
            R.id.about_us_privacy, R.id.about_us_aboutus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_us_back:
                finish();
                break;
            case R.id.about_us_logo:
                // Every logo tap opens NewUserTagActivity and adds one to clickCount. On the fifth
                // tap the token field becomes visible and the counter goes back to 0. Example:
                // taps 1 to 4 only open the screen, tap 5 also shows the token, and showing it
                // again takes five more taps.
                Intent intent = new Intent(this, NewUserTagActivity.class);
                startActivity(intent);
                clickCount++;
                if (clickCount >= 5) {
                    aboutUsUserToken.setVisibility(View.VISIBLE);
                    // Reads "device_token" through SpUtils and falls back to "visitor_user" when
                    // nothing is stored.
                    String token = (String) SpUtils.get(this, "device_token", "visitor_user");
                    aboutUsUserToken.setText(token);
                    clickCount = 0;
                }
                break;
            case R.id.about_us_userprotocol:
                openWebPage("http://app.example/static/privacy/protocol.html");
                break;
            case R.id.about_us_privacy:
                openWebPage("http://app.example/static/privacy/privacy.html");
                break;
            case R.id.about_us_aboutus:
                // The about page depends on the language: when isChinese() is true the first
                // address is used, otherwise the second.
                String url =
                        LanguageUtils.getInstance().isChinese() ?
                                "https://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=YOUR_MID&idx=1&sn=YOUR_SN#wechat_redirect"
                                : "http://web.example/tmp/static/about/about.html";
                openWebPage(url);
                break;
        }
    }

    /**
     * Opens url in FunctionActivity with the extra "flag" set to 4, but only when NetworkUtils
     * reports a network. Without one it calls checkNet and starts nothing.
     */
    private void openWebPage(String url) {
        if (NetworkUtils.isNetworkAvailable(AboutSmartKitchenActivity.this)) {
            Intent intent1 = new Intent(AboutSmartKitchenActivity.this,
                    FunctionActivity.class);
            intent1.putExtra("url", url);
            intent1.putExtra("flag", 4);
            startActivity(intent1);
        } else {
            checkNet();
        }
    }

    List<b_2> floatMenuItems = new ArrayList<b_2>();

    c_2 floatMenu;

    /**
     * Builds floatMenu through the c_2.a_2 builder chain. It passes the application, a bitmap, a
     * color, a background drawable, the entries in floatMenuItems, and a listener whose item
     * callback shows a toast with the index and title.
     */
    private void initFloatMenu() {
        floatMenu = new c_2.a_2()
                .a(getApplication())
                .a(BitmapFactory.decodeResource(getResources(), R.drawable.popdevicelogo))
                .b(true)
                .a(0xffe4e3e1)
                .a(getResources().getDrawable(R.drawable.yw_game_float_menu_bg))
                .a(floatMenuItems)
                .b(1)
                .a(false)
                .b(new FloatMenuView.c_2() {
                    @Override
                    public void a(int index, String title) {
                        Toast.makeText(AboutSmartKitchenActivity.this, "position " + index + " title:" + title + " is clicked.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    /**
     * Opens a connection to a fixed host on port 7025, then calls send with a LoginMessage and
     * connect on the returned manager. The manager is not stored, so connectionManager keeps its
     * old value.
     */
    public void socketConnect() {
        ConnectionInfo info = new ConnectionInfo("socket-a.example", 7025);
        try {
            OkSocket.open(info).send(new LoginMessage("13000000002")).connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a manager for a fixed host on port 7025 and sets its reader protocol. It then
     * registers a listener for connection and read events, and connects last so the listener is in
     * place before any event arrives.
     */
    public void socketConnectWithState() {
        connectionManager = OkSocket.open(new ConnectionInfo("socket-b.example", 7025));
        OkSocketOptions option = connectionManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(option);
        // Both builders start from the same original option, so the option call below replaces
        // this one.
        connectionManager.option(builder.build());

        OkSocketOptions.Builder pkgBuilder = new OkSocketOptions.Builder(option);
        // Every frame is read as a 4-byte header and a 1024-byte body, whatever the header holds.
        // Example: each message takes 4 + 1024 = 1028 bytes.
        pkgBuilder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 4;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                return 1024;
            }
        });
        connectionManager.option(pkgBuilder.build());
        //注册Socket行为监听器, SocketActionAdapter是回调的Simple类, 其他回调方法请参阅类文档
        connectionManager.registerReceiver(new SocketActionAdapter() {

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                // The toast and the login send are posted to the UI thread with runOnUiThread. A
                // failed send is only printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
                        try {
                            connectionManager.send(new LoginMessage("13000000001"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                Log.d("AboutSmartKitchenActivi", "onSocketConnectionFailed: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
                // Keeps the adapter's default handling after the log and the toast.
                super.onSocketConnectionFailed(info, action, e);
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                // Only logs the received data; nothing else here uses it.
                Log.d("AboutSmartKitchenActivi", "onSocketReadResponse: " + data.toString());
            }
        });

        //调用通道进行连接
        connectionManager.connect();

    }
}
