/*
 * Publishes a diary or recipe post in the background. Each picked image is compressed and
 * uploaded, and the PictureBean returned for it is collected in the shared application list. Once
 * that list holds as many entries as there were images, the post itself is sent; with no images it
 * is sent directly. Results go back through EventBus as upload_complete or upload_error, with the
 * diaryOrRecipe value as the payload.
 */
package com.dalrafen.daogrskitchen.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.TopicBean;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 上传日记，食谱
 */

public class UpDiaryService extends IntentService {
    public UpDiaryService() {
        super("UpDiaryService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // postDiary treats 2 as a diary, and 1 as a cookbook or a diary depending on isLinkRecipe;
        // a missing extra defaults to 2.
        final int diaryOrRecipe = intent.getIntExtra("diaryOrRecipe", 2);
        final boolean isLinkRecipe = intent.getBooleanExtra("islink_recipe", false);
        final String recipeUrl = intent.getStringExtra("recipe_url");
        final String articleLink = TextUtils.isEmpty(intent.getStringExtra("article_link")) ? "" : intent.getStringExtra("article_link");
        List<String> listPicture = intent.getStringArrayListExtra("images");
        final List<TopicBean> listTopic = intent.getParcelableArrayListExtra("topic_list");
        final String content = intent.getStringExtra("content");
        // The shared list is emptied first because completion is detected by its size reaching the
        // image count.
        KitchenDiaryApplication.list_yun_pictures_path.clear();
        if (listPicture != null && listPicture.size() > 0) {
            final int count = listPicture.size();
            for (int i = 0; i < count; i++) {
                final int index = i;
                ImageCompressor.compress(UpDiaryService.this, new File(listPicture.get(i)), new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        // Success and error both go on to upload the file the compressor passes
                        // back, so the image count can still be reached.
                        uploadPicture(index, file, diaryOrRecipe, isLinkRecipe, recipeUrl, articleLink, content, listTopic, count);
                    }

                    @Override
                    public void onError(File file) {
                        uploadPicture(index, file, diaryOrRecipe, isLinkRecipe, recipeUrl, articleLink, content, listTopic, count);
                    }
                });
            }
        } else {
            postDiary(diaryOrRecipe, isLinkRecipe, recipeUrl, articleLink, content, listTopic);
        }
    }

    /**
     * 上传图片
     */
    private void uploadPicture(int index, File file, final int diaryOrRecipe, final boolean isLinkRecipe, final String recipeUrl, final String articleLink, final String content, final List<TopicBean> listTopic, final int count) {
        CloudApi.uploadImage(index, file, new CloudApi.ResultCallback() {
            @Override
            public void result(Object result) {
                onPictureUploaded((PictureBean) result);
            }

            public void onPictureUploaded(PictureBean pictureBean) {
                // Entries are appended in the order the callbacks arrive; index is passed to the
                // upload call but is not used here.
                KitchenDiaryApplication.list_yun_pictures_path.add(pictureBean);//添加上传照片得到后台的图片ID
                // With three images the post fires on the third upload callback; a failed upload
                // leaves the list short, so only upload_error is posted.
                if (KitchenDiaryApplication.list_yun_pictures_path.size()==count){//等待所有图片上传完毕
                    postDiary(diaryOrRecipe, isLinkRecipe, recipeUrl, articleLink, content, listTopic);
                }
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(diaryOrRecipe, "upload_error");
            }
        });
    }

    /**
     * 发表日记或食谱
     */
    private void postDiary(final int diaryOrRecipe, final boolean isLinkRecipe, final String recipeUrl, final String articleLink, final String content, final List<TopicBean> listTopic) {
        Map<String, Object> diaryParam = new HashMap<>();
        diaryParam.put("openid", WechatAccountStore.getPublicOpenId(KitchenDiaryApplication.getInstance()));
        // Any other diaryOrRecipe value leaves msg_type and article_link unset.
        if (diaryOrRecipe == 2) {
            diaryParam.put("msg_type", "diary");
        } else if (diaryOrRecipe == 1) {
            // A recipe counts as a cookbook only when it links to a recipe URL; otherwise it posts
            // as a diary.
            if (isLinkRecipe) {
                diaryParam.put("msg_type", "cookbook");
            } else {
                diaryParam.put("msg_type", "diary");
            }
        }
        // Null or empty content is sent as an empty msg.
        if (!TextUtils.isEmpty(content)) {
            diaryParam.put("msg", content);
        } else {
            diaryParam.put("msg", "");
        }
        diaryParam.put("head_url", WechatAccountStore.getHeadUrl(KitchenDiaryApplication.getInstance()));
        diaryParam.put("nickname", WechatAccountStore.getNickname(KitchenDiaryApplication.getInstance()));
        if (diaryOrRecipe == 2) {
            diaryParam.put("article_link", articleLink);
        } else if (diaryOrRecipe == 1) {
            if (isLinkRecipe) {
                diaryParam.put("article_link", recipeUrl);
            } else {
                diaryParam.put("article_link", "");
            }
        }
        if (listTopic.isEmpty()) {
            diaryParam.put("topic_id", "");
        } else {
            // Collects the ids of topics whose text appears in content, separated by commas.
            StringBuilder appersTopice = new StringBuilder();
            final int count = listTopic.size();
            for (int b = 0; b < count; b++) {
                if (b == count - 1) {
                    if (content.contains(listTopic.get(b).getTopic_content())) {
                        appersTopice.append(listTopic.get(b).getTopic_id());
                    }
                } else {
                    if (content.contains(listTopic.get(b).getTopic_content())) {
                        appersTopice.append(listTopic.get(b).getTopic_id() + ",");
                    }
                }
            }
            // A trailing comma remains when the last topic is absent from content: topics 5 (#a)
            // and 7 (#b), with only #a in content, build "5,", which is trimmed here to "5".
            if (appersTopice.length() > 0 && appersTopice.charAt(appersTopice.length() - 1) == ',') {
                appersTopice.setLength(appersTopice.length() - 1);
            }
            diaryParam.put("topic_id", appersTopice.toString().trim());
        }
        diaryParam.put("lang", LanguageUtils.getInstance().getLanguage());
        Log.d("UpDiaryService", "postDiaryNoPic: "+diaryParam);
        CloudApi.publishDiary(diaryParam, new CloudApi.ResultCallback() {
            @Override
            public void result(Object object) {
                onPosted((String) object);
            }

            public void onPosted(String result) {
                // The server's string result is not inspected; any successful callback counts as
                // complete.
                EventBus.getDefault().post(diaryOrRecipe, "upload_complete");
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(diaryOrRecipe, "upload_error");
            }
        });
    }
}
