package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Screen for creating or editing a cookbook together with its timeline (acp) data. Local images
 * are uploaded first. The cookbook is then published or saved as a draft, depending on enabled and
 * publishType.
 */
public class AddCookBookActivity extends BaseActivity {
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    private static String beanKey = "BEAN_KEY";
    private CookbookBean cookbook;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    AddCookBookActivity.StepAdapter.StepVH adapterHolder;
    TimelineAdapter.TimeLineVH timeLineHolder;

    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;

    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;

    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;

    private com.example.zhouwei.library.b_2 imagePicker;

    private com.example.zhouwei.library.b_2 cookbookDialog;

    private ren.perry.perry.b_2 progressDialog;
    /**
     * 2 sends addCookbook and 3 sends updateCookbook. When saving a draft, 3 also deletes the
     * existing draft by id first.
     */
    private int publishType = 2;

    Gson gson = new Gson();
    private CookbookAcpBean acpBean = new CookbookAcpBean();

    /**
     * Uploads still pending. The batch is complete when this list becomes empty.
     */
    private List uploadList = new ArrayList<>();
    /**
     * Uploads that failed in the current batch. Any entry here stops the save once the batch ends.
     */
    private List failedUploads = new ArrayList<>();

    // true while publishing, false while saving a draft
    private boolean enabled = true;

    private boolean draftSaved = false;

    /**
     * Stays empty until a publish with draftAllowed returns a cookbook id.
     */
    private String publishedId = "";

    boolean draftAllowed = true;

    /**
     * Stays -1 until an acp id is bound. It is passed to publishCookBook when draftAllowed is
     * false.
     */
    int boundAcpId = -1;


