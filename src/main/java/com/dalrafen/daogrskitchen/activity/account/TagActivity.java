/*
 * Shows up to twelve interest tags fetched from the cloud, lets the user toggle them by tapping,
 * and saves the ids of the selected tags back to the cloud. The parallel arrays tagImages, tagIds
 * and checked share one index per slot. loadTags fills them in the server's order, onViewClicked
 * flips a flag, showChecked redraws one slot and the total, and saveTags reads them to build the
 * id list. initView must run first, since it builds tagImages and reads the device token that
 * saveTags sends.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的标签：云端的标签（最多 12 个）点选或取消，保存到云端
 */
public class TagActivity extends BaseActivity {

    ImageView tagBack;
    ImageView tagImageView;
    ImageView tagImageView1;
    ImageView tagImageView2;
    ImageView tagImageView3;
    ImageView tagImageView4;
    ImageView tagImageView5;
    ImageView tagImageView6;
    ImageView tagImageView7;
    ImageView tagImageView8;
    ImageView tagImageView9;
    ImageView tagImageView10;
    ImageView tagImageView11;
    TextView tagTextViewTop;
    TextView tagTextViewBottom;
    Button tagButton;

    private ImageView[] tagImages;
    /**
     * Slot i holds the id of the i-th tag in the server's list. Slots without a tag keep 0 but
     * stay unchecked, so saveTags never sends them.
     */
    private final int[] tagIds = new int[12];
    private final boolean[] checked = new boolean[12];
    private String deviceToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        tagImages = new ImageView[]{tagImageView, tagImageView1, tagImageView2, tagImageView3, tagImageView4,
                tagImageView5, tagImageView6, tagImageView7, tagImageView8, tagImageView9, tagImageView10, tagImageView11};
        for (ImageView image : tagImages) {
            // Slots stay hidden until loadTags finds a tag for them; with 5 tags, the last 7
            // images never show.
            image.setVisibility(View.INVISIBLE);
        }
        tagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        // The token is read only once, here. A token stored later by CloudApi.updateDeviceToken is
        // not seen by this screen.
        deviceToken = (String) SpUtils.get(this, "device_token", "");
        loadTags();
    }

    private void loadTags() {
        CloudApi.getUserTags(new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    JSONArray data = new JSONObject(result).getJSONArray("data");
                    // Both bounds apply: a reply with 15 tags fills only the 12 slots, and a reply
                    // with 3 leaves slots 3 to 11 hidden. Slots filled before a malformed entry
                    // stay shown.
                    for (int i = 0; i < data.length() && i < tagImages.length; i++) {
                        JSONObject tag = data.getJSONObject(i);
                        tagIds[i] = tag.getInt("id");
                        // optBoolean gives false when the field is absent, so tags start
                        // unselected unless the server marks them.
                        checked[i] = tag.optBoolean("checked");
                        tagImages[i].setVisibility(View.VISIBLE);
                        tagImages[i].setContentDescription(tag.optString("name"));
                        Picasso.with(TagActivity.this).load(tag.getString("image")).into(tagImages[i]);
                        showChecked(i);
                    }
                } catch (JSONException e) {
                    ToastUtils.makeText(TagActivity.this, R.string.tag_load_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText(TagActivity.this, R.string.tag_load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showChecked(int index) {
        // Selected tags are fully opaque and the others are dimmed to 40%. The count is recomputed
        // over all twelve flags, so 3 true flags show 3.
        tagImages[index].setAlpha(checked[index] ? 1f : 0.4f);
        int count = 0;
        for (boolean c : checked) {
            if (c) count++;
        }
        tagTextViewBottom.setText(getString(R.string.tag_checked_count, count));
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tag_back) {
            finish();
            return;
        }
        for (int i = 0; i < tagImages.length; i++) {
            // The slot is found by comparing the view object itself. Tapping the same image twice
            // restores its original state.
            if (tagImages[i] == view) {
                checked[i] = !checked[i];
                showChecked(i);
            }
        }
    }

    private void saveTags() {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < tagImages.length; i++) {
            // For example, slots 0 and 2 checked with ids 3 and 7 give "[3,7]", the JSON array
            // text createUserTag expects.
            if (checked[i]) ids.put(tagIds[i]);
        }
        CloudApi.createUserTag(ids.toString(), deviceToken, new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    // The screen closes only on code 0. A missing code (JSONException) and any
                    // other code fall through to the failure toast.
                    if (new JSONObject(result).getInt("code") == 0) {
                        ToastUtils.makeText(TagActivity.this, R.string.tag_saved, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                } catch (JSONException ignored) {
                }
                ToastUtils.makeText(TagActivity.this, R.string.tag_save_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                ToastUtils.makeText(TagActivity.this, R.string.tag_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
