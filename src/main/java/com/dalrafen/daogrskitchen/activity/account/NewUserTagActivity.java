/*
 * Onboarding screen where a user picks interest tags from a three-column grid, sets a nickname and
 * optionally a new avatar, then saves. initData fetches the tag list and the current profile. The
 * start button validates the nickname and then runs a chain: compress and upload a picked avatar,
 * update the profile with the uploaded URL or an empty one, and only after that update succeeds
 * send the checked tag ids, finishing the activity on success. The device token and open id are
 * read from stored values when the activity object is created and reused by the requests; skip
 * finishes without saving.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.ChangUserBackBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.userData.UserPersonalData;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NewUserTagActivity extends BaseActivity {
    /**
     * The adapter is built over this same list, so appending here plus notifyDataSetChanged is how
     * fetched tags appear, and getSelectedTagIds reads the checked flags back from it.
     */
    List<TagItem> tagList;
    private static final String TAG = "NewUserTagActivity";
    TagRvAdapter tagAdapter;
    @BindView(R.id.at_nut_rv_tag_recyclerview)
    RecyclerView rvTag;
    /**
     * Read once when the activity object is created, with an empty default when nothing is stored;
     * it is sent as the token for the profile fetch, the profile update and the tag save.
     */
    public String userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    public String open_id = WechatAccountStore.getPublicOpenId(KitchenDiaryApplication.getInstance());
    Gson gson = new Gson();
    @BindView(R.id.at_nut_tv_tag_skip)
    TextView atNutTvTagSkip;
    @BindView(R.id.at_nut_bt_tag_start)
    Button atNutBtTagStart;
    private MultiImageSelector imageSelector;
    @BindView(R.id.at_nut_image_usericon)
    RoundedImageView atNutImageUsericon;
    private Picasso picasso;
    @BindView(R.id.at_nut_et_your_nickname)
    EditText atNutEtYourNickname;
    @BindView(R.id.at_nut_img_your_nickname)
    ImageView atNutImgYourNickname;
    /**
     * Passed to the selector when the avatar is tapped and matched in onActivityResult; results
     * carrying any other request code are ignored there.
     */
    private static final int REQUEST_IMAGE = 25;
    private String uploadedImageUrl = " ";

    /**
     * Empty until an image is picked; the start button uses this emptiness to choose between
     * skipping the upload and uploading first.
     */
    private String localImagePath = "";
    private UserPersonalData userData;

    /**
     * Options handed to the image selector together with REQUEST_IMAGE when the avatar view is
     * tapped.
     */
    private com.yuyh.library.imgsel.d.b_2 imageSelectorOptions = new com.yuyh.library.imgsel.d.b_2.a_2()
            .b(false)
            .c(false)
            .g(Color.GRAY)
            .f(0xff0000ff)
            .b(Color.parseColor("#3F51B5"))
            .a("选择头像")
            .d(Color.WHITE)
            .e(Color.parseColor("#3F51B5"))
            .a(1, 1, 200, 200)
            .a(true)
            .d(false)
            .a(1)
            .a();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageSelector();
    }

    /**
     * Prepares picasso for the avatar preview, configures a single-image selector without the
     * camera tile, and registers a callback whose code loads a local file path into the given
     * ImageView resized to 200 by 200 pixels.
     */
    private void initImageSelector() {
        picasso = Picasso.with(mContext);
        imageSelector = MultiImageSelector.create();
        imageSelector.origin((ArrayList<String>) null)
                .showCamera(false)
                .count(1);
        //设置图片加载器
        com.yuyh.library.imgsel.b_2.a().a(new com.yuyh.library.imgsel.c.c_2() {
            @Override
            public void a(Context context, String path, ImageView imageView) {
                Picasso.with(context).load(new File(path)).resize(200, 200).into(imageView);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_tag;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The list exists before the adapter so both share it, and the requests start only after
        // the RecyclerView has its grid manager, 10-unit spacing and adapter.
        tagList = new ArrayList<>();
        tagAdapter = new TagRvAdapter(NewUserTagActivity.this, tagList);
        GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(10);
        rvTag.setLayoutManager(new GridLayoutManager(NewUserTagActivity.this, 3));
        rvTag.addItemDecoration(spacingDecoration);
        rvTag.setAdapter(tagAdapter);
        loadTagList();
        loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_IMAGE that carries data is handled; the first path
        // in the "result" list becomes localImagePath and is previewed centre-cropped into a
        // square of half the screen width, e.g. 540 by 540 on a 1080-pixel-wide screen.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && null != data) {
            List<String> mSelectPath = data.getStringArrayListExtra("result");

            localImagePath = mSelectPath.get(0);
            picasso.load(new File(localImagePath)).resize(ScreenUtils.getScreenWidth(mContext) / 2, ScreenUtils.getScreenWidth(mContext) / 2).centerCrop().into(atNutImageUsericon);
        }
    }


    private void loadTagList() {
        CloudApi.getUserTags(new CloudApi.ResultCallback() {
            @Override
            public void result(Object obj) {
                String s = (String) obj;
                parseTags(s);
            }

            public void parseTags(String response) {
                Logger.json(response);
                // Each element of "data" must carry id, name and image; a missing key throws,
                // which ends the loop with earlier tags kept in the list, skips the refresh and
                // shows the load-failure toast on the UI thread. Every parsed tag starts
                // unchecked.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tagObj = jsonArray.getJSONObject(i);
                        TagItem tag = new TagItem(
                                tagObj.getInt("id"),
                                tagObj.getString("name"),
                                tagObj.getString("image"),
                                false);
                        tagList.add(tag);
                    }
                    tagAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "标签加载失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            // A transport failure shows nothing and is not retried, so the grid keeps whatever it
            // held, empty on first load.
            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @OnClick({R.id.at_nut_image_usericon, R.id.at_nut_img_your_nickname, R.id.at_nut_bt_tag_start, R.id.at_nut_tv_tag_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.at_nut_image_usericon:
                // The picked image comes back through onActivityResult under REQUEST_IMAGE rather
                // than through a callback here.
                com.yuyh.library.imgsel.b_2.a().a(NewUserTagActivity.this, imageSelectorOptions, REQUEST_IMAGE);
                break;
            case R.id.at_nut_img_your_nickname:
                // Empties the nickname field and hides this clear icon.
                atNutEtYourNickname.setText("");
                atNutImgYourNickname.setVisibility(View.INVISIBLE);
                break;
            case R.id.at_nut_bt_tag_start:
                Logger.d(tagList);
                String nickname = atNutEtYourNickname.getText().toString();
                // Checks run in order: longer than 7 characters, then empty, then containing a
                // space; "Chef Li" has 7 characters so it passes the length test but is rejected
                // for its space.
                if (nickname.length() > 7) {
                    ToastUtils.makeText("用户名不能超过7个字").show();
                } else if (nickname.length() < 1) {
                    ToastUtils.makeText("用户名不能为空").show();
                } else if (nickname.contains(" ")) {
                    ToastUtils.makeText("用户名不能包含空格").show();

                } else {
                    // With no picked image the profile update goes out with an empty avatar URL;
                    // with one, the file is compressed and uploaded first and updateProfile is
                    // reached from the upload callback.
                    if (localImagePath.isEmpty()) {
                        updateProfile("");
                    } else {
                        uploadAvatarFile(localImagePath);
                    }
                }


                break;
            case R.id.at_nut_tv_tag_skip:
                // Closes the screen without touching the profile or tags.
                finish();
                break;
        }
    }

    private void loadUserInfo() {
        CloudApi.getUserInfoNew2(open_id, userToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object obj) {
                String response = (String) obj;
                handleUserInfo(response);
            }

            public void handleUserInfo(String response) {
                Log.d(TAG, "用户信息");
                Logger.json(response);
                Gson gson = new Gson();
                userData = gson.fromJson(response, UserPersonalData.class);
                // The avatar is loaded only when the server URL is longer than 5 characters and
                // the nickname pre-filled only when longer than 1 character, so a one-character
                // nickname such as "A" is left out and the field stays empty.
                if (userData.getData().getHeadimgurl() != null && userData.getData().getHeadimgurl().length() > 5) {
                    Picasso.with(NewUserTagActivity.this)
                            .load(userData.getData().getHeadimgurl()).resize(200, 200)
                            .into(atNutImageUsericon);
                }
                if (userData.getData().getNickname() != null && userData.getData().getNickname().length() > 1) {
                    atNutEtYourNickname.setText(userData.getData().getNickname());
                }
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "用户信息获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveUserInfo(String tags, String token) {
        // Sends the JSON array of checked ids, e.g. "[3,7]"; code 0 shows the saved toast and
        // finishes, any other code shows the retry toast, both posted to the UI thread. An
        // unparseable reply is only logged, and a transport failure is ignored.
        CloudApi.createUserTag(tags, token, new CloudApi.ResultCallback() {
            @Override
            public void result(Object obj) {
                String s = (String) obj;
                parseSaveResult(s);
            }

            public void parseSaveResult(String response) {
                Logger.json(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "保存失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "result: ", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void uploadAvatarFile(String imageLocal) {
        File normalFile = new File(imageLocal);
        // Compression outcome does not change the flow: success and error alike upload whichever
        // file the listener receives, always with type 0.
        ImageCompressor.CompressListener compressListener = new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File file) {
                uploadPicture(0, file);
            }

            @Override
            public void onError(File file) {
                uploadPicture(0, file);
            }
        };
        ImageCompressor.compress(NewUserTagActivity.this, normalFile, compressListener);
    }

    private void uploadPicture(int type, File picture) {
        CloudApi.uploadImage(type, picture, new CloudApi.ResultCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void result(Object obj) {
                PictureBean pictureBean = (PictureBean) obj;
                handleUpload(pictureBean);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void handleUpload(PictureBean pictureBean) {
                uploadedImageUrl = pictureBean.getUrl();
                Log.d(TAG, "result: pathYun" + uploadedImageUrl);
                updateProfile(uploadedImageUrl);

            }

            @Override
            public void onError() {
                // Upload failure is broadcast under the tag "upload_error", and the profile is not
                // updated.
                EventBus.getDefault().post(0, "upload_error");

            }
        });
    }

    private void updateProfile(String avatarUrl) {
        // Sends the token, the current nickname text and the avatar URL, with empty strings for
        // the four remaining fields.
        String nickname = atNutEtYourNickname.getText().toString();
        CloudApi.changeUserData(
                userToken,
                nickname,
                avatarUrl,
                "",
                "",
                "",
                "",
                new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object obj) {
                        String s = (String) obj;
                        handleUpdateResult(s);
                    }


                    public void handleUpdateResult(String response) {
                        ChangUserBackBean changUserBackBean = new Gson().fromJson(response, ChangUserBackBean.class);
                        // Tags are saved only after the profile update returns code 0; other codes
                        // show the failure toast.
                        if (changUserBackBean.getCode() == 0) {
                            saveUserInfo(getSelectedTagIds(), userToken);
                            Log.d(TAG, "result: " + response);
                        } else {
                            Toast.makeText(mContext, "修改失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(mContext, "修改失败 请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String getSelectedTagIds() {
        // Walks tagList in display order and collects the ids of checked tags, so checked ids 2
        // and 5 give "[2,5]" and no checked tags give "[]".
        List<Integer> selectedIdList = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isChecked()) {
                selectedIdList.add(tagList.get(i).getId());
            }
        }
        return gson.toJson(selectedIdList);
    }


}
