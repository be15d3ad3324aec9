/*
 * Runs a search screen: on setup it shows six fixed hot keywords, the saved search history and a
 * recommended list fetched through CloudApi.getPublicAcp. A search starts from the keyboard's
 * search action, the search button or a tap on any hot or history label. Typed searches go through
 * doSearch, which saves the keyword to SearchHistoryDao first; label taps go through
 * searchKeyword, which copies the label text into the box. Both send the key and the stored
 * "device_token" preference (default "visitor_user") to CloudApi.searchAcp, parse the JSON reply
 * with Gson into AcpSearchData, and on a non-zero count show the result list in place of the
 * hot/history block.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.debug.log.DebugLog;
import com.donkingliang.labels.LabelsView;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.adapter.AcpSearchAdapter;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AcpSearchData;
import com.dalrafen.daogrskitchen.database.SearchHistoryDao;
import com.dalrafen.daogrskitchen.database.bean.Key;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for both label views, so hot and history labels share one search
 * path.
 */
public class AcpSearchActivity extends BaseActivity implements LabelsView.OnLabelClickListener {

    private static final String TAG = "AcpSearchActivity";
    @BindView(R.id.as_back)
    ImageView asBack;
    @BindView(R.id.as_edit_key)
    EditText asEditKey;
    @BindView(R.id.as_button_search)
    Button asButtonSearch;
    @BindView(R.id.as_recyclerview)
    RecyclerView asRecyclerview;
    @BindView(R.id.id_labels_history_reedit)
    LabelsView idLabelsHistoryReEdit;
    @BindView(R.id.acp_search_history_tv)
    TextView historySearchTv;
    @BindView(R.id.acp_search_history_delete)
    ImageView historyDeleteImage;
    @BindView(R.id.id_labels_hot_reedit)
    LabelsView idLabelsHotReEdit;
    @BindView(R.id.acp_search_hot)
    TextView acpSearchHot;
    @BindView(R.id.acp_line2)
    View line2;
    @BindView(R.id.as_hotandhistorylayout)
    ConstraintLayout hotAndHistoryLayout;
    @BindView(R.id.acp_search_recommandrv)
    RecyclerView asRecyclerviewRc;

    /**
     * A new adapter replaces searchAdapter on each search that returns results; recommendAdapter
     * is set once, when the recommendation reply arrives.
     */
    AcpSearchAdapter searchAdapter;
    AcpSearchAdapter recommendAdapter;


