/*
 * Builds the screen for composing a post: a kitchen diary (publish flag 2, also the default when
 * the launching intent carries no flag) or a recipe post (flag 1). initParams runs once the view
 * exists: it reads the intent, chooses which panels and hints to show, and wires the picture grid,
 * whose path list starts with a single '-1' entry for the add cell. Topics are fetched on demand
 * from the cloud API and toggled into the text. sendContent drops topics no longer in the text and
 * hands content, image paths and topics to UpDiaryService before going back to MainActivity.
 * upImageListData feeds the image selector's result into the grid.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.adapter.PictureAdapter;
import com.dalrafen.daogrskitchen.adapter.TopicAdapter;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.TopicBean;
import com.dalrafen.daogrskitchen.bean.WechatTopic;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.service.UpDiaryService;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.simple.eventbus.EventBus;

/**
 * 发布日记/菜谱界面
 */
public class PublishDiaryFragment extends BaseFragment {
    @BindView(R.id.id_tv_capture_activity_connect)
    TextView idImgCaptureActivityConnect;
    @BindView(R.id.id_gv_capture_activity_pictures)
    GridView idGvCaptureActivityPictures;
    @BindView(R.id.id_lv_capture_activity_topics)
    ListView listViewTopic;
    @BindView(R.id.id_et_capture_activity_content)
    EditText editText;// 内容输入编辑框
    @BindView(R.id.id_id_tv_recipe_link)
    TextView idIdTvRecipeLink;
    @BindView(R.id.id_cb_link_recipe)
    CheckBox cbIsselected_Link_recipe;
    @BindView(R.id.id_ll_recipe_link)
    LinearLayout idLlRecipeLink;
    @BindView(R.id.id_ll_kitchen_Diary)
    LinearLayout idLlKitchenDiary;
    /**
     * Request code the image selector is started with, so its result can be told apart from other
     * results.
     */
    private static final int REQUEST_IMAGE = 1;
    private List<String> picturePathList;// 图片路径列表
    private List<TopicBean> selectTopicList;// 已选择的话题列表
    private TopicAdapter topicsListAdapter;// 话题列表适配器
    private PictureAdapter adapter;// 图片列表适配器
    private MultiImageSelector multiImageSelector;// 多图选择
    private String topic;// 跳转传递过来的话题
    private int publish_flag;// 标记，表示是发布日记还是菜谱
    private String recipe_url;// 关联中的菜谱链接
    private String recipe_title;// 关联的中菜谱标题
    private String keywords;// 传递过来的关键字
    /**
     * Time of the last handled grid click; clicks within 500 ms of it are ignored.
     */
    private long over_time;// 点击间隔过滤

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publishdiary_layout;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initParams();
    }

    private void initParams() {
        recognizeIsDiary();
        picturePathList = new ArrayList<>();// 图片保存列表实例化
        selectTopicList = new ArrayList<>();// 已选话题列表实例化

        multiImageSelector = MultiImageSelector.create();
        multiImageSelector.origin((ArrayList<String>) null);// 默认没有选中项

        // '-1' marks the add-picture cell, so with nothing chosen the grid shows only that cell;
        // every path list passed on elsewhere has this marker removed first.
        picturePathList.add("-1");
        adapter = new PictureAdapter(mContext, picturePathList);
        idGvCaptureActivityPictures.setAdapter(adapter);
        idGvCaptureActivityPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click counts only if more than 500 ms passed since the last counted one, e.g.
                // clicks at 1000 ms and 1300 ms open just one dialog.
                if (System.currentTimeMillis() - over_time > 500) {
                    // A real picture opens the preview at its position; when the marker is present
                    // the last entry is cut off so only real paths are previewed, which presumes
                    // the marker sits last.
                    if (!adapter.getPaths().get(position).equals("-1")) {
                        if (adapter.getPaths().contains("-1")) {
                            DialogUtils.createImagePreviewDialog(mContext, position, adapter.getPaths().subList(0, adapter.getPaths().size() - 1));
                        } else {
                            DialogUtils.createImagePreviewDialog(mContext, position, adapter.getPaths());
                        }
                    } else {
                        // Tapping the add cell passes the current real paths to the selector as
                        // already chosen, or null when there are none, so the selector opens with
                        // the existing picks marked.
                        if (adapter.getPaths() != null) {
                            ArrayList<String> copy = new ArrayList<>();
                            copy.addAll(adapter.getPaths());
                            if(copy.contains("-1")){
                                copy.remove("-1");
                            }
                            if (copy.size() > 0) {
                                multiImageSelector.origin(copy);
                            } else
                                multiImageSelector.origin((ArrayList<String>) null);
                        }
                        // Without storage permission the selector is not started and a permission
                        // dialog is shown instead.
                        if (PermissionUtils.isStorageGranted()) {
                            multiImageSelector.start(mContext, REQUEST_IMAGE);
                        } else {
                            DialogUtils.createPermissionDialog(mContext, 177);
                        }
                    }
                    // Only counted clicks reset the timer, so a burst of rapid taps cannot keep
                    // extending the block.
                    over_time = System.currentTimeMillis();
                }
            }
        });
    }

    /***
     * 识别是发布日记还是发布菜谱
     */
    private void recognizeIsDiary() {
        // The launch intent comes from the host activity; a missing 'publish' extra gives 2, the
        // diary mode.
        Intent intent = mContext.getIntent();
        if (intent != null) {
            publish_flag = intent.getIntExtra("publish", 2);
            if (publish_flag == 1) {
                recipe_title = intent.getStringExtra("title");
                recipe_url = intent.getStringExtra("url");
                keywords=intent.getStringExtra("keywords");
            } else if (publish_flag == 2) {
                topic = intent.getStringExtra("topic");
                if (!TextUtils.isEmpty(topic))
                    editText.setText(topic);
                // Puts the cursor after any prefilled topic so typing continues after it.
                editText.setSelection(editText.getText().length());
            }
        }
        // Diary mode shows the diary panel and hides the recipe link; recipe mode hides the diary
        // panel and shows the link row only when a title came with the intent. Any other flag
        // value leaves both panels as the layout set them.
        if (publish_flag == 2) {
            idLlKitchenDiary.setVisibility(View.VISIBLE);
            idLlRecipeLink.setVisibility(View.GONE);
        } else if (publish_flag == 1) {
            if (!TextUtils.isEmpty(recipe_title)) {
                idIdTvRecipeLink.setText(recipe_title);
                idLlRecipeLink.setVisibility(View.VISIBLE);
            }
            idLlKitchenDiary.setVisibility(View.GONE);
        }
        // In recipe mode the passed keywords, if any, become the starting text.
        if (publish_flag == 2)
            editText.setHint(R.string.say_tip);
        else if (publish_flag == 1) {
            if(!TextUtils.isEmpty(keywords)){
                editText.setText(keywords);
            }
            editText.setHint(R.string.publish_recipe_hint);
        }
    }

    /**
     * Both actions need a connection; without one checkNet is called instead. The link view opens
     * recipe_url through JumpFunctionActivity with argument 0.
     */
    @OnClick({R.id.id_tv_capture_activity_connect, R.id.id_id_tv_recipe_link})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_capture_activity_connect:
                if (NetworkUtils.isConnected(mContext))
                    getTopics();
                else
                    checkNet();
                break;
            case R.id.id_id_tv_recipe_link:
                if (NetworkUtils.isConnected(mContext))
                    JumpFunctionActivity(recipe_url, 0);
                else
                    checkNet();
                break;
            default:
                break;
        }
    }


    private void getTopics() {
        // Topics are requested for the stored public open id; each success replaces the shown
        // topic list, and a failure leaves it as it was.
        String openId = WechatAccountStore.getPublicOpenId(KitchenDiaryApplication.getInstance());
        CloudApi.getTopics(openId, new CloudApi.ResultCallback() {
            @Override
            public void result(Object obj) {
                WechatTopic wechatTopics = (WechatTopic) obj;
                showTopics(wechatTopics);
            }

            @Override
            public void onError() {
            }
        });
    }

    // 显示话题列表
    private void showTopics(WechatTopic wechatTopics) {
        // A new adapter is built on every fetch, so the click listener below always reads the
        // latest topics.
        topicsListAdapter = new TopicAdapter(mContext, wechatTopics.getLast(), wechatTopics.getData());
        listViewTopic.setAdapter(topicsListAdapter);
        setListViewHeightBasedOnChildren(listViewTopic);// 动态计算项目的高度
        listViewTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows whose id is not -1 and whose position lies within the topic list are
                // handled.
                if (id != -1) {
                    if (topicsListAdapter.getTopics() != null && position < topicsListAdapter.getTopics().size()) {
                        TopicBean topicBean = topicsListAdapter.getTopics().get(position);// 获取当前点击的位置的话题值
                        String topic;// 已选中的话题
                        // An empty text box resets the selection, so topics erased with the text
                        // are no longer counted as chosen.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            selectTopicList.clear();
                        }
                        // Clicking toggles a topic, with membership decided by TopicBean's equals:
                        // a new one is appended to the trimmed text, a chosen one has every
                        // occurrence of its content deleted. E.g. 'Lunch' plus '#soup#' gives
                        // 'Lunch#soup#', and a second click gives 'Lunch'.
                        if (!selectTopicList.contains(topicBean)) {
                            selectTopicList.add(topicBean);
                            topic = editText.getText().toString().trim() + topicBean.getTopic_content();
                        } else {
                            selectTopicList.remove(topicBean);
                            topic = editText.getText().toString().trim().replace(topicBean.getTopic_content(), "");
                        }
                        editText.setText(topic);
                        editText.setSelection(editText.getText().length());
                    }
                }
            }
        });
    }

    // 重新设置话题列表的实际高度
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Makes the list exactly as tall as all its rows plus dividers, so every topic shows at
        // once.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1: three rows of 40 px with a 2 px divider
        // give 120 + 4 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度listAdapter.getCount()返回数据项的数目
        listView.setLayoutParams(params);
    }

    // 发送消息
    public void sendContent() {
        closeInputMethod();
        String content = editText.getText().toString().trim();
        // Works on a copy with the marker removed, so the count and the list sent to the service
        // hold only real paths.
        ArrayList<String> copy = new ArrayList<>();
        copy.addAll(adapter.getPaths());
        copy.remove("-1");
        int imgnum = copy.size();
        // A post needs text or at least one picture; with neither, an error snackbar shows and
        // nothing is sent.
        if (TextUtils.isEmpty(content) && imgnum == 0) {
            TSnackbar.a(getActvityRootView(), getResources().getString(R.string.public_content_tip), -1, 0).a(com.trycatch.mysnackbar.Prompt.ERROR).c();
        } else {
            // The service reads mode, whether the link box is ticked, the recipe URL, image paths,
            // topics and text under these keys.
            Intent intent=new Intent(mContext, UpDiaryService.class);
            intent.putExtra("diaryOrRecipe", publish_flag);
            intent.putExtra("islink_recipe", cbIsselected_Link_recipe.isChecked());
            intent.putExtra("recipe_url", recipe_url);
            intent.putStringArrayListExtra("images",copy);

            // 去掉不在内容中的话题
            List<TopicBean> list_delete=new ArrayList<>();
            // Topics the user deleted by editing the text are removed from selectTopicList itself
            // before sending, so only topics still in the content are sent.
            for (TopicBean bean:selectTopicList){
                if(!content.contains(bean.getTopic_content())){
                    list_delete.add(bean);
                }
            }

            if (list_delete.size()>0){
                selectTopicList.removeAll(list_delete);
            }

            // The cast holds because initParams creates selectTopicList as an ArrayList.
            intent.putParcelableArrayListExtra("topic_list", (ArrayList<TopicBean>) selectTopicList);
            intent.putExtra("content",content);
            mContext.startService(intent);

            // Posts the mode under the 'upload_start' tag, then opens MainActivity and finishes
            // the host, leaving the upload to the service.
            EventBus.getDefault().post(publish_flag, "upload_start");
            startActivity(new Intent(mContext, MainActivity.class));
            mContext.finish();
        }
    }

    /**
     * 判断链接是否为空或有效
     */
    private boolean checkUrl(String url) {
        // Accepts a null or empty URL, as well as any URL that passes either of the two checks.
        if (TextUtils.isEmpty(url) || Patterns.WEB_URL.matcher(url).matches()
                || URLUtil.isValidUrl(url)) {
            return true;
        }
        return false;
    }

    /**
     * 更新列表数据 --- data为返回的数据
     **/
    public void upImageListData(Intent data) {
        ArrayList<String> list;
        // Replaces the grid's paths wholesale with the list from the selector's 'select_result'
        // extra.
        list = data.getStringArrayListExtra("select_result");
        adapter.setPaths(list);
    }

}
