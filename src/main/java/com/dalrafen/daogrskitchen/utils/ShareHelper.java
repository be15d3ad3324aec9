/*
 * Builds and shows a bottom share sheet whose layout, items and tap actions depend on a ShareType.
 * Each tap is routed to a Umeng share, a short-link copy, an image save or a caller callback.
 * showShareDialog inflates the view, sizes the window and fills the grid from getShareItems. For
 * the two recipe types it also fetches a poster image asynchronously into the sheet. getShareItems
 * builds its item lists once from the beans made by initShareBeans and keeps them in static fields
 * that persist across dialogs. showToast relies on the activity stored by showShareDialog, so it
 * must run only after a dialog has been opened.
 */
package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.adapter.ShareMenuAdapter;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.ShareBean;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.fragment.device.DeviceFragment;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every open dialog shares the same activity, item lists and URL
 * fields; a second dialog overwrites what the first stored.
 */
public class ShareHelper {

    /**
     * Keeps the image target of a save reachable while Picasso loads it, since Picasso holds targets weakly.
     */
    private static Target saveImageTarget;

    /**
     * Opens the sheet for one share context. data is the JSON body of a recipe response and is
     * parsed only for SHARE_ACP and SHARE_CB. shareImage supplies the media and the save URL for
     * the image types and the save fallback. callback serves only SHARE_DIARY and
     * PERSON_MAIN_PAGE. umShareListener receives the results of most platform shares.
     */
    public static void showShareDialog(final Activity activity, final ShareType type, final String data,
                                       final ShareImage shareImage, ShareCallback callback, final UMShareListener umShareListener) {
        // The parameter is not final, so it is copied into a final local that the anonymous item
        // listener below can capture.
        final ShareCallback shareCallback = callback;
        // Stored for showToast, which may run on a network callback after this method has
        // returned; each call replaces the previous activity.
        ShareHelper.activity = activity;
        final View view;
        // Both recipe types use the picture layout, which holds the poster image and its save
        // button; every other type uses the plain grid layout.
        if (type == ShareType.SHARE_ACP) {
            view = View.inflate(activity, R.layout.share_custom_layout_pic, null);
        } else if (type == ShareType.SHARE_CB) {
            view = View.inflate(activity, R.layout.share_custom_layout_pic, null);
        } else {
            view = View.inflate(activity, R.layout.share_custom_layout, null);
        }
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown first, and then its window is sized and given the inflated view in
        // place of the builder's default content.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Recipe types fill the whole screen. Other types take 5/12 of the height, computed as 5 *
        // height / 12 so that the integer division comes last: on a screen 1920 px high that gives
        // 9600 / 12 = 800 px, while 5 / 12 first would give 0.
        if (type == ShareType.SHARE_ACP) {
            //让Dialog的宽度填充屏幕
            window.setLayout(width, height);
        } else if (type == ShareType.SHARE_CB) {
            //让Dialog的宽度填充屏幕
            window.setLayout(width, height);
        } else {
            //让Dialog的宽度填充屏幕
            window.setLayout(width, 5 * height / 12);
        }
        //去掉Dialog 的蒙板
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Combined with the sizes above, this anchors the sheet to the bottom-left corner, so the
        // shorter sheet rises from the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setContentView(view);
        window.setWindowAnimations(R.style.PopWindow_in_out);
        GridView gvShare = (GridView) view.findViewById(R.id.id_gv_share);
        TextView tv_cancel = (TextView) view.findViewById(R.id.id_tv_cancel_share);
        final ImageView shareImageView = (ImageView) view.findViewById(R.id.id_gv_share_image);
        ImageView shareImageSaveView = (ImageView) view.findViewById(R.id.id_gv_share_imagesave);
        // Saves whatever the poster view currently shows. The bitmap exists only after the
        // asynchronous poster request at the end of this method has loaded an image.
        shareImageSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = null;
                try {
                    // Before the poster arrives, the drawable is null or not a BitmapDrawable. The
                    // resulting exception lands in the catch block, which asks the user to wait
                    // instead of saving.
                    bitmap = ((BitmapDrawable) shareImageView.getDrawable()).getBitmap();
                    ImageSaver.save(activity, bitmap);
                    ToastUtils.makeText("保存成功").show();
                } catch (Exception e) {
                    Toast.makeText(activity, "请等待图片生成", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closes the sheet without any share action.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The returned list is the cached static list, not a copy, so later calls to getShareItems
        // may change the list this adapter shows.
        final List<ShareBean> data1 = getShareItems(type);

        ShareMenuAdapter adapter = new ShareMenuAdapter(data1);
        gvShare.setAdapter(adapter);

        // Chooses the action by share type first, then by the clicked item's drawable id, which
        // serves as the platform key. Unless a branch returns early, the sheet is dismissed at the
        // end.
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These types leave the action to the caller, passing the drawable id of the
                // clicked item rather than its grid position.
                if (type == ShareType.SHARE_DIARY || type == ShareType.PERSON_MAIN_PAGE) {
                    if (shareCallback != null) {
                        shareCallback.canShare(data1.get(position).getPictureId());
                    }
                } else if (type == ShareType.SHARE_IMAGE || type == ShareType.SHARE_PERSONAL_PAGE) {
                    // The drawable id is matched against the ids given to the beans in
                    // initShareBeans.
                    switch (data1.get(position).getPictureId()) {
                        case R.drawable.umeng_socialize_wechat:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareImage)
                                    .setCallback(umShareListener).share();
                            break;
                        case R.drawable.umeng_socialize_wxcircle:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(shareImage)
                                    .setCallback(umShareListener).share();
                            break;
                        // Sina receives only the joined diary and share text, without shareImage.
                        case R.drawable.umeng_socialize_sina:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                    .withText(LanguageUtils.getInstance().getString(R.string.kitchen_diary) + LanguageUtils.getInstance().getString(R.string.share_content))
                                    .setCallback(umShareListener).share();
                            break;
                        case R.drawable.umeng_socialize_qq:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(shareImage)
                                    .setCallback(umShareListener).share();
                            break;
                        case R.drawable.umeng_socialize_qzone:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(shareImage)
                                    .setCallback(umShareListener).share();
                            break;
                        // Reached by any item without its own case, such as the save-to-phone item
                        // in the personal-page list; it downloads shareImage's URL and writes it
                        // to storage.
                        default:
                            // Without storage permission, only the permission dialog is shown
                            // (request code 177) and nothing is downloaded.
                            if (!PermissionUtils.hasStoragePermission()) {
                                DialogUtils.createPermissionDialog((Context) activity, 177);
                            } else {
                                // Assigning the new target to the static field replaces the target
                                // of any earlier save.
                                Picasso.with(activity).load(shareImage.getImgUrl()).into(saveImageTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // An empty path from saveBitmap counts as a failed save.
                                        if (!ImageSaveUtils.saveBitmap(activity, bitmap).isEmpty()) {
                                            ToastUtils.makeText(activity, R.string.set_save_success, Toast.LENGTH_LONG).show();
                                        } else {
                                            ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                            }

                            break;
                    }
                } else if (type == ShareType.SHARE_ACP) {
                    String name = "";
                    String cover_url = "";
                    // Default description, used when the response code is not 0 or when the note
                    // is empty.
                    String desc = "智能烹饪   协作进化";
                    String detail_url = "";
                    String acpId = "";
                    // With no data there is nothing to share; returning here skips the dismiss, so
                    // the sheet stays open.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    try {
                        AcpSingle acpSingle = new Gson().fromJson(data, AcpSingle.class);
                        // A non-zero code keeps the empty defaults, so the shares below go out
                        // with a blank title, cover and link, and the short link is built with an
                        // empty id.
                        if ((acpSingle).getCode() == 0) {
                            name = (acpSingle).getData().getName();
                            cover_url = (acpSingle).getData().getCookbook_image();
                            desc = (acpSingle).getData().getNote();
                            detail_url = (acpSingle).getData().getCookbook_from_url();
                            // Converts the numeric id to a string so it can fill the %s in
                            // acpShareUrlFormat.
                            acpId = "" + (acpSingle).getData().getId();
                            if (TextUtils.isEmpty(desc)) {
                                desc = "智能烹饪   协作进化";
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure returns before the dismiss, so the sheet stays open
                        // after the network hint.
                        e.printStackTrace();
                        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (data1.get(position).getPictureId()) {
                        case R.drawable.umeng_socialize_wechat:
                            // Plain WeChat uses its own listener, which ignores every result; only
                            // the Moments share below reports to the caller's umShareListener.
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new ShareImage(activity, cover_url))
                                    .withText(desc).withTitle(name).withTargetUrl(detail_url).setCallback(new UMShareListener() {

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                }
                            }).share();
                            break;
                        case R.drawable.umeng_socialize_wxcircle:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new ShareImage(activity, cover_url))
                                    .withText(desc).withTitle(name).withTargetUrl(detail_url).setCallback(umShareListener).share();
                            break;
                        // Asks the server to shorten the recipe URL, then copies the result to the
                        // clipboard.
                        case R.drawable.sharelink:
                            final ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Shows the loading indicator for the request.
                            LoadingHelper.show();
                            // acpShareUrlFormat has a single %s, so acpId 42 gives a URL
                            // containing cook_id=42.
                            CloudApi.getShortLink(String.format(ShareHelper.acpShareUrlFormat,acpId),new CloudApi.ResultCallback()

                            {
                                @Override
                                public void result(Object info){
                                handleResponse((String) info);
                            }

                                public void handleResponse(String info) {
                                    try {
                                        JSONObject object = new JSONObject(info);
                                        int code = object.getInt("code");
                                        // The reply is JSON; code 0 carries the short link in url,
                                        // and any other code is only logged.
                                        if (code == 0) {
                                            cmb.setText(object.getString("url"));
                                            // The link is also saved under the key "copylink" in
                                            // SpUtils.
                                            SpUtils.put(activity, "copylink", object.getString("url"));
                                            Log.d("getAcpShortLink", "result: " + object.getString("url"));
                                            // showToast posts to the UI thread, so it works
                                            // whichever thread delivers this callback.
                                            showToast("复制成功");
                                        } else {
                                            Log.d("getAcpShortLink", "error: " + object.getInt("code"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError () {
                                    Toast.makeText(activity, "获取出错 请稍候再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        // Shares the poster URL fetched at the end of showShareDialog. If the
                        // fetch has not finished, the static field still holds the previous
                        // dialog's URL, or "" before any fetch.
                        case R.drawable.sharepop_picshare:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(new ShareImage(activity, acpShareImageUrl)).setCallback(umShareListener).share();
                            break;
                        // Each call has its own try block, so an exception from the first target,
                        // such as a null static instance, does not stop the second.
                        case R.drawable.pop_add:
                            try {
                                DeviceFragment.sDeviceFragment.add();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                FullWebActivity.sFullWebActivity.add();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Reporting only shows a thank-you toast; no request is sent.
                        case R.drawable.pop_report:
                            ToastUtils.makeText("感谢反馈").show();
                            break;
                        // Same permission check and download as the image branch, but the result
                        // of saveBitmap is not checked and no success toast is shown.
                        default:
                            if (!PermissionUtils.hasStoragePermission()) {
                                DialogUtils.createPermissionDialog((Context) activity, 177);
                            } else {
                                Picasso.with(activity).load(shareImage.getImgUrl()).into(saveImageTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        ImageSaveUtils.saveBitmap(activity, bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                            }

                            break;
                    }
                } else if (type == ShareType.SHARE_CB) {
                    String name = "";
                    String cover_url = "";
                    String desc = "智能烹饪   协作进化";
                    String acpId = "";
                    // A parse exception shows the network hint and returns with the sheet still
                    // open.
                    try {
                        CookBookIdBack acpSingle = com.alibaba.fastjson.JSON.parseObject(data, CookBookIdBack.class);
                        if ((acpSingle).getCode() == 0) {
                            name = (acpSingle).getData().getTitle();
                            cover_url = (acpSingle).getData().getAlbums_thumbnail();
                            desc = (acpSingle).getData().getContent();
                            acpId = "" + (acpSingle).getData().getCookbook_id();
                            // Overwrites the shared static URL with this cookbook's full link.
                            // Later cookbook shares and copy-link requests use it until another
                            // successful parse replaces it.
                            cookBookShareUrlFormat = String.format("https://share.cooking.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=share", acpId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The item set matches the recipe branch except that there is no add-to-menu
                    // case; getShareItems removes that item for this type.
                    switch (data1.get(position).getPictureId()) {
                        case R.drawable.umeng_socialize_wechat:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new ShareImage(activity, cover_url))
                                    .withText(desc).withTitle(name).withTargetUrl(cookBookShareUrlFormat).setCallback(new UMShareListener() {

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                }
                            }).share();
                            break;
                        case R.drawable.umeng_socialize_wxcircle:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new ShareImage(activity, cover_url))
                                    .withText(desc).withTitle(name).withTargetUrl(cookBookShareUrlFormat).setCallback(umShareListener).share();
                            break;
                        case R.drawable.sharelink:
                            final ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            LoadingHelper.show();
                            // Shortens the cookbook link stored in cookBookShareUrlFormat; the
                            // reply is handled the same way as in the recipe branch.
                            CloudApi.getShortLink(String.format(cookBookShareUrlFormat, acpId), new CloudApi.ResultCallback() {
                                @Override
                                public void result(Object info) {
                                    handleResponse((String) info);
                                }

                                public void handleResponse(String info) {
                                    try {
                                        JSONObject object = new JSONObject(info);
                                        int code = object.getInt("code");
                                        if (code == 0) {
                                            cmb.setText(object.getString("url"));
                                            SpUtils.put(activity, "copylink", object.getString("url"));
                                            Log.d("getCookBookShortLink", "result: " + object.getString("url"));
                                            showToast("复制成功");
                                        } else {
                                            Log.d("getCookBookShortLink", "error: " + object.getInt("code"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(activity, "获取出错 请稍候再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        // Uses the poster URL fetched at the end of showShareDialog; it holds the
                        // previous dialog's value until this dialog's fetch succeeds.
                        case R.drawable.sharepop_picshare:
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(new ShareImage(activity, cookBookShareImageUrl)).setCallback(umShareListener).share();
                            break;
                        case R.drawable.pop_report:
                            ToastUtils.makeText("感谢反馈").show();
                            break;
                        default:
                            // Save fallback for the cookbook sheet, the same as the recipe branch.
                            if (!PermissionUtils.hasStoragePermission()) {
                                DialogUtils.createPermissionDialog((Context) activity, 177);
                            } else {
                                Picasso.with(activity).load(shareImage.getImgUrl()).into(saveImageTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        ImageSaveUtils.saveBitmap(activity, bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                            }

                            break;
                    }
                }
                // Reached by every branch that did not return early, including the save branches,
                // whose downloads finish after the sheet has closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // For the recipe types, starts the poster request after the sheet is showing, so the
        // poster appears once the server replies.
        if (type == ShareType.SHARE_CB) {
            String cookBookId = "";
            try {
                // The data is parsed again here to get the cookbook id for the poster request; a
                // failure shows the hint and skips the request, leaving the sheet open without a
                // poster.
                CookBookIdBack acpSingle = com.alibaba.fastjson.JSON.parseObject(data, CookBookIdBack.class);
                if ((acpSingle).getCode() == 0) {
                    cookBookId = "" + (acpSingle).getData().getCookbook_id();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // If the code was not 0, cookBookId is still "" and the request is sent with an empty
            // id.
            CloudApi.getCookBookShareImage(cookBookId, new CloudApi.ResultCallback() {
                @Override
                public void result(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String result) {
                    // An empty reply is ignored silently, with no toast.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        Log.d("getCookBookShareImg", "login: " + result);
                        // On code 0 the cookbook reply carries the image link in url. It is stored
                        // for the poster-share item and loaded into the sheet's image view.
                        if (code == 0) {
                            String url = object.getString("url");
                            cookBookShareImageUrl = url;
                            Picasso.with(activity).load(url).into(shareImageView);
                        } else {
                            ToastUtils.makeText("获取失败 请检查网络").show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    ToastUtils.makeText("获取失败 请检查网络").show();
                }
            });
        } else if (type == ShareType.SHARE_ACP) {
            String cookBookId = "";
            try {
                AcpSingle acpSingle = new Gson().fromJson(data, AcpSingle.class);
                if ((acpSingle).getCode() == 0) {
                    cookBookId = "" + (acpSingle).getData().getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            CloudApi.getAcpShareImage(cookBookId, new CloudApi.ResultCallback() {
                @Override
                public void result(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        Log.d("getCookBookShareInfo", "login: " + result);
                        if (code == 0) {
                            // The recipe reply carries the image link in data, not url.
                            acpShareImageUrl = object.getString("data");
                            Picasso.with(activity).load(acpShareImageUrl).into(shareImageView);
                        } else {
                            ToastUtils.makeText("获取失败 请检查网络").show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    ToastUtils.makeText("获取失败 请检查网络").show();
                }
            });
        }
    }

    /**
     * Item lists cached for the life of the process; getShareItems builds each once and then only
     * adds or removes entries on later calls. acpShareList is shared by SHARE_ACP and SHARE_CB.
     */
    private static List<ShareBean> personalPageShareList;
    private static List<ShareBean> imageShareList;
    private static List<ShareBean> diaryShareList;
    private static List<ShareBean> acpShareList;
    /**
     * Single instances shared by every list, so contains and remove in getShareItems find them by
     * the same object.
     */
    private static ShareBean wechatBean;
    private static ShareBean wechatCircleBean;
    private static ShareBean sinaBean;
    private static ShareBean snapshotBean;
    private static ShareBean snapshotCircleBean;
    private static ShareBean saveToPhoneBean;
    private static ShareBean copyLinkBean;
    private static ShareBean posterSaveBean;
    private static ShareBean posterShareBean;
    private static ShareBean reportBean;
    private static ShareBean addToMenuBean;
    /**
     * Set on every showShareDialog call and read by showToast.
     */
    private static Activity activity;
    /**
     * Recipe link template; its one %s is replaced by the recipe id.
     */
    private static String acpShareUrlFormat = "https://share.cooking.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user&from=sharecard";
    /**
     * Starts as a template with one %s, but the SHARE_CB click branch replaces it with a finished
     * URL for the cookbook being shared.
     */
    private static String cookBookShareUrlFormat = "https://share.cooking.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=share&from=sharecard";
    /**
     * Filled by the asynchronous poster requests; both start empty and keep their last value
     * between dialogs.
     */
    private static String acpShareImageUrl = "";
    private static String cookBookShareImageUrl = "";

    /**
     * Returns the cached list for the type, building it on first use. On later calls it only
     * adjusts the entries that depend on the current state: the Sina entry, or the add-to-menu
     * entry for recipes.
     */
    private static List<ShareBean> getShareItems(ShareType type) {
        Log.d("ShareBoardPopWindow", "getData: "+type);
        // Ensures every bean exists before any list refers to it.
        initShareBeans();
        List<ShareBean> data = null;
        if (type == ShareType.SHARE_IMAGE || type == ShareType.PERSON_MAIN_PAGE) {
            if (imageShareList == null) {
                imageShareList = new ArrayList<>();
                imageShareList.add(wechatBean);
                imageShareList.add(wechatCircleBean);
            }
            // Sina appears only while com.sina.weibo is installed. The check runs on every call,
            // so installing or removing the app updates the cached list the next time a sheet
            // opens.
            if (AppUtils.isInstalled("com.sina.weibo") && !imageShareList.contains(sinaBean)) {
                imageShareList.add(sinaBean);
            } else if (!AppUtils.isInstalled("com.sina.weibo") && imageShareList.contains(sinaBean)) {
                imageShareList.remove(sinaBean);
            }
            data = imageShareList;
        } else if (type == ShareType.SHARE_DIARY) {
            if (diaryShareList == null) {
                diaryShareList = new ArrayList<>();
                diaryShareList.add(snapshotBean);
                diaryShareList.add(snapshotCircleBean);
                diaryShareList.add(wechatBean);
                diaryShareList.add(wechatCircleBean);
            }
            if (AppUtils.isInstalled("com.sina.weibo") && !diaryShareList.contains(sinaBean)) {
                diaryShareList.add(sinaBean);
            } else if (!AppUtils.isInstalled("com.sina.weibo") && diaryShareList.contains(sinaBean)) {
                diaryShareList.remove(sinaBean);
            }
            data = diaryShareList;
        } else if (type == ShareType.SHARE_PERSONAL_PAGE) {
            if (personalPageShareList == null) {
                personalPageShareList = new ArrayList<>();
                personalPageShareList.add(wechatBean);
                personalPageShareList.add(wechatCircleBean);
                personalPageShareList.add(saveToPhoneBean);
            }
            if (AppUtils.isInstalled("com.sina.weibo") && !personalPageShareList.contains(sinaBean)) {
                // Inserted at index 2, so the order becomes WeChat, Moments, Sina, save to phone.
                personalPageShareList.add(2, sinaBean);
            } else if (!AppUtils.isInstalled("com.sina.weibo") && personalPageShareList.contains(sinaBean)) {
                personalPageShareList.remove(sinaBean);
            }
            data = personalPageShareList;
        } else if (type == ShareType.SHARE_ACP) {
            if (acpShareList == null) {
                acpShareList = new ArrayList<>();
                acpShareList.add(wechatBean);
                acpShareList.add(wechatCircleBean);
                acpShareList.add(posterShareBean);
                acpShareList.add(copyLinkBean);
                acpShareList.add(reportBean);
                acpShareList.add(addToMenuBean);
            }
            // Add-to-menu is hidden only while a FullWebActivity instance exists and its
            // showAddAcp flag is false; otherwise it is appended again if it is missing.
            if (FullWebActivity.sFullWebActivity != null && !FullWebActivity.showAddAcp) {
                acpShareList.remove(addToMenuBean);
            } else if (!acpShareList.contains(addToMenuBean)) {
                acpShareList.add(addToMenuBean);
            }
            data = acpShareList;
        } else if (type == ShareType.SHARE_CB) {
            // Shares acpShareList with SHARE_ACP. If this type builds the list first, it starts
            // without add-to-menu, and a later recipe sheet appends that item at the end.
            if (acpShareList == null) {
                acpShareList = new ArrayList<>();
                acpShareList.add(wechatBean);
                acpShareList.add(wechatCircleBean);
                acpShareList.add(posterShareBean);
                acpShareList.add(copyLinkBean);
                acpShareList.add(reportBean);
            }
            // Cookbook sheets never offer add-to-menu, even when a recipe sheet built the shared
            // list with it.
            if (acpShareList.contains(addToMenuBean)) {
                acpShareList.remove(addToMenuBean);
            }
            data = acpShareList;
        } else {
            // Every ShareType constant has a branch above, so this is reached only for a null
            // type.
            throw new IllegalArgumentException("ShareType Param is Error");
        }
        return data;
    }

    /**
     * Creates each bean on first use. Labels are read from LanguageUtils once and then kept, so a
     * later language change does not update them.
     */
    private static void initShareBeans() {
        if (wechatBean == null) {
            wechatBean = new ShareBean(R.drawable.umeng_socialize_wechat,
                    LanguageUtils.getInstance().getString(R.string.share_wechat));
        }
        if (wechatCircleBean == null) {
            wechatCircleBean = new ShareBean(R.drawable.umeng_socialize_wxcircle,
                    LanguageUtils.getInstance().getString(R.string.share_wechat_circle));
        }
        if (sinaBean == null) {
            sinaBean = new ShareBean(R.drawable.umeng_socialize_sina,
                    LanguageUtils.getInstance().getString(R.string.share_sina));
        }
        if (snapshotBean == null) {
            // The two snapshot beans share one label and differ only in their icons.
            snapshotBean = new ShareBean(R.drawable.umeng_social_sharefriend,
                    LanguageUtils.getInstance().getString(R.string.share_snapshoot));
        }
        if (snapshotCircleBean == null) {
            snapshotCircleBean = new ShareBean(R.drawable.umeng_socialize_sharewxcircle,
                    LanguageUtils.getInstance().getString(R.string.share_snapshoot));
        }
        if (saveToPhoneBean == null) {
            saveToPhoneBean = new ShareBean(R.drawable.umeng_socialize_save_to_phone,
                    LanguageUtils.getInstance().getString(R.string.share_save_phone));
        }
        if (copyLinkBean == null) {
            copyLinkBean = new ShareBean(R.drawable.sharelink,
                    "复制链接");
        }
        if (posterSaveBean == null) {
            posterSaveBean = new ShareBean(R.drawable.sharepop_picsave,
                    "画报生成");
        }
        if (posterShareBean == null) {
            posterShareBean = new ShareBean(R.drawable.sharepop_picshare,
                    "画报分享");
        }
        if (reportBean == null) {
            reportBean = new ShareBean(R.drawable.pop_report,
                    "举报");
        }
        if (addToMenuBean == null) {
            addToMenuBean = new ShareBean(R.drawable.pop_add,
                    "添加到定制菜单");
        }
    }

    /**
     * Callback for the diary and main-page types.
     */
    public interface ShareCallback {
        /**
         * Receives the clicked item's drawable id, which tells the caller which platform was
         * chosen.
         */
        void canShare(int postition);
    }

    /**
     * Shows a toast on the UI thread of the last activity passed to showShareDialog; called before
     * any dialog has been opened, activity is still null.
     */
    public static void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(message).show();
            }
        });
    }
}
