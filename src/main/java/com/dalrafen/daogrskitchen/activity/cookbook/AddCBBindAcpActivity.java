/*
 * Loads a list from CloudApi.getUnboundAcp using the token stored under "device_token". Each JSON
 * entry becomes an AcpBindItem shown through AcpBindAdapter, and the raw JSON of the chosen entry
 * is returned to the calling screen. The adapter reports picks through pickPosition, which stores
 * selectedPosition. Confirm then reads that index from acpJsonArray, whose order matches acpItems,
 * and finishes with result code 123 and extra "bindAcpData". Back finishes without setting a
 * result.
 */
package com.dalrafen.daogrskitchen.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.CookModeMapper;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.Data;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCBBindAcpActivity extends BaseActivity implements AcpBindAdapter.OnPositionPickListener{

    private static final String TAG = "AddCBBindAcpActivity";
    @BindView(R.id.bindacp_cp_back)
    ImageView bindacpCpBack;
    @BindView(R.id.bindacp_recyclerview)
    RecyclerView bindacpRecyclerview;
    @BindView(R.id.bindacp_confirm)
    Button bindacpConfirm;


    Gson gson = new Gson(); //创建Gson对象，用来转换数据

    List<AcpBindItem> acpItems = new ArrayList<>();
    /**
     * The adapter is built at field initialisation with this activity as both context and
     * listener. It shares the acpItems list, so rows added in parseAcpList appear once it is
     * notified.
     */
    AcpBindAdapter adapter = new AcpBindAdapter(this, acpItems, this);

    /**
     * -1 means nothing has been picked, and confirm is ignored until a pick arrives.
     */
    int selectedPosition = -1;
    /**
     * Holds the raw array in the same order as acpItems, so an adapter position is also a valid
     * index here. It is set only when the response has code 0 and a positive count.
     */
    JSONArray acpJsonArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_c_b_bind_acp;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        bindacpRecyclerview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        bindacpRecyclerview.setAdapter(adapter);

        // The adapter is attached before loading starts, so parsed rows can render as soon as it
        // is notified.
        loadAcpList();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    @OnClick({R.id.bindacp_cp_back, R.id.bindacp_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindacp_cp_back: //返回上一个页面
                finish();
                break;
            case R.id.bindacp_confirm: //返回选中的数据
                // Without a pick the screen stays open and nothing is returned.
                if(selectedPosition != -1){
                    Intent intent = new Intent();
                    intent.putExtra("bindAcpData",getSelectedAcpData());
                    setResult(123,intent);  //123是结果码，作返回数据标记
                    finish();
                }
                break;
        }
    }




    private void loadAcpList() {
        // If no token is stored, an empty string is used instead.
        String token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        CloudApi.getUnboundAcp(token, new CloudApi.ResultCallback() {
            @Override
            public void result(Object result) {
                // The result is cast to String and parsed as a JSON object.
                parseAcpList((String) result);
            }

            public void parseAcpList(String listString){
                Logger.json(listString);
                try {
                    JSONObject object = new JSONObject(listString);
                    // Only code 0 with a positive count fills the list. Any other response leaves
                    // the list empty and acpJsonArray null. A JSONException only prints its stack
                    // trace.
                    int code = object.getInt("code");
                    if(code == 0){
                        if(object.getInt("count")>0){

                            JSONArray array = object.getJSONArray("data");
                            acpJsonArray = array;

                            for (int i = 0; i < array.length(); i++) {
                                // Each element is deserialised into Data by Gson from its JSON
                                // text.
                                Data data = gson.fromJson(array.get(i).toString(), Data.class);
                                // The mode name comes from CookModeMapper using the device type
                                // and device_model, which must be a decimal integer string for
                                // Integer.parseInt. Temperature and time come from the first
                                // command only, so each entry needs at least one. Its setTime is
                                // divided by 60 before "min" is appended.
                                AcpBindItem item = new AcpBindItem(
                                        data.getId(),
                                        data.getName(),
                                        CookModeMapper.getModeName(data.getDevice_type(), Integer.parseInt(data.getDevice_model())),
                                        data.getCommand().get(0).getSetTemp() + "℃",
                                        data.getCommand().get(0).getSetTime() / 60 + "min",
                                        false);

                                acpItems.add(item);
                            }
                            Logger.d(acpItems);
                            // A single refresh after the loop redraws every added row.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Failures are ignored, so the list simply stays empty.
            @Override
            public void onError() {

            }
        });
    }


    /**
     * Returns the JSON text of the element at selectedPosition, or an empty string if the lookup
     * throws JSONException. Confirm calls it only after a pick has been made.
     */
    private String getSelectedAcpData(){
        String s = "";
        try {
            Log.d(TAG, "pickAcpData: "+acpJsonArray.get(selectedPosition).toString());
            s = acpJsonArray.get(selectedPosition).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Stores the index that confirm later uses to fetch the matching JSON entry.
     */
    @Override
    public void pickPosition(int position) {
        Log.d(TAG, "pickPosition: "+position);
        selectedPosition = position;
    }

}
