/*
 * Takes text typed into the input field and opens the recipe list page for it in
 * DeviceControlActivity. The confirm image and the keyboard's search action both call doSure,
 * which rejects blank input and stops when there is no network before it picks a path. Input of
 * exactly thirteen digits goes through parseBarCode, whose asynchronous callback reads the goods
 * name and standard from a JSON reply before it navigates. Any other text is sent straight through
 * as the goods parameter. The request subscription is kept in a field so that onDestroyView can
 * cancel a lookup that is still running.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;

import rx.Subscription;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Screen where the user types a product name or a barcode by hand. Confirming opens
 * DeviceControlActivity on the recipe list page for that text (for a barcode, its goods) and
 * finishes the host activity.
 */
public class InputbarcodeFragment extends BaseFragment {
    /**
     * Filled by the generated binding class when the view is bound and set back to null by its
     * unbind.
     */
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_input_sure)
    ImageView ivInputSure;
    /**
     * Holds only the most recent barcode request, so onDestroyView can cancel only that one.
     */
    private Subscription subscription;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_barcode;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        ivInputSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSure();
            }
        });

        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandler = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSure();
                    isHandler = true;
                }
                return isHandler;
            }
        });

    }

    /**
     * The keyboard is closed before any check, so it is hidden on every path, including both early
     * returns.
     */
    private void doSure() {
        closeInputMethod();
        // Trimming makes input of only spaces count as empty.
        if(TextUtils.isEmpty(etInput.getText().toString().trim())){
            ToastUtils.makeText(mContext,R.string.device_product_name,Toast.LENGTH_LONG).show();
            return;
        }
        // The network check comes before both paths, so offline neither the barcode request nor
        // the page is started.
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            Snackbar.make(etInput,R.string.check_network,Snackbar.LENGTH_LONG).show();
            return;
        }
        // A typed barcode is looked up as a scanned one is: the page opens with its goods and standard.
        if(isBarCode(etInput.getText().toString().trim())){
            parseBarCode(etInput.getText().toString().trim());
            return;
        }
        // The device token comes from shared preferences and is "" when absent. The standard
        // parameter is always empty for text that is not a barcode.
        String result = String.format("https://oven.appmaker.example/static/list/index.html#/sweep_cookbooks" +
                "?token=%s&goods=%s&standard=%s" ,
                SpUtils.get(mContext,"device_token",""),Uri.encode(etInput.getText().toString()),"");
        // The goods value above uses the untrimmed text, unlike the checks: " cake " is sent as
        // %20cake%20.
        Log.d("CameraActivity", "result: goods="+etInput.getText());
        Intent intent = new Intent(mContext, DeviceControlActivity.class);
        intent.putExtra("url",result);
        startActivity(intent);
        mContext.finish();
    }

    /**
     * matches() needs the whole string to be exactly 13 digits, so a 12- or 14-digit code, or
     * digits with a space inside, falls through to the plain-text search.
     */
    private boolean isBarCode(String text){
        Pattern pattern = Pattern.compile("\\d{13}");//13位纯数字
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * The barcode is put into the request unencoded; isBarCode has already limited it to digits.
     */
    private void parseBarCode(String barcode){
        String requetUrl=String.format("https://api.appmaker.example/v1/barcode/goods/details?barcode=%s",barcode);
        subscription = CloudApi.requestUrl(requetUrl, new CloudApi.ResultCallback() {
            @Override
            public void result(Object response) {
                parseResponse((String)response);
            }

            public void parseResponse(String response) {
                try{
                // A null or empty reply does nothing: no toast and no navigation.
                if(!TextUtils.isEmpty(response)){
                    Log.d("CameraActivity", "parseBarCode: "+response);
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // A reply such as {"code":1,"data":{"goodsName":...,"standard":...}}
                        // navigates. Any other code shows the no-goods toast. If either field is
                        // missing, getString throws and the catch below shows bind_failed.
                        if(code==1){
                            JSONObject data = jsonObject.getJSONObject("data");
                            String goods = data.getString("goodsName");
                            String standard = data.getString("standard");
                            String result = String.format("https://oven.appmaker.example/static/list/index.html#/sweep_cookbooks" +
                                            "?token=%s&goods=%s&standard=%s" ,
                                    SpUtils.get(mContext,"device_token",""),Uri.encode(goods),Uri.encode(standard));
                            Log.d("CameraActivity", "result: goods="+goods+", standard="+standard);
                            // Same navigation as in doSure, but goods and standard come from the
                            // reply and both are URL-encoded.
                            Intent intent = new Intent(mContext, DeviceControlActivity.class);
                            intent.putExtra("url",result);
                            startActivity(intent);
                            mContext.finish();
                        }else {
                            ToastUtils.makeText(mContext,getResources().getString(R.string.bar_code_no_goods),Toast.LENGTH_LONG).show();
                        }
                }
                }catch (Exception e){
                    // Catches JSON errors and any failure while navigating, and shows the same
                    // bind_failed toast as a request error.
                    Log.d("CameraActivity", "parseBarCode: error: "+e.getMessage());
                    e.printStackTrace();
                    ToastUtils.makeText(mContext,getResources().getString(R.string.bind_failed),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError() {
                Log.d("CameraActivity", "parseBarCode: error " );
                ToastUtils.makeText(mContext,getResources().getString(R.string.bind_failed),Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a late reply from starting DeviceControlActivity after this view
        // is gone.
        if(subscription!=null&&!subscription.isUnsubscribed()) subscription.unsubscribe();
        closeInputMethod();
    }
}