    /**
     * hotLabels is refilled by initHotLabels; historyLabels is rebuilt by loadHistory and emptied
     * by the delete handler.
     */
    private ArrayList<String> hotLabels = new ArrayList<>();
    private ArrayList<String> historyLabels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acp_search;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // Only IME_ACTION_SEARCH is consumed; for any other action the listener returns false, so
        // the EditText keeps its default handling.
        asEditKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean eventConsumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeInputMethod();
                    doSearch();
                    eventConsumed = true;
                }
                return eventConsumed;
            }
        });
        idLabelsHotReEdit.setOnLabelClickListener(this);
        idLabelsHistoryReEdit.setOnLabelClickListener(this);
        // Hot labels and history are filled right away from local data, while loadRecommend only
        // fills its list later, when the network callback runs.
        initHotLabels();
        loadHistory();
        loadRecommend();


    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    @OnClick(R.id.as_back)
    public void onAsBackClicked() {
        finish();
    }


    /**
     * Bound as a click handler by the binding class, but it does nothing.
     */
    @OnClick(R.id.as_edit_key)
    public void onAsEditKeyClicked() {
    }

    @OnClick(R.id.as_button_search)
    public void onAsButtonSearchClicked() {
        closeInputMethod();
        doSearch();

    }

    /**
     * Clearing first keeps repeated calls from adding the same six keywords twice.
     */
    private void initHotLabels() {
        hotLabels.clear();
        hotLabels.add("面包");
        hotLabels.add("鸡肉");
        hotLabels.add("蛋糕");
        hotLabels.add("鱼");
        hotLabels.add("饼干");
        hotLabels.add("牛肉");
        idLabelsHotReEdit.setLabels(hotLabels);
    }


    /**
     * The trimmed text is checked for emptiness, so whitespace-only input only shows a toast and
     * sends nothing; for input "  beef " the key saved and sent is "beef".
     */
    private void doSearch() {
        if (!TextUtils.isEmpty(asEditKey.getText().toString().trim())) {
            String key = asEditKey.getText().toString().trim();
            SearchHistoryDao.getInstance().saveKeyword(key);
            Log.d(TAG, "onAsButtonSearchClicked: key ----" + key);
            // The reply arrives as an Object and is cast to String before parsing; the third
            // argument is the device token, or "visitor_user" when none is stored.
            CloudApi.searchAcp(new CloudApi.ResultCallback() {
                @Override
                public void onError() {
                    Toast.makeText(context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void result(Object t) {
                    handleSearchResult((String) t);
                }


                private void handleSearchResult(String result) {
                    Log.d(TAG, "提取: " + result);
                    AcpSearchData acpSearchData = null;
                    try {
                        acpSearchData = new Gson().fromJson(result, AcpSearchData.class);
                        // Gson returns null for an empty reply, so a null or zero-count result
                        // shows a toast and leaves the current views as they are.
                        if (acpSearchData != null && acpSearchData.getCount() > 0) {
                            asRecyclerview.setVisibility(View.VISIBLE);
                            hotAndHistoryLayout.setVisibility(View.GONE);
                            searchAdapter = new AcpSearchAdapter(acpSearchData);
                            asRecyclerview.setAdapter(searchAdapter);
                            // A fresh adapter and layout manager are attached on each successful
                            // search, replacing any earlier results.
                            asRecyclerview.setLayoutManager(new LinearLayoutManager(AcpSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                        } else {
                            Toast.makeText(AcpSearchActivity.this, "暂无相关程序", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                    }
                    Log.d(TAG, "result: " + result);


                }
            }, key, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"));
        } else {
            Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for label taps: unlike doSearch it does not check for empty text and does not save the
     * keyword to history, and it puts the cursor at the end of the copied text.
     */
    private void searchKeyword(String key) {
        asEditKey.setText(key);
        asEditKey.setSelection(key.length());
        closeInputMethod();
        Log.d(TAG, "onAsButtonSearchClicked: key ----" + key);
        CloudApi.searchAcp(new CloudApi.ResultCallback() {
                               @Override
                               public void onError() {
                                   Toast.makeText(context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                               }

                               @Override
                               public void result(Object t) {
                                   handleSearchResult((String) t);
                               }

                               private void handleSearchResult(String result) {
                                   Log.d(TAG, "提取: " + result);
                                   AcpSearchData acpSearchData = null;
                                   try {
                                       acpSearchData = new Gson().fromJson(result, AcpSearchData.class);
                                       if (acpSearchData != null && acpSearchData.getCount() > 0) {
                                           asRecyclerview.setVisibility(View.VISIBLE);
                                           // Results replace the whole hot/history block, as in
                                           // doSearch.
                                           hotAndHistoryLayout.setVisibility(View.GONE);
                                           searchAdapter = new AcpSearchAdapter(acpSearchData);
                                           asRecyclerview.setAdapter(searchAdapter);
                                           asRecyclerview.setLayoutManager(new LinearLayoutManager(AcpSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                                       } else {
                                           Toast.makeText(AcpSearchActivity.this, "暂无相关程序", Toast.LENGTH_SHORT).show();
                                       }
                                   } catch (JsonSyntaxException e) {
                                       e.printStackTrace();
                                       Toast.makeText(context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                                   }
                                   Log.d(TAG, "result: " + result);
                               }
                           }

                , key, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user")
        );
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        TextView tv = label;
        searchKeyword(tv.getText().toString());
    }

    /**
     * The history label view, its title, the delete icon and line2 are all shown only when the DAO
     * returns a non-empty list, and hidden otherwise.
     */
    private void loadHistory() {
        List<Key> keys = SearchHistoryDao.getInstance().loadKeys();
        idLabelsHistoryReEdit.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        historySearchTv.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        historyDeleteImage.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        line2.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        if (keys != null && keys.size() > 0) {
            historyLabels.clear();
            // newest keywords first, at most 10 of them
            Collections.reverse(keys);
            // A size above 9 means 10 or more, so subList(0,10) is always in range; with 12 keys
            // the first 10 after reversing are kept, with 9 keys all 9 are shown.
            if (keys.size() > 9) {
                for (Key key : keys.subList(0,10)) {
                    historyLabels.add(key.getKey());
                }
            } else {
                for (Key key : keys) {
                    historyLabels.add(key.getKey());
                }
            }
            idLabelsHistoryReEdit.setLabels(historyLabels);
        }
    }

    @OnClick(R.id.acp_search_history_delete)
    public void onViewClicked() {
        SearchHistoryDao.getInstance().clearAll();
        historyLabels.clear();
        idLabelsHistoryReEdit.setVisibility(View.GONE);
        historySearchTv.setVisibility(View.GONE);
        historyDeleteImage.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    /**
     * Fills only the recommendation list and leaves the hot/history block visible; a network error
     * is ignored, so the list stays empty.
     */
    private void loadRecommend() {
        CloudApi.getPublicAcp(new CloudApi.ResultCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void result(Object t) {
                handleRecommendResult((String) t);
            }

            private void handleRecommendResult(String result) {
                AcpSearchData acpSearchData = null;
                try {
                    acpSearchData = new Gson().fromJson(result, AcpSearchData.class);
                    if (acpSearchData != null && acpSearchData.getCount() > 0) {
                        recommendAdapter = new AcpSearchAdapter(acpSearchData);
                        asRecyclerviewRc.setAdapter(recommendAdapter);
                        asRecyclerviewRc.setLayoutManager(new LinearLayoutManager(AcpSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // The raw reply is logged even when parsing fails.
                DebugLog.print(result);
            }
        }, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"));
    }
}