    /**
     * Checks weight, network, cookbook fields and timeline in that order and stops at the first
     * failure. It then either sends the cookbook directly or uploads its images first.
     */
    private void startPublish() {
        try {
            // The weight must parse as a whole number of at least 1. Empty text, "0" and "-3" fail
            // the check. Text such as "1.5", or a number outside int range, throws
            // NumberFormatException, which shows the same message.
            if (add_cp_weight.getText() == null || TextUtils.isEmpty(add_cp_weight.getText().toString()) || Integer.parseInt(add_cp_weight.getText().toString()) < 1) {
                ToastUtils.makeText(mContext, "请填写重量", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.makeText(mContext, "请填写重量", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "publicCb: 菜谱信息" + cookbook.toMap().toString());
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(mContext, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Mark this run as a publish so onUploadFinished takes the publish branch once the images
        // are uploaded.
        enabled = true;
        // Validation runs after enabled is set, so a failed check still leaves this run marked as
        // a publish.
        boolean isFillCookbook = validateCookbook(true);
        if (!isFillCookbook) {
            return;
        }
        // Empty the command list in place before rebuilding it, so pressing publish twice does not
        // append a second copy of every command.
        acpBean.getCommand().removeAll(acpBean.getCommand());
        buildAcpCommands();
        Boolean isAcp = isTimelineFilled();

        if (!isAcp) {
            Toast.makeText(mContext, "时间线图片与文字必填一项", Toast.LENGTH_SHORT).show();
            return;
        }

        // The acp parameters are checked only after the commands are rebuilt and the timeline is
        // known to have an image or text.
        boolean isFillAcp = validateAcpParams(true);
        if (!isFillAcp) {
            return;
        }
        progressDialog.a("正在发布，请稍等...");
        progressDialog.show();
        // With no local cover, step or timeline file there is nothing to upload, so the cookbook
        // is sent right away. Otherwise the same request is sent from onUploadFinished after all
        // uploads end.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0 && acpBean.getTimelineFiles().size() == 0) {
            // publishType 2 creates a new cookbook and 3 updates an existing one. Any other value
            // sends no request.
            switch (publishType) {
                case 2:
                    Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                    CloudApi.addCookbook(new CloudApi.ResultCallback() {
                        @Override
                        public void result(final Object data) {

                            handleResponse((String) data);
                        }


                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        public void handleResponse(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                String title = jsonObject.getJSONObject("data").getString("title");
                                String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                acpBean.setCookbook_image(albums_thumbnail);
                                cookbook.setId(String.valueOf(cookbook_id));
                                acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                cookbook.setTitle(title);
                                acpBean.setCookbook_title(title);
                                saveDraft();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, cookbook);
                    break;
                case 3:
                    Log.d(TAG, "removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                    CloudApi.updateCookbook(new CloudApi.ResultCallback() {
                        @Override
                        public void result(final Object data) {
                            handleResponse((String) data);
                        }

                        public void handleResponse(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                String title = jsonObject.getJSONObject("data").getString("title");
                                String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                acpBean.setCookbook_image(albums_thumbnail);
                                acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                cookbook.setTitle(title);
                                acpBean.setCookbook_title(title);
                                // The acp data is uploaded under acpBean's own id. The cookbook's
                                // id is updated from the response only after that call.
                                uploadCookbook(acpBean.getId());
                                cookbook.setId(String.valueOf(cookbook_id));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);
                    break;
            }
            return;
        }

        uploadImages();
    }


    /**
     * Starts one upload for the cover and one for each step or timeline that has a local file. The
     * follow-up request is sent only from onUploadFinished.
     */
    private void uploadImages() {
        // Clear failures from an earlier attempt, otherwise one old failure would stop every later
        // save.
        failedUploads.clear();
        Log.d(TAG, "upload: 菜谱信息" + cookbook.toMap().toString());
        if (!TextUtils.isEmpty(cookbook.getFile())) {
            // Each entry is added to uploadList before its upload starts, and the list size at
            // that moment is passed as the upload's index. For example, a cover followed by two
            // step images gets indices 1, 2 and 3.
            uploadList.add(cookbook.getFile());
            CloudApi.uploadImage(uploadList.size(), new File(cookbook.getFile()), new CloudApi.ResultCallback() {
                @Override
                public void result(Object o) {
                    handleUpload((PictureBean) o);
                }

                public void handleUpload(PictureBean pictureBean) {
                    cookbook.setAlbums(pictureBean.getUrl());
                    cookbook.setAlbums_thumbnail(pictureBean.getUrl());
                    onUploadFinished(cookbook.getFile());
                }

                @Override
                public void onError() {
                    // A failure still counts as finished so the pending list can drain.
                    // failedUploads then stops the save once the batch ends.
                    failedUploads.add(cookbook.getFile());
                    onUploadFinished(cookbook.getFile());
                }
            });
        }
        if (cookbook.getStepsList().size() > 0) {
            for (final CookbookBean.StepBean step : cookbook.getStepsList()) {
                if (!TextUtils.isEmpty(step.getFile())) {
                    uploadList.add(step);
                    CloudApi.uploadImage(uploadList.size(), new File(step.getFile()), new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object o) {
                            handleUpload((PictureBean) o);
                        }

                        public void handleUpload(PictureBean pictureBean) {
                            step.setImage(pictureBean.getUrl());
                            onUploadFinished(step);
                        }

                        @Override
                        public void onError() {
                            failedUploads.add(step);
                            onUploadFinished(step);
                        }
                    });

                }
            }
        }
        // Timeline images are uploaded only while draftAllowed is true. Otherwise their files are
        // not uploaded.
        if (draftAllowed && acpBean.getTimelineList().size() > 0) {
            for (final CookbookAcpBean.CookbookAcpBeanTimeLine timeLine : acpBean.getTimelineList()) {
                if (!TextUtils.isEmpty(timeLine.getFile())) {
                    uploadList.add(timeLine);
                    CloudApi.uploadImage(uploadList.size(), new File(timeLine.getFile()), new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object o) {
                            handleUpload((PictureBean) o);
                        }

                        public void handleUpload(PictureBean pictureBean) {
                            timeLine.setPath(pictureBean.getUrl());
                            onUploadFinished(timeLine);
                        }

                        @Override
                        public void onError() {
                            failedUploads.add(timeLine);
                            onUploadFinished(timeLine);
                        }
                    });

                }
            }
        }
    }

    /**
     * Saves the cookbook as a draft. Unlike publishing, this needs only a cover and a title.
     */
    private void saveCookbookDraft() {
        // Rebuild the commands from scratch, as startPublish does.
        acpBean.getCommand().removeAll(acpBean.getCommand());
        buildAcpCommands();
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(mContext, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Mark this run as a draft save so onUploadFinished takes the draft branch.
        enabled = false;
        // A draft needs a cover, either a local file still to upload or an albums URL from an
        // earlier upload, and it also needs a title.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            Toast.makeText(mContext, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cookbook.getTitle())) {
            Toast.makeText(mContext, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.a("正在保存，请稍等...");
        progressDialog.show();
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0 && acpBean.getTimelineFiles().size() == 0) {
            // When editing (type 3), the existing draft is deleted first and a new one is added.
            // The saved draft therefore takes the new cookbook id from the response.
            if (publishType == 3) {
                Log.d(TAG, "result: draftDelById" + cookbook.getId());
                CloudApi.deleteDraftById(new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        Log.d(TAG, "result: draftDelById" + result);
                        CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                            @Override
                            public void result(Object data) {
                                handleResponse((String) data);
                            }

                            public void handleResponse(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Fields are read and publish() is called only when the
                                    // response code is 0. Any other code ends here.
                                    if (jsonObject.getInt("code") == 0) {
                                        int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                        String title = jsonObject.getJSONObject("data").getString("title");
                                        String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                        acpBean.setCookbook_image(albums_thumbnail);
                                        cookbook.setId(String.valueOf(cookbook_id));
                                        acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                        cookbook.setTitle(title);
                                        acpBean.setCookbook_title(title);
                                        publish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        }, cookbook);
                    }

                    @Override
                    public void onError() {

                    }
                }, cookbook.getId());
            } else {
                CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 0) {
                                int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                String title = jsonObject.getJSONObject("data").getString("title");
                                String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                cookbook.setId(String.valueOf(cookbook_id));
                                acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                cookbook.setTitle(title);
                                acpBean.setCookbook_title(title);
                                acpBean.setCookbook_image(albums_thumbnail);
                                publish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, cookbook);
            }
            return;
        }

        uploadImages();
    }

