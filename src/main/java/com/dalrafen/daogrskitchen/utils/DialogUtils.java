/*
 * Builds and shows the app's dialogs and popups as static helpers, each called with an Activity or
 * Context and, where a Dialog is made, returning it already shown. Most builders create an
 * AlertDialog, show it first and only then replace its window content and size, so the custom view
 * is what stays on screen. The three image previewers inflate one page view per path for a
 * ViewPager, load each image with Picasso when its page is instantiated, and close when the image
 * is tapped; the two that load by string also open a save/share popup on long press through
 * showSavePicPopup. Static fields carry state between calls: the single save popup, the last
 * chosen device row, and the timeout and alarm dialogs, which are reused so a repeat call only
 * updates the text of the one already showing.
 */
package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.activity.prepare.PrepareActivity;
import com.dalrafen.daogrskitchen.adapter.DeviceAdapter;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.view.MyViewPager;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.d_2;

/**
 * 创建各种类型的Dialog
 */
public class DialogUtils {
    private static final String TAG = "DialogUtils";
    /**
     * Row last reported by the device list's adapter; createDeviceChooseDialog resets it to 0 for
     * each new list and passes it to its listener on OK. Being static and public, it still holds
     * the last choice after that dialog has closed.
     */
    public static int selectedDeviceIndex = 0;
    /**
     * Only one save popup is tracked. A new call to showSavePicPopup dismisses any popup still
     * showing and overwrites this reference, and the preview dialogs dismiss and null it when
     * they close.
     */
    private static PopupWindow savePicPopup;
    /**
     * The one timeout dialog kept across calls, with timeoutContent as its message view;
     * showTimeoutDialog reuses both while the dialog is still showing.
     */
    private static AlertDialog timeoutDialog;
    /**
     * Alarm counterpart of timeoutDialog, with alarmContent as its message view; unlike
     * timeoutDialog it is set back to null by its button and by its dismiss listener.
     */
    private static AlertDialog alarmDialog;
    private static TextView timeoutContent;
    private static TextView alarmContent;


