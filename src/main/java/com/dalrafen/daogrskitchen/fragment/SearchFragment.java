/*
 * Runs a search screen with four parts: a text box, hot keyword labels fetched from the cloud, up
 * to ten past searches from the local history store, and up to three recently used recipes.
 * onCreateViewNext fills the history at once and starts the two network fetches, whose callbacks
 * fill the hot labels and the recipe rows when results arrive. The keyboard search action, the
 * search button and label taps all end in doSearch. doSearch records the key, opens
 * DeviceControlActivity with a page address that carries the device token and the encoded key, and
 * finishes the host. Each recipe row opens the same activity with a detail address built from the
 * recipe at that row's index in recentAcp.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.donkingliang.labels.LabelsView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.ACPBean;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AcpSearchData;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.daogrskitchen.database.SearchHistoryDao;
import com.dalrafen.daogrskitchen.database.bean.Key;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements LabelsView.OnLabelClickListener {


    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;


    /**
     * Keyword texts for the hot labels, in server order. The label provider reads this list by
     * position, so it must hold exactly what was passed to setLabels.
     */
    private ArrayList<String> hot_List = new ArrayList<>();
    /**
     * Keys shown in the history labels, newest first after the reversal in updateHistory, at most
     * ten.
     */
    private ArrayList<String> history_List = new ArrayList<>();
    // positions of promoted entries in hot_List
    private HashSet<Integer> specialSet = new HashSet<>();

    @BindView(R.id.id_labels_hot)
    LabelsView idLabelsHot;
    @BindView(R.id.id_labels_history)
    LabelsView idLabelsHistory;
    @BindView(R.id.layout_search_history)
    AutoRelativeLayout layoutSearchHistory;


    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_clear_history)
    ImageView ivClearHistory;

    private ACPBean acpBean;
    private static final String TAG = "SearchFragment";


    @BindView(R.id.tv_acp_name)
    TextView tvAcpName;

    @BindView(R.id.tv_acp_score)
    TextView tvAcpScore;

    @BindView(R.id.bar_acp_star)
    SimpleRatingBar barAcpStar;


    @BindView(R.id.tv_acp_count)
    TextView tvAcpCount;

    @BindView(R.id.tv_acp_device)
    TextView tvAcpDevice;

    @BindView(R.id.tv_acp_temp)
    TextView tvAcpTemp;
    @BindView(R.id.tv_acp_time)
    TextView tvAcpTime;
    @BindView(R.id.tv_acp_use)
    TextView tvAcpUse;
    @BindView(R.id.search_recently_0)
    AutoRelativeLayout acpRecently0;

    @BindView(R.id.tv_acp_name1)
    TextView tvAcpName1;

    @BindView(R.id.tv_acp_score1)
    TextView tvAcpScore1;

    @BindView(R.id.bar_acp_star1)
    SimpleRatingBar barAcpStar1;


    @BindView(R.id.tv_acp_count1)
    TextView tvAcpCount1;

    @BindView(R.id.tv_acp_device1)
    TextView tvAcpDevice1;

    @BindView(R.id.tv_acp_temp1)
    TextView tvAcpTemp1;
    @BindView(R.id.tv_acp_time1)
    TextView tvAcpTime1;
    @BindView(R.id.tv_acp_use1)
    TextView tvAcpUse1;
    @BindView(R.id.search_recently_1)
    AutoRelativeLayout acpRecently1;


    @BindView(R.id.tv_acp_name2)
    TextView tvAcpName2;

    @BindView(R.id.tv_acp_score2)
    TextView tvAcpScore2;

    @BindView(R.id.bar_acp_star2)
    SimpleRatingBar barAcpStar2;


    @BindView(R.id.tv_acp_count2)
    TextView tvAcpCount2;

    @BindView(R.id.tv_acp_device2)
    TextView tvAcpDevice2;

    @BindView(R.id.tv_acp_temp2)
    TextView tvAcpTemp2;
    @BindView(R.id.tv_acp_time2)
    TextView tvAcpTime2;
    @BindView(R.id.tv_acp_use2)
    TextView tvAcpUse2;
    @BindView(R.id.search_recently_2)
    AutoRelativeLayout acpRecently2;
    @BindView(R.id.layout_acp)
    AutoLinearLayout layoutAcp;
    /**
     * Last parsed recent-recipe response. The use buttons read recipe ids from it by index 0, 1
     * and 2, matching the three rows.
     */
    private AcpSearchData recentAcp;
    @BindView(R.id.tv_norecentlyacp)
    TextView tVNoRecentlyAcp;
    @BindView(R.id.tv_title_history)
    TextView tvTitleHistory;
    @BindView(R.id.layout_search_hot)
    AutoLinearLayout layoutSearchHot;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initHot();
        updateHistory();
        initData();
        initListener();

    }

    private void initData() {
        try {
            // The token falls back to "visitor_user" when none is stored. The same default is used
            // for every page address in this class.
            CloudApi.getRecentAcp((String) SpUtils.get(mContext, "device_token", "visitor_user"), new CloudApi.ResultCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void result(Object o) {
                    handleResult((String) o);
                }

                public void handleResult(String objectResule) {
                    Logger.json(objectResule);
                    Log.d(TAG, "result: recently acp:" + objectResule);
                    Gson gson = new Gson();
                    recentAcp = gson.fromJson(objectResule, AcpSearchData.class);
                    // Results are shown only when the response parses, its code is 0 and the views
                    // are still bound. A reply that arrives after onDestroyView has unbound
                    // layoutAcp is dropped.
                    if (recentAcp != null && recentAcp.getCode() == 0 && layoutAcp != null) {
                        updataRecentAcp(recentAcp);
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "initData: recent error" + e);
            e.printStackTrace();
        }

    }


    private void updataRecentAcp(AcpSearchData recentAcp) {
        // The entry count chooses how many rows to fill, and each row is filled in order. An empty
        // list or one with more than three entries matches no case and leaves the section as it
        // was.
        switch (recentAcp.getData().size()) {
            case 1:
                layoutAcp.setVisibility(View.VISIBLE);
                updateAcp(recentAcp.getData().get(0));
                break;
            case 2:
                layoutAcp.setVisibility(View.VISIBLE);
                updateAcp(recentAcp.getData().get(0));
                updateAcp1(recentAcp.getData().get(1));

                break;
            case 3:
                layoutAcp.setVisibility(View.VISIBLE);
                updateAcp(recentAcp.getData().get(0));
                updateAcp1(recentAcp.getData().get(1));
                updateAcp2(recentAcp.getData().get(2));

                break;
            default:
                break;
        }
    }

    /**
     * Fills the first row from one recipe and hides the "no recent recipe" text, since at least
     * one entry exists.
     */
    private void updateAcp(AdaptAcpData recentAcp) {
        layoutAcp.setVisibility(View.VISIBLE);
        tVNoRecentlyAcp.setVisibility(View.GONE);
        tvAcpName.setText(recentAcp.getName());

        String avg = recentAcp.getPoint().getAvg();
        // A missing average gives a score of 10. A present one is parsed and then truncated by the
        // int cast, so "4.7" shows as 4 and sets four stars.
        double avrg = 10;
        if (avg != null) {
            avrg = Double.parseDouble(avg);
        }
        tvAcpScore.setText(String.format(Locale.getDefault(), "%d分", (int) avrg));
        barAcpStar.setRating((int) avrg);
        barAcpStar.setIndicator(true);

        // The make count is formatted with %d, so getMake_count must return an integer type or the
        // format throws.
        tvAcpCount.setText(String.format(Locale.getDefault(), "%d人做过", recentAcp.getMake_count()));

        tvAcpDevice.setText(recentAcp.getDevice_name());

        // Only the first command of the recipe supplies the temperature and time shown.
        tvAcpTemp.setText(String.format(Locale.getDefault(), "%d℃", recentAcp.getCommand().get(0).getSetTemp()));
        // setTime is divided by 60 with integer division to get whole minutes. For example, 1590
        // shows as 26min.
        tvAcpTime.setText(String.format(Locale.getDefault(), "%dmin", recentAcp.getCommand().get(0).getSetTime() / 60));
    }

    private void updateAcp1(AdaptAcpData recentAcp) {
        // Makes the second row visible. The first row and the section visibility are handled by
        // updateAcp, which is always called before this one.
        acpRecently1.setVisibility(View.VISIBLE);
        tvAcpName1.setText(recentAcp.getName());

        String avg = recentAcp.getPoint().getAvg();
        double avrg = 10;
        if (avg != null) {
            avrg = Double.parseDouble(avg);
        }
        tvAcpScore1.setText(String.format(Locale.getDefault(), "%d分", (int) avrg));
        barAcpStar1.setRating((int) avrg);
        barAcpStar1.setIndicator(true);

        tvAcpCount1.setText(String.format(Locale.getDefault(), "%d人做过", recentAcp.getMake_count()));

        tvAcpDevice1.setText(recentAcp.getDevice_name());

        tvAcpTemp1.setText(String.format(Locale.getDefault(), "%d℃", recentAcp.getCommand().get(0).getSetTemp()));
        tvAcpTime1.setText(String.format(Locale.getDefault(), "%dmin", recentAcp.getCommand().get(0).getSetTime() / 60));
    }

    private void updateAcp2(AdaptAcpData adaptAcpData) {
        // Same filling rules as updateAcp, applied to the third row's views.
        acpRecently2.setVisibility(View.VISIBLE);
        tvAcpName2.setText(adaptAcpData.getName());

        String avg = adaptAcpData.getPoint().getAvg();
        double avrg = 10;
        if (avg != null) {
            avrg = Double.parseDouble(avg);
        }
        tvAcpScore2.setText(String.format(Locale.getDefault(), "%d分", (int) avrg));
        barAcpStar2.setRating((int) avrg);
        barAcpStar2.setIndicator(true);

        tvAcpCount2.setText(String.format(Locale.getDefault(), "%d人做过", adaptAcpData.getMake_count()));

        tvAcpDevice2.setText(adaptAcpData.getDevice_name());

        tvAcpTemp2.setText(String.format(Locale.getDefault(), "%d℃", adaptAcpData.getCommand().get(0).getSetTemp()));
        tvAcpTime2.setText(String.format(Locale.getDefault(), "%dmin", adaptAcpData.getCommand().get(0).getSetTime() / 60));
    }

    private void initListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isActionDone = false;
                // Only the keyboard's search action starts a search. Returning false for other
                // actions lets the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(etSearch.getText().toString().trim());
                    isActionDone = true;
                }
                return isActionDone;
            }
        });
        // History and hot labels share one listener, this fragment, so a tap on either searches
        // for the label's displayed text.
        idLabelsHistory.setOnLabelClickListener(this);
        idLabelsHot.setOnLabelClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 500 ms the box gets focus and the soft keyboard is forced open. The null check
        // covers views that were unbound before the delay ran.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (etSearch != null) {
                        etSearch.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 500);
    }

    private void updateHistory() {
        // The result's null and empty cases both hide the history block, and the labels are left
        // untouched.
        List<Key> keys = SearchHistoryDao.getInstance().getAll();
        layoutSearchHistory.setVisibility((keys != null && keys.size() > 0) ? View.VISIBLE : View.GONE);
        if (keys != null && keys.size() > 0) {
            history_List.clear();
            // Reverses the stored order in place before trimming, so the ten kept are the first
            // ten after reversal.
            Collections.reverse(keys);
            // With 14 keys, subList(0, 10) keeps the first ten after reversal. With 9 or fewer
            // keys, all of them are kept.
            if (keys != null && keys.size() > 9) {
                for (Key key : keys.subList(0, 10)) {
                    history_List.add(key.getKey());
                }
            } else {
                for (Key key : keys) {
                    history_List.add(key.getKey());
                }
            }

            // history_List is never null here. The view check guards against a call after
            // unbinding.
            if (idLabelsHistory != null && history_List != null) {
                idLabelsHistory.setLabels(history_List);
            }
        }

    }

    private void initHot() {
        hot_List.clear();
        specialSet.clear();
        getHotAcp();
    }

    @OnClick({R.id.tv_search, R.id.iv_clear_history, R.id.tv_acp_use,
            R.id.tv_acp_use1, R.id.tv_acp_use2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                doSearch(etSearch.getText().toString().trim());
                break;
            case R.id.iv_clear_history:
                // Clears the stored history, the in-memory list and the visible block. The label
                // view keeps its old labels but stays hidden until the next updateHistory call.
                SearchHistoryDao.getInstance().clearAll();
                history_List.clear();
                layoutSearchHistory.setVisibility(View.GONE);
                break;
            case R.id.tv_acp_use:
                // A row counts as filled unless it is GONE. In that case recentAcp holds an entry
                // at the matching index, and its id goes into the detail address.
                if (acpRecently0.getVisibility() != View.GONE) {
                    Log.d(TAG, "onClick: getAcp_id" + recentAcp.getData().get(0).getid());

                    String url = String.format("https://recipes.example/static/list/index.html#/new_acp_detail?token=%s&cook_id=%s&start_acp=show",
                            SpUtils.get(mContext, "device_token", "visitor_user"), recentAcp.getData().get(0).getid());
                    Log.d(TAG, "onClick: recent acp1 " + url);
                    Intent it = new Intent(mContext, DeviceControlActivity.class);
                    it.putExtra("url", url);
                    mContext.startActivity(it);
                }
                break;
            case R.id.tv_acp_use1:
                // Second row: reads the recipe id at index 1. This row is shown only by
                // updateAcp1, which runs when there are at least two entries.
                if (acpRecently1.getVisibility() != View.GONE) {
                    String url_1 = String.format("https://recipes.example/static/list/index.html#/new_acp_detail?token=%s&cook_id=%s&start_acp=show",
                            SpUtils.get(mContext, "device_token", "visitor_user"), recentAcp.getData().get(1).getid());

                    Log.d(TAG, "onClick: recent acp2 " + url_1);
                    Intent it_1 = new Intent(mContext, DeviceControlActivity.class);
                    it_1.putExtra("url", url_1);
                    mContext.startActivity(it_1);
                }


                break;
            case R.id.tv_acp_use2:
                // Third row: reads the recipe id at index 2. This row is shown only when the
                // response held exactly three entries.
                if (acpRecently2.getVisibility() != View.GONE) {
                    String url_2 = String.format("https://recipes.example/static/list/index.html#/new_acp_detail?token=%s&cook_id=%s&start_acp=show",
                            SpUtils.get(mContext, "device_token", "visitor_user"), recentAcp.getData().get(2).getid());

                    Log.d(TAG, "onClick: recent acp3" + url_2);
                    Intent it_2 = new Intent(mContext, DeviceControlActivity.class);
                    it_2.putExtra("url", url_2);
                    mContext.startActivity(it_2);
                }

                break;
            default:
                break;
        }
    }

    private void doSearch(String key) {
        // Empty or blank input does nothing, because callers trim before calling.
        if (!TextUtils.isEmpty(key)) {
            // strip the promotion prefix added to special hot labels
            if (key.startsWith("推广 | ") && key.length() >= 5) {
                key = key.substring(5, key.length());
            }
            SearchHistoryDao.getInstance().insert(key);
            // Uri.encode escapes the key so that spaces, '&' or non-ASCII text cannot break the
            // query string.
            String url = String.format("https://recipes.example/static/list/index.html#/acp_list?token=%s&company=daogrs&search_key=%s", SpUtils.get(mContext, "device_token", "visitor_user"), Uri.encode(key));
            Intent intent = new Intent(mContext, DeviceControlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            // Closes the host activity after starting the new one, so pressing back skips the
            // search screen.
            mContext.finish();
        }
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        // Uses the visible text rather than data. For special hot labels this text still carries
        // the prefix, which doSearch removes.
        doSearch(label.getText().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated the layout, so the @BindView fields
        // point into this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getHotAcp() {
        CloudApi.getHotAcp(new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String objectResule) {
                Logger.json(objectResule);
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(objectResule);
                    // A missing "data", "keyword" or "is_special" field throws, and control passes
                    // to the fallback in the catch block.
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        hot_List.add(object.getString("keyword"));
                        Boolean flag = object.getBoolean("is_special");
                        if (flag) {
                            // Stores the index i, not the keyword. This matches the label position
                            // only because initHot emptied hot_List before the fetch.
                            specialSet.add(i);
                        }
                    }
                    idLabelsHot.setLabels(hot_List, new LabelsView.LabelTextProvider<String>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, String data) {
                            // Special positions get a colored small prefix built with
                            // Html.fromHtml, theme-colored text and a separate background. All
                            // other positions show the plain keyword.
                            if (specialSet.contains(position)) {
                                String key = "<font color=\"#F34F1A\"><small>推广</small></font> | " + hot_List.get(position);
                                label.setTextColor(getResources().getColor(R.color.app_theme));
                                label.setBackground(getResources().getDrawable(R.drawable.label_bg_sp));
                                return Html.fromHtml(key);
                            }

                            return hot_List.get(position);
                        }
                    });
                } catch (Exception e) {
                    Logger.e("get hotacp error", e);

                    // On any parse failure, the partial list is replaced by seven fixed localized
                    // recipe categories. These are set without the text provider, so none of them
                    // shows the prefix styling.
                    hot_List.clear();
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_bread));
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_tart));
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_cookie));
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_ribs));
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_egg));
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_noodle));
                    hot_List.add(LanguageUtils.getInstance().getString(R.string.recipe_tab_bun));
                    if (idLabelsHot != null && hot_List != null) {
                        idLabelsHot.setLabels(hot_List);
                    }

                }

            }

            @Override
            public void onError() {

            }
        });

    }

}