    //event finish upload pic
    private void onUploadFinished(Object result) {
        // Completion of the upload batch is detected by this list becoming empty, so every upload,
        // whether it succeeded or failed, must end here exactly once. The cover is tracked by its
        // path string and steps and timelines by their bean objects, so the value passed back here
        // must be the same one that was added.
        uploadList.remove(result);
        if (uploadList.size() == 0) {
            // If any image failed, nothing is saved or published and the dialog closes. The user
            // can try again, because uploadImages clears the failure list at the start of the next
            // attempt.
            if (failedUploads.size() > 0) {
                progressDialog.cancel();
                return;
            }

            // The caller sets enabled: startPublish sets it to true and saveCookbookDraft sets it
            // to false. This lets the same upload path end in either a publish or a draft save.
            if (enabled) {
                switch (publishType) {
                    case 2:
                        Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                        CloudApi.addCookbook(new CloudApi.ResultCallback() {
                            @Override
                            public void result(final Object data) {
                                handleResponse((String) data);
                            }


                            @Override
                            public void onError() {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            public void handleResponse(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");


                                    // With draftAllowed, the new id is kept in publishedId and a
                                    // draft is saved as well. Otherwise the cookbook is linked
                                    // straight to boundAcpId.
                                    if (draftAllowed){
                                        publishedId = String.valueOf(cookbook_id);
                                        String title = jsonObject.getJSONObject("data").getString("title");
                                        String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                        acpBean.setCookbook_image(albums_thumbnail);
                                        cookbook.setId(String.valueOf(cookbook_id));
                                        acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                        cookbook.setTitle(title);
                                        acpBean.setCookbook_title(title);
                                        saveDraft();
                                    }else{
                                        publishCookBook("" + cookbook_id, boundAcpId);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, cookbook);
                        break;
                    case 3:
                        Log.d(TAG, "removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                        CloudApi.updateCookbook(new CloudApi.ResultCallback() {
                            @Override
                            public void result(final Object data) {
                                handleResponse((String) data);
                            }

                            public void handleResponse(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                    String title = jsonObject.getJSONObject("data").getString("title");
                                    String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                    acpBean.setCookbook_image(albums_thumbnail);
                                    acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                    cookbook.setTitle(title);
                                    acpBean.setCookbook_title(title);
                                    uploadCookbook(acpBean.getId());
                                    cookbook.setId(String.valueOf(cookbook_id));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onError() {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                        break;
                }
            } else {
                if (publishType == 3) {
                    Log.d(TAG, "result: draftDelById" + cookbook.getId());
                    CloudApi.deleteDraftById(new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object result) {
                            Log.d(TAG, "result: draftDelById" + result);
                            CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                                @Override
                                public void result(Object data) {
                                    handleResponse((String) data);
                                }


                                @Override
                                public void onError() {
                                    progressDialog.cancel();
                                    Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                }

                                public void handleResponse(String data) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        if (jsonObject.getInt("code") == 0) {
                                            int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                            String title = jsonObject.getJSONObject("data").getString("title");
                                            String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                            acpBean.setCookbook_image(albums_thumbnail);
                                            cookbook.setId(String.valueOf(cookbook_id));
                                            acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                            cookbook.setTitle(title);
                                            acpBean.setCookbook_title(title);
                                            publish();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, cookbook);
                        }

                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook.getId());

                } else {
                    CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object data) {
                            handleResponse((String) data);
                        }


                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        public void handleResponse(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getInt("code") == 0) {
                                    int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                    String title = jsonObject.getJSONObject("data").getString("title");
                                    String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                    acpBean.setCookbook_image(albums_thumbnail);
                                    cookbook.setId(String.valueOf(cookbook_id));
                                    acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                    cookbook.setTitle(title);
                                    acpBean.setCookbook_title(title);
                                    publish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, cookbook);
                }


            }

        }
    }

    private void showDraftTip() {
        Toast.makeText(mContext, "请点击最下方的\"存为草稿\"", Toast.LENGTH_SHORT).show();
        // Scrolling to the measured height brings the bottom of the page, where the draft button
        // sits, into view.
        scrollView.scrollTo(0, scrollView.getMeasuredHeight());
    }

    @Subscriber
    public void onTimelineDel(TimelineAdapter.TimeLineVH adapter) {
        // Remove the row from the bean first, then refresh the list so the deleted row disappears.
        acpBean.delTimeLine(adapter.timeline);
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    @Subscriber(tag = "image")
    public void onTimelineChangeImg(TimelineAdapter.TimeLineVH adapter) {
        // Kept so the image chosen in the picker can be applied to this timeline row.
        this.timeLineHolder = adapter;
        // Without camera permission a permission dialog is shown instead of the picker. 178 and
        // 177 are the request codes used for these two paths.
        if (PermissionUtils.isCameraGranted()) {
            com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2()
                    .b(false)
                    .d(true)
                    .a(1)
                    .a();
            com.yuyh.library.imgsel.b_2.a().a(this, config, 178);
        } else {
            DialogUtils.showPermissionDialog((Context) this, 177);
        }
    }

    @Subscriber
    public void onIngredientDel(AddCookBookActivity.IngredientAdapter.IngredientVH adapter) {
        // Remove the ingredient from the cookbook, then refresh the list so the row disappears.
        cookbook.delIngredientBean(adapter.ingredient);
        ingredients_listview.getAdapter().notifyDataSetChanged();
    }
}