    /**
     * 根据布局文件显示弹窗
     */
    public static Dialog createLayoutDialog(Activity activity, int layoutId) {
        // show() comes before setContentView because an AlertDialog installs its built-in layout
        // when it is first shown, which would otherwise replace the layout set here.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout's own drawing visible,
        // with no default dialog frame around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(layoutId);
        window.setGravity(Gravity.CENTER);
        //点击外部时dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * 创建等待的动画加载窗体
     */
    public static Dialog createWaitDialog(Activity activity, String content) {
        // Same show-then-set order as createLayoutDialog, using the fixed dialog_wait_loading
        // layout.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_wait_loading);
        View decorView = window.getDecorView();
        // The message is set only if the layout really contains id_tv_wait_content, so a layout
        // without it shows no text instead of failing.
        if (decorView != null && decorView.findViewById(R.id.id_tv_wait_content) != null) {
            TextView content_msg = decorView.findViewById(R.id.id_tv_wait_content);
            content_msg.setText(content);
        }
        //点击外部时dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 设置dialog的内容是view
     */
    public static Dialog createViewDialog(Activity activity, View view) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The window type is set on the window before show() adds it; afterwards the caller's view
        // is put in and sized to the whole screen.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        // Width and height come from ScreenUtils, so the view is laid out over the full display,
        // for example 1080 by 1920 on such a screen.
        window.setLayout(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        //点击外部时dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 设置dialog的背景为透明色
     */
    public static Dialog createTransparentDialog(Activity activity, View view) {

        // Unlike the AlertDialog builders, a plain Dialog with the TransparentDialog style takes
        // its content before show(); only its size is changed after showing.
        Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Width is 80% of the screen, cut to an int: a 1080 px screen gives 864 px. Height wraps
        // the content.
        dialogWindow.setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 创建预览图片窗体
     */
    public static Dialog createImagePreviewDialog(Activity activity, int item_index, List<String> paths) {
        Log.d(TAG, "createImagePreview() called with: activity = [" + activity + "], item_index = [" + item_index + "], paths = [" + paths + "]");
        // The dialog is final so the page callbacks can dismiss it; they check isShowing() first
        // because a tap may arrive after it has already closed.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
        final Window window = dialog.getWindow();
        // Dimming is cleared and the background made transparent so the activity stays visible
        // behind the full-screen pager.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        window.setWindowAnimations(R.style.Pictures_Dialog_In);
        final View view = View.inflate(activity, R.layout.dialog_img_pre, null);
        final ViewPager vp_preview = view.findViewById(R.id.id_vp_dialog_imgpre);
        final TextView tv_textpage = view.findViewById(R.id.id_tv_dialog_textpage);
        // The counter is one-based: item_index 2 with 5 paths shows 3/5, and onPageSelected keeps
        // it in step as the user swipes.
        tv_textpage.setText((item_index + 1) + "/" + paths.size());

        vp_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tv_textpage.setText((i + 1) + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // One page view is inflated up front for each path, so views.size() equals paths.size()
        // and a position always gets the same view back.
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            View view1 = View.inflate(activity, R.layout.big_picture_load_layout, null);
            views.add(view1);
        }

        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // Each time a page is instantiated its image is loaded again from the local file;
                // an empty path leaves the page as inflated and starts no load.
                ImageView iv_load_img = views.get(position).findViewById(R.id.id_iv_load_img);
                final QMUILoadingView qpb_pro = views.get(position).findViewById(R.id.id_qpb_load_img);
                if (!TextUtils.isEmpty(paths.get(position))) {
                    qpb_pro.setVisibility(View.VISIBLE);
                    qpb_pro.start();
                    // Picasso loads from a File here, with no placeholder and picture_load_error
                    // shown on failure; the callback decides how the page can close the dialog.
                    com.squareup.picasso.Picasso.with(activity).load(new File(paths.get(position))).noPlaceholder().error(R.drawable.picture_load_error).into(iv_load_img, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Only after a successful load is a d_2 built around the image view;
                            // the listener given through setOnPhotoTapListener dismisses the
                            // preview if still showing and then requests a garbage collection.
                            d_2 attacher = new d_2(iv_load_img);
                            attacher.setOnPhotoTapListener(new d_2.d_3() {
                                @Override
                                public void a(View view, float v, float v1) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        System.gc();
                                    }
                                }

                                @Override
                                public void a() {

                                }
                            });
                            // The loading indicator is hidden and stopped in both onSuccess and
                            // onError, so it stops once Picasso reports back either way.
                            qpb_pro.setVisibility(View.GONE);
                            qpb_pro.stop();
                            attacher.e();

                        }

                        @Override
                        public void onError() {
                            // On error no d_2 is made, so a plain click listener on the image is
                            // what closes the dialog.
                            iv_load_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            qpb_pro.setVisibility(View.GONE);
                            qpb_pro.stop();
                        }
                    });
                }


                // The prebuilt view for this position is added to the pager and returned as the
                // page key, which isViewFromObject then matches by identity.
                container.addView(views.get(position));


                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the same prebuilt view leaves it in the list, ready to be added again
                // if the page is instantiated later.
                container.removeView(views.get(position));
            }
        });
        // setCurrentItem runs after the adapter is set, so the pager opens on the chosen image
        // rather than on page 0.
        vp_preview.setCurrentItem(item_index);
        // Content is set after show(), for the same reason as in createLayoutDialog.
        window.setContentView(view);
        //点击外部时dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 创建预览图片窗体
     */
    public static Dialog createNetImagePreviewDialog(Activity activity, String str_url, List<String> paths) {
        Log.d(TAG, "createNetImagePreview() called with: activity = [" + activity + "], str_url = [" + str_url + "], paths = [" + paths + "]");
        // Uses the Dialog_Fullscreen style, a black background and layout flags that let the
        // content extend into the status bar area.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
        final Window window = dialog.getWindow();
        //背景全黑
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //全屏设置
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        dialog.setCanceledOnTouchOutside(false);

        window.setWindowAnimations(R.style.Pictures_Dialog_In);
        // While the preview shows, the web activity's bars are switched to black if its static
        // instance exists; the dismiss listener restores them behind the same null check.
        if (FullWebActivity.sFullWebActivity != null) {
            FullWebActivity.sFullWebActivity.changeBarColorBlack();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (FullWebActivity.sFullWebActivity != null) {
                    try {
                        FullWebActivity.sFullWebActivity.restoreBarColor();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        final View view = View.inflate(activity, R.layout.dialog_img_pre, null);
        final MyViewPager vp_preview = view.findViewById(R.id.id_vp_dialog_imgpre);
        final TextView tv_textpage = view.findViewById(R.id.id_tv_dialog_textpage);
        // indexOf returns the first equal entry, so str_url should be one of paths; with duplicate
        // entries the first copy is the one that opens. With str_url at index 1 of 4 paths the
        // counter reads 2/4.
        int index = paths.indexOf(str_url);

        tv_textpage.setText((index + 1) + "/" + paths.size());

        vp_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tv_textpage.setText((i + 1) + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            View view1 = View.inflate(activity, R.layout.big_picture_load_layout, null);
            views.add(view1);
        }

        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                final ImageView iv_load_img = views.get(position).findViewById(R.id.id_iv_load_img);
                final QMUILoadingView qpb_pro = views.get(position).findViewById(R.id.id_qpb_load_img);
                if (!TextUtils.isEmpty(paths.get(position))) {
                    iv_load_img.setTag(paths.get(position));
                    qpb_pro.setVisibility(View.VISIBLE);
                    qpb_pro.start();
                    // The string itself goes to Picasso here, not wrapped in a File as in
                    // createImagePreviewDialog.
                    com.squareup.picasso.Picasso.with(activity).load((paths.get(position))).noPlaceholder().error(R.drawable.picture_load_error).into(iv_load_img, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            d_2 attacher = new d_2(iv_load_img);
                            attacher.setOnPhotoTapListener(new d_2.d_3() {
                                @Override
                                public void a(View view, float v, float v1) {
                                    if (dialog != null && dialog.isShowing()) {
                                        // A tap hides the page counter, dismisses and forgets any
                                        // save popup so it does not stay over the closed preview,
                                        // then dismisses the dialog and requests a garbage
                                        // collection.
                                        tv_textpage.setVisibility(View.INVISIBLE);
                                        if (savePicPopup != null) {
                                            if (savePicPopup.isShowing()) {
                                                savePicPopup.dismiss();
                                            }
                                            savePicPopup = null;
                                        }
                                        dialog.dismiss();
                                        System.gc();
                                    }
                                }

                                @Override
                                public void a() {

                                }
                            });
                            qpb_pro.setVisibility(View.GONE);
                            qpb_pro.stop();

                            // A long press reads the bitmap now shown in the image view and opens
                            // the save/share popup for it; returning false leaves the long press
                            // unconsumed.
                            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    Log.d(TAG, "onLongClick: 222");
                                    Bitmap bitmap = ((BitmapDrawable) iv_load_img.getDrawable()).getBitmap();
                                    if (bitmap != null) {
                                        DialogUtils.showSavePicPopup(activity, bitmap);
                                    }
                                    return false;
                                }
                            });
                            attacher.e();

                        }

                        @Override
                        public void onError() {
                            iv_load_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            qpb_pro.setVisibility(View.GONE);
                            qpb_pro.stop();
                        }
                    });
                }


                container.addView(views.get(position));


                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });
        vp_preview.setCurrentItem(index);
        window.setContentView(view);
        return dialog;
    }

    /**
     * 创建预览菜谱步骤图片窗体
     */
    public static Dialog createCookBookStepPreviewDialog(Activity activity, String str_url, List<String> paths, List<String> contexts) {
        Log.d(TAG, "createCookBookStepImagePreview() called with: activity = [" + activity + "], str_url = [" + str_url + "], paths = [" + paths + "], contexts = [" + contexts + "]");
        // Same black full-screen preview as createNetImagePreviewDialog, but the flags also hide
        // the navigation bar, with sticky immersive mode showing it only briefly after a swipe
        // from the edge.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
        final Window window = dialog.getWindow();
        //背景全黑
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //全屏设置
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.setCanceledOnTouchOutside(false);

        window.setWindowAnimations(R.style.Pictures_Dialog_In);
        if (FullWebActivity.sFullWebActivity != null) {
            FullWebActivity.sFullWebActivity.changeBarColorBlack();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    FullWebActivity.sFullWebActivity.restoreBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final View view = View.inflate(activity, R.layout.dialog_img_cookbookpre, null);
        final MyViewPager vp_preview = view.findViewById(R.id.id_vp_dialog_cookbookimgpre);
        final TextView tv_textpage = view.findViewById(R.id.id_tv_dialog_cookbooktextpage);
        final TextView tv_context = view.findViewById(R.id.id_tv_dialog_cookbooktextcontext);
        final LinearLayout ll_quick_start = view.findViewById(R.id.id_tv_dialog_quickstart);

        // The quick-start row appears only while PrepareActivity's static instance exists; its
        // label adds PrepareActivity.mac when that is non-empty, and a click calls quickStart() on
        // that instance, with any exception printed.
        if (PrepareActivity.sPrepareActivity != null) {
            ll_quick_start.setVisibility(View.VISIBLE);
            try {
                TextView pre_a_tv_default = view.findViewById(R.id.pre_a_tv_default);
                if (PrepareActivity.mac != null && !PrepareActivity.mac.isEmpty()) {
                    pre_a_tv_default.setText("默认设备：" + PrepareActivity.mac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll_quick_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        PrepareActivity.sPrepareActivity.quickStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        ImageView tv_cancel = view.findViewById(R.id.id_tv_dialog_close);
        // The close icon dismisses the dialog, which also runs the bar-colour restore in the
        // dismiss listener.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // step2 shows the one-based current step and step5 the total: str_url at index 1 of 4
        // paths gives 2 and 4. contexts is read at the same index, so it needs an entry for every
        // position in paths.
        int index = paths.indexOf(str_url);
        final TextView step2 = view.findViewById(R.id.id_tv_dialog_steptv2);
        final TextView step5 = view.findViewById(R.id.id_tv_dialog_steptv5);
        step2.setText(index + 1 + "");
        step5.setText(paths.size() + "");
        tv_context.setText(contexts.get(index));

        vp_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d(TAG, "onPageScrolled() called with: position = [" + i + "], positionOffset = [" + v + "], positionOffsetPixels = [" + i1 + "]");
            }

            @Override
            public void onPageSelected(int i) {

                // Step number, total and step text follow the selected page, again reading
                // contexts by page position.
                step2.setText((i + 1) + "");
                step5.setText(paths.size() + "");
                Log.d(TAG, "onPageSelected: " + i);
                tv_context.setText(contexts.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            View view1 = View.inflate(activity, R.layout.big_picture_load_layout, null);
            views.add(view1);
        }

        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                final ImageView iv_load_img = views.get(position).findViewById(R.id.id_iv_load_img);
                final QMUILoadingView qpb_pro = views.get(position).findViewById(R.id.id_qpb_load_img);
                if (!TextUtils.isEmpty(paths.get(position))) {
                    iv_load_img.setTag(paths.get(position));
                    qpb_pro.setVisibility(View.VISIBLE);
                    qpb_pro.start();
                    com.squareup.picasso.Picasso.with(activity).load((paths.get(position))).noPlaceholder().error(R.drawable.picture_load_error).into(iv_load_img, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            d_2 attacher = new d_2(iv_load_img);
                            attacher.setOnPhotoTapListener(new d_2.d_3() {
                                @Override
                                public void a(View view, float v, float v1) {
                                    if (dialog != null && dialog.isShowing()) {
                                        // Same close sequence as the network preview: hide the
                                        // counter, drop any save popup, then dismiss.
                                        tv_textpage.setVisibility(View.INVISIBLE);
                                        if (savePicPopup != null) {
                                            if (savePicPopup.isShowing()) {
                                                savePicPopup.dismiss();
                                            }
                                            savePicPopup = null;
                                        }
                                        dialog.dismiss();
                                        System.gc();
                                    }

                                }

                                @Override
                                public void a() {

                                }
                            });
                            qpb_pro.setVisibility(View.GONE);
                            qpb_pro.stop();

                            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    Log.d(TAG, "onLongClick: 111");
                                    // Same long-press path as the network preview, opening the
                                    // save/share popup for the shown bitmap.
                                    Bitmap bitmap = ((BitmapDrawable) iv_load_img.getDrawable()).getBitmap();
                                    if (bitmap != null) {
                                        DialogUtils.showSavePicPopup(activity, bitmap);
                                    }
                                    return false;
                                }
                            });
                            attacher.e();

                        }

                        @Override
                        public void onError() {
                            iv_load_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            qpb_pro.setVisibility(View.GONE);
                            qpb_pro.stop();
                        }
                    });
                }


                container.addView(views.get(position));


                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });
        vp_preview.setCurrentItem(index);
        window.setContentView(view);
        return dialog;
    }


    /**
     * 显示保存图片的窗体
     */
    public static void showSavePicPopup(final Activity activity, final Bitmap bitmap) {
        Log.d(TAG, "createSavePicDialog() called with: activity = [" + activity + "], bitmap = [" + bitmap + "]");
        // A popup still showing is dismissed before the shared reference is replaced, so these
        // calls leave at most one save popup on screen.
        if (savePicPopup != null && savePicPopup.isShowing()) {
            savePicPopup.dismiss();
        }
        // Size is screen width minus 40 px by a quarter of screen height: on a 1080 by 1920 screen
        // that is 1040 by 480.
        savePicPopup = new PopupWindow(ScreenUtils.getScreenWidth(activity) - 40, ScreenUtils.getScreenHeight(activity) / 4);
        savePicPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置view
        View view_save_pic = View.inflate(activity, R.layout.dialog_savepicture_layout, null);
        savePicPopup.setContentView(view_save_pic);
        // The popup is shown centred over the activity's decor view; its buttons are then looked
        // up in the inflated view and wired.
        savePicPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_save = view_save_pic.findViewById(R.id.id_dialog_save_pic);
        TextView tv_share = view_save_pic.findViewById(R.id.id_dialog_share_pic);
        TextView tv_cancel = view_save_pic.findViewById(R.id.id_dialog_cancel);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The success toast is shown only when the save gives a path.
                if (!ImageSaveUtils.saveBitmap(activity, bitmap).isEmpty()) {
                    ToastUtils.makeText(activity, R.string.set_save_success, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                }
                // The popup is dismissed only if showing, then the shared reference is cleared.
                // Another open may clear it first, so the reference is checked for null.
                if (savePicPopup != null && savePicPopup.isShowing()) {
                    savePicPopup.dismiss();
                    savePicPopup = null;
                }

            }
        });
        // Share closes the popup before ShareHelper.showShareDialog is called with the bitmap
        // wrapped in a ShareImage; of the three callbacks only onError shows a toast, success is
        // only logged.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePicPopup != null && savePicPopup.isShowing()) {
                    savePicPopup.dismiss();
                    savePicPopup = null;
                }
                ShareHelper.showShareDialog(activity, ShareType.SHARE_IMAGE, "", new ShareImage(activity, bitmap), null, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        Log.d(TAG, "onResult: 分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        ToastUtils.makeText(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                });
            }
        });
        // Cancel only dismisses the popup and clears the shared reference.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePicPopup != null && savePicPopup.isShowing()) {
                    savePicPopup.dismiss();
                    savePicPopup = null;
                }
            }
        });

    }

    /**
     * 显示设备等待窗体
     */
    public static Dialog createDeviceWaitingDialog(Activity activity, String content) {
        // Same as createWaitDialog but with the dialog_device_waiting layout; the text is set only
        // if that layout has id_tv_wait_content.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_device_waiting);
        View decorView = window.getDecorView();
        if (decorView != null && decorView.findViewById(R.id.id_tv_wait_content) != null) {
            TextView contentTv = decorView.findViewById(R.id.id_tv_wait_content);
            contentTv.setText(content);
        }
        // 点击外部时dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示确认窗体
     */
    public static Dialog createConfirmDialog(Activity activity, String content, View.OnClickListener onClickListener) {
        // Only the confirm button is wired, to the caller's listener, and nothing here dismisses
        // on confirm, so closing is left to that listener or the back key; outside touches do not
        // close it.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_confirm);
        View decorView = window.getDecorView();
        if (decorView != null && decorView.findViewById(R.id.tv_dialog_content) != null) {
            TextView contentTv = decorView.findViewById(R.id.tv_dialog_content);
            contentTv.setText(content);
        }
        if (decorView != null && decorView.findViewById(R.id.btn_dialog_confirm) != null) {
            Button confirmBtn = decorView.findViewById(R.id.btn_dialog_confirm);
            confirmBtn.setOnClickListener(onClickListener);
        }
        // 点击外部时dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示解绑确认窗体
     */
    public static Dialog createUnbindDialog(Activity activity, int resId, View.OnClickListener onClickListener) {
        // Content text comes from a string resource id; cancel dismisses, confirm goes to the
        // caller's listener without dismissing, and unlike createConfirmDialog a touch outside
        // closes it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_un_bind);
        View decorView = window.getDecorView();
        if (decorView != null && decorView.findViewById(R.id.tv_dialog_content) != null) {
            TextView contentTv = decorView.findViewById(R.id.tv_dialog_content);
            contentTv.setText(resId);
        }
        if (decorView != null && decorView.findViewById(R.id.btn_dialog_cancel) != null) {
            Button cancelBtn = decorView.findViewById(R.id.btn_dialog_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        if (decorView != null && decorView.findViewById(R.id.btn_dialog_confirm) != null) {
            Button confirmBtn = decorView.findViewById(R.id.btn_dialog_confirm);
            confirmBtn.setOnClickListener(onClickListener);
        }
        // 点击外部时dialog消失
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 选择设备的窗体
     */
    public static Dialog createDeviceChooseDialog(Context context, List<String> deviceList, final OnDeviceSelectListener listener) {
        // Shows deviceList through DeviceAdapter, records the adapter's reported row in
        // selectedDeviceIndex, and on OK dismisses and reports that row.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context, R.layout.dialog_device_choose, null);
        // A new list starts on its first row, not on the row chosen in an earlier dialog.
        selectedDeviceIndex = 0;

        ListView listDevice = view.findViewById(R.id.list_device_mac);
        Button btnOk = view.findViewById(R.id.btn_device_bind);
        final DeviceAdapter adapter = new DeviceAdapter(context, deviceList);
        listDevice.setAdapter(adapter);
        adapter.setListener(new DeviceAdapter.OnDeviceSelectedListener() {
            @Override
            public void onDeviceSelected(int selectedIndex) {
                selectedDeviceIndex = selectedIndex;
            }
        });
        // The dialog is dismissed before the listener runs, and the index passed is 0 if the
        // adapter never reported a selection.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDeviceSelected(selectedDeviceIndex);
                }
            }
        });
        // Content is set after show(), as in the other AlertDialog builders, so the custom list
        // replaces the default layout.
        window.setContentView(view);

        return dialog;
    }

    /**
     * create timeout dialog
     */
    public static void showTimeoutDialog(Context context, String content) {
        // A null context returns at once without showing or updating anything.
        if (context == null) {
            return;
        }
        // While a timeout dialog is showing, only its text is replaced, so repeated timeouts never
        // stack. timeoutDialog is not nulled on dismiss. isShowing() false, or a window no longer
        // attached, is what makes the next call build a new one.
        if (timeoutDialog != null && timeoutDialog.isShowing()
                && timeoutDialog.getWindow().getDecorView().getWindowToken() != null) {
            // 只更新内容
            timeoutContent.setText(content);
        } else {
            // A new dialog is built when none is showing; its view goes in through setView before
            // show(), unlike the builders that replace window content after showing.
            timeoutDialog = new AlertDialog.Builder(context).create();
            Log.d(TAG, "createTimeoutDialog: " + content + "," + context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_timeout, null);
            timeoutDialog.setView(view);
            timeoutContent = view.findViewById(R.id.tv_dialog_content);
            Button btn_confirm = view.findViewById(R.id.btn_dialog_confirm);
            timeoutContent.setText(content);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timeoutDialog.dismiss();
                }
            });
            timeoutDialog.show();
        }
    }

    /**
     * create alarm dialog
     */
    public static void showAlarmDialog(Context context, String content) {
        if (context == null) {
            return;
        }
        // Same reuse rule as showTimeoutDialog: while the alarm dialog is showing in an attached
        // window, only its text is replaced.
        if (alarmDialog != null && alarmDialog.isShowing()
                && alarmDialog.getWindow().getDecorView().getWindowToken() != null) {
            // 只更新内容
            alarmContent.setText(content);
        } else {
            alarmDialog = new AlertDialog.Builder(context).create();
            Log.d(TAG, "createAlarmDialog: " + content + "," + context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alarm, null);
            alarmDialog.setView(view);
            alarmContent = view.findViewById(R.id.tv_dialog_content);
            Button btn_confirm = view.findViewById(R.id.btn_dialog_confirm);
            alarmContent.setText(content);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alarmDialog.dismiss();
                    alarmDialog = null;
                }
            });
            // The dismiss listener also nulls alarmDialog, so a dismissal by back key resets it
            // the same way as the button does.
            alarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d(TAG, "onDismiss: ");
                    alarmDialog = null;
                }
            });
            alarmDialog.show();
        }
    }


    /**
     * create permission dialog
     */
    public static Dialog createPermissionDialog(final Context context, int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The view goes in through setView before show(), so it sits inside the AlertDialog's own
        // layout instead of replacing the whole window content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        dialog.setView(view);
        dialog.show();
        if (view != null && view.findViewById(R.id.tv_dialog_content) != null) {
            TextView contentTv = view.findViewById(R.id.tv_dialog_content);
            // The message text is chosen from requestCode by getPermissionMessage.
            String messageText = getPermissionMessage(requestCode);
            contentTv.setText(messageText);
        }

        if (view != null && view.findViewById(R.id.btn_dialog_cancel) != null) {
            Button cancelBtn = view.findViewById(R.id.btn_dialog_cancel);
            // Both button labels come from LanguageUtils rather than the layout.
            cancelBtn.setText(LanguageUtils.getInstance().getString(R.string.tip_permission_cancel));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        if (view != null && view.findViewById(R.id.btn_dialog_confirm) != null) {
            Button confirmBtn = view.findViewById(R.id.btn_dialog_confirm);
            confirmBtn.setText(LanguageUtils.getInstance().getString(R.string.tip_permission_confirm));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm dismisses, then opens this app's details page in system settings
                    // using a package URI of the context's package name; FLAG_ACTIVITY_NEW_TASK
                    // lets this start from a Context that is not an Activity.
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            });
        }
        // 点击外部时dialog消失
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * get permission message
     */
    private static String getPermissionMessage(int requestCode) {
        // Only request codes 177 and 473 map to a message, the storage and camera tips; any other
        // code returns messageText unchanged from its initial value.
        String messageText = "";
        switch (requestCode) {
            case 177:
                messageText = LanguageUtils.getInstance().getString(R.string.tip_permission_storage);
                break;
            case 473:
                messageText = LanguageUtils.getInstance().getString(R.string.tip_permission_camera);
                break;
        }
        return messageText;
    }

    /**
     * 悬浮窗体  保存食谱窗体
     */
    public static void showSaveRecipeDialog(Activity activity, final OnSaveChoiceListener listener) {
        //设置view
        View view = View.inflate(activity, R.layout.dialog_save_recipe, null);
        // Width spans the full screen and height wraps the content; with Gravity.BOTTOM |
        // Gravity.LEFT the dialog sits along the bottom edge.
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        ScreenUtils.getScreenHeight(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();

        //设置点击界面不消失
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        //设置悬浮窗布局
        window.setContentView(view);

        window.setWindowAnimations(R.style.PopWindow_in_out);

        View dismiss = view.findViewById(R.id.tv_dialog_discard);
        // Discard reports false, save reports true, and back only dismisses without calling the
        // listener; where the listener is called it runs before the dismiss.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSaveChoice(false);
                dialog.dismiss();
            }
        });
        View back = view.findViewById(R.id.tv_dialog_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View confirm = view.findViewById(R.id.tv_dialog_save);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSaveChoice(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * dp转px
     */
    private static int dpToPx(Context context, int dpValue) {
        // Multiplies by the display density and adds 0.5 before the int cast to round to the
        // nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 保存食谱窗体的选择回调
     */
    public interface OnSaveChoiceListener {
        /**
         * @param save true为保存，false为放弃
         */
        void onSaveChoice(boolean save);
    }

    /**
     * 设备选择回调
     */
    public interface OnDeviceSelectListener {
        /**
         * @param deviceIndex select device index
         */
        void onDeviceSelected(int deviceIndex);
    }
}
