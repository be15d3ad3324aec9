/*
 * Runs the app's main screen: a bottom RadioGroup of four tabs, each tied to a fragment that is
 * stored in a SparseArray under keys 0 to 3, tagged "main" plus its key, and switched by hiding
 * every fragment except one. A top bar offers add, scan, collection and search actions; their
 * targets depend on currentTab and on the stored "device_token", and an empty token sends the user
 * to login first. On each resume, until the scan has run once, it looks for a shared link, first
 * as a QR code in the newest camera or screenshot photo and then on the clipboard, and offers to
 * open it in a dialog. EventBus subscribers, registered in initFragments and removed in onDestroy,
 * let other screens switch tabs, report upload progress, recolor the top bar and force a fresh
 * login. It also handles first-launch guides, privacy consent, update checks and push alias setup.
 */
package com.dalrafen.daogrskitchen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.account.NewUserTagActivity;
import com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivity;
import com.dalrafen.daogrskitchen.bean.ACPBean;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.decode.BarcodeFormats;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.fragment.MainSearchFragment;
import com.dalrafen.daogrskitchen.fragment.WxContentFragment;
import com.dalrafen.daogrskitchen.fragment.device.KitchenFragment;
import com.dalrafen.daogrskitchen.helper.VoiceRecognizer;
import com.dalrafen.daogrskitchen.openjs.OnJsOpen;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.AppInfo;
import com.dalrafen.daogrskitchen.utils.AppUpdater;
import com.dalrafen.daogrskitchen.utils.CacheUtils;
import com.dalrafen.daogrskitchen.utils.ClickThrottle;
import com.dalrafen.daogrskitchen.utils.DisplayUtils;
import com.dalrafen.daogrskitchen.utils.ImageSaver;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.StartupHelper;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.qrcode.QrCodeDecoder;
import com.dalrafen.daogrskitchen.view.a.HomeGuide2;
import com.dalrafen.daogrskitchen.view.a.HomeGuide3;
import com.dalrafen.daogrskitchen.view.a.HomeGuideApply;
import com.dalrafen.daogrskitchen.view.a.HomeGuideCollect;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.CookieManager;
import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yw.game.floatmenu.FloatMenuView;
import com.yw.game.floatmenu.c_2;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Tab changes arrive through OnCheckedChangeListener, and web pages switch tabs through
 * OnJsOpen.open; both end in changeFragment.
 */
public class MainActivity extends MainBaseActivity implements RadioGroup.OnCheckedChangeListener, OnJsOpen {

	private static final String TAG = "MainActivity";
	/**
	 * Set in initData so other code can reach the running screen; each new instance overwrites it
	 * and nothing here clears it.
	 */
	public static MainActivity sMainActivity;
	c_2 floatMenuView;
	/**
	 * Filled with three entries in initData and read only by initFloatMenu.
	 */
	List<com.yw.game.floatmenu.b_2> floatMenuItems = new ArrayList<>();
	AlertDialog loadingDialog;
	/**
	 * Cached copy of the "device_token" preference, read in initData and again on every onResume;
	 * listeners created in initData read this field when they run, so they always see the latest
	 * cached value. Empty means logged out, and "visitor_user" is treated as a guest.
	 */
	String token;
	/**
	 * Maps tab index to fragment; changeFragment walks it to show one entry and hide the rest.
	 */
	private SparseArray<BaseFragment> fragments;
	private BaseFragment kitchenFragment;

	private BaseFragment homeFragment;


	private BaseFragment cookbookFragment;
	private BaseFragment myFragment;
	/**
	 * Taken from the "open_id" intent extra in initFragments, falling back to WechatAccountStore
	 * when the extra is empty.
	 */
	private String openId;
	/**
	 * Reread from preferences, defaulting to "visitor_user", in attachFragments and when the own
	 * tab is selected; downloadShareCard sends it.
	 */
	private String userToken;

	@BindView(R.id.id_device_acp_search_unfocus)
	EditText editTextsearchunfocus;
	@BindView(R.id.id_main_activity_acp)
	RadioButton idMainActivityAcp;
	@BindView(R.id.id_main_activity_kitchen)
	RadioButton idMainActivityKitchen;
	@BindView(R.id.id_main_activity_own)
	RadioButton idMainActivityOwn;
	@BindView(R.id.id_main_activity_recipe)
	RadioButton idMainActivityRecipe;
	@BindView(R.id.id_device_add)
	ImageView idMainActivityadd;
	@BindView(R.id.id_device_addtv)
	TextView idMainActivityaddtv;
	@BindView(R.id.id_device_favoritytv)
	TextView idMainActivityfavoritytv;
	@BindView(R.id.id_device_scan_top)
	ImageView idMainActivityscantop;
	@BindView(R.id.id_device_scantv)
	TextView idMainActivityscantv;
	@BindView(R.id.id_rg_main_activity_group)
	RadioGroup idRgMainActivityGroup;
	@BindView(R.id.id_main_activity_container)
	RelativeLayout mainContainer;
	@BindView(R.id.id_device_toplayout_new)
	AutoRelativeLayout topLayout;

	/**
	 * Shared by all four tab-button click listeners: once any of them triggers a refresh, all four
	 * are locked out for 3000 ms.
	 */
	boolean canClick = true;

	/**
	 * DATE_MODIFIED of the last photo whose link was offered; it starts at 1 so the first photo
	 * found compares as new, and checkSharePhoto uses it to avoid offering the same picture twice
	 * in one session.
	 */
	private long last = 1;

	/**
	 * At most one upload bar is tracked; each upload handler dismisses the previous one and clears
	 * this field before showing its own.
	 */
	private TSnackbar snackbar;
	private Boolean unusedFlag = false;

	/**
	 * 0 home, 1 kitchen, 2 cookbook, 3 own. Only onCheckedChanged sets it, and the add buttons
	 * read it to pick their target.
	 */
	private int currentTab = 0;

	private int lastTabIndex = 0;

	String picArrayJson = "";
	/**
	 * Paths of photos already scanned, persisted as JSON under "picArrayString" so the same photo
	 * is not offered again across launches.
	 */
	ArrayList<String> picPaths = new ArrayList<>();
	Gson gson = new Gson();
	public int screenHeight = 0; //屏幕高度
	int selectedIndex = -1;

	/**
	 * Set once checkSharePhoto gets past its permission check; after that onResume stops
	 * scheduling the scan.
	 */
	boolean photoChecked = false;

	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target, so a local one
	 * could be collected before onBitmapLoaded runs.
	 */
	private Target shareImageTarget;

	/**
	 * Relaunches with the same intent, so the new instance receives the same extras.
	 */
	private void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		sMainActivity = this;
		screenHeight = ScreenUtils.getScreenHeight(this);
		DisplayUtils.logScreenMetrics(this);
		Log.d(TAG, "onCreateNext: " + (savedInstanceState == null) + "," + LanguageUtils.getInstance().isChinese());
		// Order matters: initFragments registers with EventBus and fills fragments, then the radio
		// listener is set, the fragments are added by attachFragments, and only then can
		// changeFragment(0) show the home tab.
		initFragments(savedInstanceState);
		setRadioListener();
		attachFragments();
		changeFragment(0);
		StartupHelper.getInstance().start();
		fetchAcpList();
		// Read before any listener below can run; the click handlers use this field rather than
		// reading preferences themselves.
		token = (String) SpUtils.get(this, "device_token", "");
		//如果授权登录界面存在，则将其 finish()
		if (WXEntryActivity.wxEntryActivityToKill != null) {
			WXEntryActivity.wxEntryActivityToKill.finish();
		}
		showWebLoadDialog();
		// The dialog appears on every launch until its confirm button stores true under
		// "AGREEN_PRIVACY".
		Boolean isAgreePrivacy = (Boolean) SpUtils.get(this, "AGREEN_PRIVACY", false);
		if (!isAgreePrivacy) {
			createPrivacyDialog();
		}

		// These per-button click listeners run alongside onCheckedChanged. A refresh fires only
		// when ClickThrottle.isWithinDoubleClickWindow returns true, and then canClick blocks
		// every tab button for 3000 ms. The button-to-index mapping (acp 0, recipe 2, kitchen 1,
		// own 3) matches the cases in refreshPage2.
		idMainActivityAcp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canClick) {
					if (ClickThrottle.isWithinDoubleClickWindow()) {
						refreshPage2(0);
						canClick = false;
						// A Handler made on the main thread; the posted runnable reopens canClick
						// after three seconds.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canClick = true;
							}
						}, 3000);
					}
				}
			}
		});
		idMainActivityRecipe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canClick) {
					if (ClickThrottle.isWithinDoubleClickWindow()) {
						refreshPage2(2);
						canClick = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canClick = true;
							}
						}, 3000);
					}
				}
			}
		});
		idMainActivityKitchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canClick) {
					if (ClickThrottle.isWithinDoubleClickWindow()) {
						refreshPage2(1);
						canClick = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canClick = true;
							}
						}, 3000);
					}
				}

			}
		});
		idMainActivityOwn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canClick) {
					if (ClickThrottle.isWithinDoubleClickWindow()) {
						refreshPage2(3);
						canClick = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canClick = true;
							}
						}, 3000);
					}
				}
			}
		});

		restoreBarColor();

		// Requires a login first. After that, ClickThrottle.isClickIntervalElapsed must allow the
		// click. Tabs 0 and 3 open AddCookingProcessActivity, tab 1 posts 6 under
		// "changeKitchenFragment" for the kitchen fragment, and tab 2 opens AddCookBookActivity
		// with no item.
		idMainActivityadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (token.isEmpty()) {
					ToastUtils.makeText("请先登录").show();
					gotoLoginActivityWithReturnAllowed();
				} else if (ClickThrottle.isClickIntervalElapsed()) {

					switch (currentTab) {
						case 0:
						case 3:
							Intent intent = new Intent(MainActivity.this, AddCookingProcessActivity.class);
							intent.putExtra("action", "nomal");
							baseActivity.startActivity(intent);
							break;
						case 1:
							EventBus.getDefault().post(6, "changeKitchenFragment");
							break;
						case 2:
							AddCookBookActivity.start(MainActivity.this, null, false);
							break;
					}
				}

			}
		});
		// Text label next to the add icon with identical logic; any change to one handler has to
		// be copied to the other.
		idMainActivityaddtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (token.isEmpty()) {
					ToastUtils.makeText("请先登录").show();
					gotoLoginActivityWithReturnAllowed();

				} else if (ClickThrottle.isClickIntervalElapsed()) {
					switch (currentTab) {
						case 0:
						case 3:
							Intent intent = new Intent(MainActivity.this, AddCookingProcessActivity.class);
							intent.putExtra("action", "nomal");
							baseActivity.startActivity(intent);
							break;
						case 1:
							EventBus.getDefault().post(6, "changeKitchenFragment");
							break;
						case 2:
							AddCookBookActivity.start(MainActivity.this, null, false);
							break;
					}
				}

			}
		});
		// Opens CameraActivity with request code 0. onActivityResult in this class does not branch
		// on that code; it only forwards every result to UMShareAPI.
		idMainActivityscantop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickThrottle.isClickIntervalElapsed()) {
					Intent intent = new Intent(MainActivity.this, CameraActivity.class);
					startActivityForResult(intent, 0);
				}

			}
		});
		idMainActivityscantv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ClickThrottle.isClickIntervalElapsed()) {
					Intent intent = new Intent(MainActivity.this, CameraActivity.class);
					startActivityForResult(intent, 0);
				}
			}

		});
		// The collection icon and its label at the handler below open the same list page with the
		// token in its query. They differ only in which guide flag they clear: this one clears
		// "showGuideWebPic" and the label clears "showGuideViewCollect".
		idMainActivitymycollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (token.isEmpty()) {
					ToastUtils.makeText("请先登录").show();
					gotoLoginActivityWithReturnAllowed();
				} else {
					Intent intent = new Intent(MainActivity.this, FunctionActivity.class);
					intent.putExtra("url", "https://oven.vendor.example/static/list/index.html#/my_collect?token=" + token + "&urlMode=collect");
					intent.putExtra("flag", 4);
					baseActivity.startActivity(intent);
					SpUtils.put(MainActivity.this, "showGuideWebPic", false);
				}

			}
		});
		idMainActivityfavoritytv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (token.isEmpty()) {
					ToastUtils.makeText("请先登录").show();
					gotoLoginActivityWithReturnAllowed();
				} else {
					Intent intent = new Intent(MainActivity.this, FunctionActivity.class);
					intent.putExtra("url", "https://oven.vendor.example/static/list/index.html#/my_collect?token=" + token + "&urlMode=collect");
					intent.putExtra("flag", 4);
					baseActivity.startActivity(intent);
					SpUtils.put(MainActivity.this, "showGuideViewCollect", false);
				}
			}
		});
		// The field is made non-focusable in onCheckedChanged, so a tap behaves like a button. The
		// hint tells the tabs apart because only the own tab sets "搜索我的烹饪程序/智能菜谱"; in that case an
		// empty search_key opens the user's full list in DeviceControlActivity, and every other
		// tab opens FullActivity with 108.
		editTextsearchunfocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (editTextsearchunfocus.getHint().equals("搜索我的烹饪程序/智能菜谱")) {
					String real_URL = String.format("https://oven.vendor.example/static/list/index.html#/acp_list?token=%s&scope=mine&search_key=%s", token, "");

					Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
					intent.putExtra("url", real_URL);
					startActivity(intent);
				} else {
					FullActivity.openActivity(MainActivity.this, 108);
				}
			}
		});
		// The IME search action is always consumed by returning true, and a toast appears only
		// when the trimmed text is not empty; other actions return false and keep their default
		// handling.
		editTextsearchunfocus.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(editTextsearchunfocus.getText().toString().trim())) {
						Toast.makeText(baseActivity, "搜索", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});

		if (NetworkUtils.isNetworkAvailable(this)) {
		}

		// All three entries reuse the app logo bitmap; only the titles differ.
		floatMenuItems.add(new com.yw.game.floatmenu.b_2("蒸烤箱", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
		floatMenuItems.add(new com.yw.game.floatmenu.b_2("烤箱", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
		floatMenuItems.add(new com.yw.game.floatmenu.b_2("微蒸烤", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
		// The check starts after a 1500 ms delay on myHandler, so onDestroy can cancel it if it
		// has not run yet.
		checkUpdate("https://ota.vendor.example/static/file/meida.txt");
		try {
			//已检查过的图片路径
			picArrayJson = (String) SpUtils.get(this, "picArrayString", "");
			Logger.json(picArrayJson);
			if (!picArrayJson.isEmpty()) {
				picPaths = gson.fromJson(picArrayJson, ArrayList.class);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		// The home guide shows 2000 ms after startup until dismissGuideView3 stores false under
		// "showGuideHome".
		boolean isFirstGuide = (Boolean) SpUtils.get(this, "showGuideHome", true);
		if (isFirstGuide) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showGuideView0();
				}
			}, 2000);

		}
		// Liveness is reported only for a real login, never for an empty token or the
		// "visitor_user" guest.
		if (!token.isEmpty() && !token.equals("visitor_user")) {
			livenessPush();
		}
		jpushSignIn();
		Log.d(TAG, "onCreateNext: " + AppInfo.describe(this));
		// Passes the cached token; checkNewUserIfNeeded skips the server call when it is empty.
		checkNewUserIfNeeded(token);

	}


	@Override
	protected View getNetTipView() {

		return null;
	}

	/**
	 * RxPermissions emits a single Boolean that is true only if all four permissions are granted;
	 * the result is only logged, so a denial changes nothing here.
	 */
	private void requestPermissions() {
		@SuppressLint("CheckResult") RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions
				.request(
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA,
						Manifest.permission.SYSTEM_ALERT_WINDOW)

				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						Log.d(TAG, "accept: " + aBoolean);
					}
				});
	}

	private void setRadioListener() {
		idRgMainActivityGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Registering with EventBus happens first, and onDestroy undoes it. When state is restored,
	 * the FragmentManager already holds the fragments under tags "main0" to "main3", so those are
	 * reused; a new one is made only for a missing tag, and no tab ends up with two copies.
	 */
	private void initFragments(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		fragments = new SparseArray<>();

		if (getIntent() != null) {
			openId = getIntent().getStringExtra("open_id");
			if (TextUtils.isEmpty(openId)) {
				openId = WechatAccountStore.getOpenId(this);
			}
		}

		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		if (savedInstanceState != null) {

			BaseFragment home = (BaseFragment) fragmentManager.findFragmentByTag("main" + 0);
			BaseFragment kitchen = (BaseFragment) fragmentManager.findFragmentByTag("main" + 1);
			BaseFragment cookbook = (BaseFragment) fragmentManager.findFragmentByTag("main" + 2);
			BaseFragment my = (BaseFragment) fragmentManager.findFragmentByTag("main" + 3);
			if (home != null) {
				homeFragment = home;
			} else {
				// The two %s slots take the stored token, or "visitor_user" if none is stored, and
				// the current language code.
				String url = String.format("https://oven.vendor.example/static/list/index.html#/cook_program?token=%s&lang=%s&company=brand", SpUtils.get(this, "device_token", "visitor_user"), LanguageUtils.getInstance().getLanguage());
				homeFragment = MainSearchFragment.newInstance(url, false);
			}
			fragments.put(0, homeFragment);

			if (kitchen != null) {
				kitchenFragment = kitchen;
			} else {
				kitchenFragment = new KitchenFragment();
			}

			fragments.put(1, kitchenFragment);


			if (cookbook != null) {
				cookbookFragment = cookbook;
			} else {
				cookbookFragment = new WxContentFragment();
			}
			fragments.put(2, cookbookFragment);


			if (my != null) {
				myFragment = my;
			} else {
				myFragment = new WxContentFragment();
			}
			fragments.put(3, myFragment);
		} else {
			// Fresh start: all four fragments are created new, the home one with the same token
			// and language URL used for restoring.
			String url = String.format("https://oven.vendor.example/static/list/index.html#/cook_program?token=%s&lang=%s&company=brand", SpUtils.get(this, "device_token", "visitor_user"), LanguageUtils.getInstance().getLanguage());
			homeFragment = MainSearchFragment.newInstance(url, false);
			fragments.put(0, homeFragment);

			kitchenFragment = new KitchenFragment();
			fragments.put(1, kitchenFragment);

			cookbookFragment = new WxContentFragment();
			fragments.put(2, cookbookFragment);

			myFragment = new WxContentFragment();
			fragments.put(3, myFragment);
		}


	}

	@SuppressLint("MissingPermission")
	@Override
	protected void onResume() {
		// Runs on every return to this screen, including after login, so the token and tab
		// visibility reflect any changes made elsewhere.
		Log.d(TAG, "onResume: ");
		super.onResume();
		MobclickAgent.onResume(this);
		token = (String) SpUtils.get(this, "device_token", "");
		EventBus.getDefault().post("", "recipe_dialog");

		topLayout.setVisibility(View.VISIBLE);
		idRgMainActivityGroup.setVisibility(View.VISIBLE);
		closeInputMethod();
		// The final visibility depends only on the language: bars show for Chinese and are hidden
		// otherwise, overriding the two VISIBLE calls above.
		topLayout.setVisibility(LanguageUtils.getInstance().isChinese() ? View.VISIBLE : View.GONE);    //更换布局
		idRgMainActivityGroup.setVisibility(LanguageUtils.getInstance().isChinese() ? View.VISIBLE : View.GONE);    //更换布局

		// Outside Chinese, attachFragments adds only the kitchen fragment when the language is not
		// "zh", so the screen is forced to index 1.
		if (!LanguageUtils.getInstance().isChinese() && currentIndex != 1) {
			changeFragment(1);
		}
		// The scan is scheduled 2500 ms after each resume until photoChecked becomes true; without
		// storage permission it is retried on every later resume.
		if (!photoChecked) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkSharePhoto();
				}
			}, 2500);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The result is only logged and errors are ignored, so this call does not change any screen
	 * state.
	 */
	private void fetchAcpList() {

		CloudApi.getTestAcp(new CloudApi.ResultCallback() {
			@Override
			public void result(Object o) {
				handleResult((ACPBean) o);
			}

			public void handleResult(ACPBean o) {
				Log.d(TAG, "result: " + o);
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * Adds the fragments in the order my, cookbook, kitchen, home, each tagged "main" plus its
	 * index to match the lookups in initFragments. The isAdded checks skip fragments the
	 * FragmentManager restored, because adding an already-added fragment throws. Outside "zh" only
	 * the kitchen fragment is attached.
	 */
	private void attachFragments() {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		if ("zh".equals(LanguageUtils.getInstance().getLanguage())) {
			if (myFragment != null && !myFragment.isAdded()) {

				String token = (String) SpUtils.get(this, "device_token", "visitor_user");
				if (token != null) {
					userToken = (String) SpUtils.get(this, "device_token", "visitor_user");
					// Runtime permissions are requested only for a real login, not for the
					// "visitor_user" default.
					if (!userToken.isEmpty() && !"visitor_user".equals(userToken)) {
						requestPermissions();
					}
					// Arguments are set before the fragment is added, and the fragment reads
					// "index" and "page_url" from them.
					Bundle bundle = new Bundle();
					bundle.putInt("index", 3);
					bundle.putString("page_url", "https://oven.vendor.example/static/list/index.html#/my?token=" + userToken);
					Log.d(TAG, "initData: 20200212提取 token");
					Log.d(TAG, "initData: 20200212提取https://oven.vendor.example/static/list/index.html#/my?token=");
					myFragment.setArguments(bundle);
					ft.add(R.id.id_ll_main_activity_container, myFragment, "main" + 3);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("index", 3);
					// The template has no placeholder, so String.format returns it unchanged and
					// the page gets an empty token.
					bundle.putString("page_url", String.format("https://oven.vendor.example/static/list/index.html#/my?token=", ""));
					Log.d(TAG, "initData: 20200212提取2" + String.format("https://oven.vendor.example/static/list/index.html#/my?token=", userToken));
					myFragment.setArguments(bundle);
					ft.add(R.id.id_ll_main_activity_container, myFragment, "main" + 3);
				}

			}

			if (cookbookFragment != null && !cookbookFragment.isAdded()) {

				String token = (String) SpUtils.get(this, "device_token", "");
				if (token != null) {
					userToken = (String) SpUtils.get(this, "device_token", "visitor_user");

					Bundle bundle = new Bundle();
					bundle.putInt("index", 2);
					bundle.putString("page_url", "https://oven.vendor.example/static/list/index.html#/cookbook?token=" + userToken);
					Log.d(TAG, "initData: 20200213提取https://oven.vendor.example/static/list/index.html#/cookbook?token=");
					cookbookFragment.setArguments(bundle);
					ft.add(R.id.id_ll_main_activity_container, cookbookFragment, "main" + 2);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("index", 2);
					bundle.putString("page_url", "https://oven.vendor.example/static/list/index.html#/cookbook?token=");
					cookbookFragment.setArguments(bundle);
					ft.add(R.id.id_ll_main_activity_container, cookbookFragment, "main" + 2);
				}

			}

			if (kitchenFragment != null && !kitchenFragment.isAdded()) {
				ft.add(R.id.id_ll_main_activity_container, kitchenFragment, "main" + 1);
			}
			if (homeFragment != null && !homeFragment.isAdded()) {
				ft.add(R.id.id_ll_main_activity_container, homeFragment, "main" + 0);
			}
		} else {

			if (kitchenFragment != null && !kitchenFragment.isAdded()) {
				ft.add(R.id.id_ll_main_activity_container, kitchenFragment, "main" + 1);
			}

		}

		// commitAllowingStateLoss lets the transaction run even after state is saved; the price is
		// that the change can be lost if the activity is later restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Last index passed to changeFragment. It is kept apart from currentTab, which only
	 * onCheckedChanged sets; onResume and uploadEnd read this value.
	 */
	private int currentIndex;

	/**
	 * Shows the fragment whose key equals index and hides every other one; null entries are
	 * skipped, and an index with no entry hides them all. Example: index 2 hides 0, 1 and 3 and
	 * shows 2, in one transaction. checkNet runs before the switch.
	 */
	public void changeFragment(int index) {
		this.currentIndex = index;
		checkNet();
		Log.d(TAG, "changeFragment: index" + index);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			int key = fragments.keyAt(i);
			BaseFragment fragment = fragments.get(key);
			if (fragment == null) continue;
			if (key != index) {
				ft.hide(fragment);
			} else {
				ft.show(fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each case shows both bars, switches the fragment, sets the add label and currentTab, and
		// recolors the top bar; the hint and focus changes apply only in Chinese. The kitchen case
		// posts "loadHomePageSmartKitchen", while the recipe and own cases both post
		// "loadHomePageMy".
		switch (checkedId) {
			case R.id.id_main_activity_acp:
				changeSKBarColorByAction("white");
				if (LanguageUtils.getInstance().isChinese()) {
					editTextsearchunfocus.setHint("搜索烹饪程序/智能菜谱/频道");
					editTextsearchunfocus.setFocusable(false);
				}
				topLayout.setVisibility(View.VISIBLE);
				idRgMainActivityGroup.setVisibility(View.VISIBLE);

				changeFragment(0);
				idMainActivityaddtv.setText("添加");
				currentTab = 0;
				break;
			case R.id.id_main_activity_kitchen:
				if (LanguageUtils.getInstance().isChinese()) {
					editTextsearchunfocus.setHint("搜索烹饪程序/智能菜谱/频道");
					editTextsearchunfocus.setFocusable(false);
				}
				topLayout.setVisibility(View.VISIBLE);
				idRgMainActivityGroup.setVisibility(View.VISIBLE);

				changeFragment(1);
				currentTab = 1;
				idMainActivityaddtv.setText("设备");
				changeSKBarColorByAction("orange");
				EventBus.getDefault().post("", "loadHomePageSmartKitchen");
				break;
			case R.id.id_main_activity_recipe:
				changeSKBarColorByAction("white");
				if (LanguageUtils.getInstance().isChinese()) {
					editTextsearchunfocus.setHint("搜索烹饪程序/智能菜谱/频道");
					editTextsearchunfocus.setFocusable(false);
				}
				topLayout.setVisibility(View.VISIBLE);
				idRgMainActivityGroup.setVisibility(View.VISIBLE);

				changeFragment(2);
				currentTab = 2;
				idMainActivityaddtv.setText("菜谱");

				EventBus.getDefault().post("", "loadHomePageMy");
				break;
			case R.id.id_main_activity_own:
				userToken = (String) SpUtils.get(this, "device_token", "visitor_user");
				currentTab = 3;
				changeSKBarColorByAction("white");
				if (LanguageUtils.getInstance().isChinese()) {
					editTextsearchunfocus.setHint("搜索我的烹饪程序/智能菜谱");
					editTextsearchunfocus.setFocusable(false);
				}
				topLayout.setVisibility(View.VISIBLE);
				idRgMainActivityGroup.setVisibility(View.VISIBLE);

				changeFragment(3);
				idMainActivityaddtv.setText("添加");
				EventBus.getDefault().post("", "loadHomePageMy");
				break;
			default:
				break;
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "changeFragment")
	public void onChange(int index) {
		// performClick on the child at index runs the same path as a tap: it checks the button,
		// which fires onCheckedChanged and also the click listener from initData. The index is a
		// child position, so it picks the intended tab only if the layout lists the buttons in tab
		// order; a position past the last child gives null and throws.
		idRgMainActivityGroup.getChildAt(index).performClick();
	}

	/**
	 * 网页调用 openVoice(2)、openOwn(3)、changeTab(n)：切换到对应的底部标签（在 JS 线程上调用，切到主线程）
	 */
	@Override
	public void open(final int flag) {
		// JavaScript calls arrive off the main thread, and views may only be touched on the UI
		// thread; flag is passed through unchanged as the child position.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onChange(flag);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result so the share SDK receives its callbacks; other request codes get
		// no handling here.
		UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to exitApp. Every key, back included, returns false, and super.onKeyDown is
		// never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();

		}

		return false;
	}


	public void exitApp() {
		exitApp2();
	}


	@Subscriber(mode = ThreadMode.MAIN, tag = "upload_start")
	public void uploadStart(int code) {
		if (snackbar != null) {
			snackbar.d();
			snackbar = null;
		}
		snackbar = TSnackbar.a(rootView, getResources().getString(R.string.diary_publishing), -2, 0)
				.a(Prompt.SUCCESS).a(0, true, false).a(R.string.diary_hide, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (snackbar != null) {
							snackbar.d();
							snackbar = null;
						}
					}
				}).b(Color.parseColor("#f35019"));
		snackbar.c();
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "upload_complete")
	public void uploadEnd(int code) {
		if (snackbar != null) {
			snackbar.d();
			snackbar = null;
		}
		// After a successful upload, the kitchen tab (index 1) gets send_success and every other
		// tab gets send_success_tip. This bar is not stored in snackbar.
		String tipString = currentIndex == 1 ? getResources().getString(R.string.send_success) : getResources().getString(R.string.send_success_tip);

		TSnackbar.a(rootView, tipString, -1, 0)

				.a(Prompt.SUCCESS).b(Color.parseColor("#f35019")).c();
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "HideTopAndBottomLayout")
	public void hideTopAndBottomlayout(int info) {
		if (LanguageUtils.getInstance().isChinese()) {
			topLayout.setVisibility(View.GONE);
			idRgMainActivityGroup.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.GONE);
			idRgMainActivityGroup.setVisibility(View.GONE);
		}

	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "ShowTopAndBottomLayout")
	public void showTopAndBottomlayout(int info) {
		if (LanguageUtils.getInstance().isChinese()) {
			topLayout.setVisibility(View.VISIBLE);
			idRgMainActivityGroup.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
			idRgMainActivityGroup.setVisibility(View.GONE);
		}

	}


	@Subscriber(mode = ThreadMode.MAIN, tag = "upload_error")
	public void uploadError(int code) {
		if (snackbar != null) {
			snackbar.d();
			snackbar = null;
		}
		// Kept in snackbar so the next upload event dismisses it before showing its own.
		snackbar = TSnackbar.a(rootView, getResources().getString(R.string.send_fail), 0, 0).a(Prompt.ERROR);
		snackbar.c();
	}

	@Override
	public void onDestroy() {
		// Unregistering balances the register call in initFragments. Removing callbacks from
		// myHandler cancels the delayed update check if it is still pending. Every web cookie is
		// removed on the way out.
		EventBus.getDefault().unregister(this);
		UMShareAPI.get(KitchenDiaryApplication.getInstance()).release();
		VoiceRecognizer.getInstance().destroy();
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
		}
		hideNetTipTask = null;
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();


	}


	@Subscriber(mode = ThreadMode.MAIN, tag = "showNetWorkErrorDialog")
	public void showNetWorkErrorDialog(int isTokenExpired) {
		// -1 skips the check; any other value, not only a token-expired code, calls checkNet.
		if (isTokenExpired != -1) {
			checkNet();
		}

	}

	@Override
	protected void onPostResume() {

		Log.d("", "onPostResume: ");

		super.onPostResume();
	}

	/**
	 * On API 23 and above without storage read permission it returns without setting photoChecked,
	 * so onResume tries again. Otherwise it marks the scan done, and with a token it decodes the
	 * newest photo's QR code. A photo seen before, or one with no code, falls back to the
	 * clipboard.
	 */
	private void checkSharePhoto() {
		if ((Build.VERSION.SDK_INT >= 23) && !hasStoragePermission()) {
			Log.d(TAG, "searchSharePic: ----无权限");
		} else {
			photoChecked = true;
			if (!token.isEmpty()) {
				if (getLatestPhoto(this) != null) {
					Pair<Long, String> pair = getLatestPhoto(this);
					String path = pair.second;
					Log.d("acp_catch 相册", "searchSharePic: path :" + path);
					Bitmap bitmap = decodeBitmap(path);
					Result result = QrCodeDecoder.decode(bitmap);

					String url = "";

					try {
						// A photo with no QR code gives a null result here, so getText throws; the
						// exception is caught and url stays "".
						url = result.getText();
					} catch (Exception e) {
						e.printStackTrace();

					}

					try {
						// Each new path is recorded and persisted right away, so a photo is
						// decoded and offered at most once, even if the user rejects the dialog.
						if (picPaths.contains(path)) {
							url = "";
						} else {
							picPaths.add(path);
							SpUtils.put(this, "picArrayString", gson.toJson(picPaths));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


					Log.d("acp_catch 相册", "searchSharePic: url :" + url);
					Log.d("acp_catch 相册", "searchSharePic: first :" + pair.first);


					// Example: last is 1 and the photo has DATE_MODIFIED 500 and a link, so the
					// dialog is offered and last becomes 500. On a later scan of the same photo,
					// its path is already in picPaths, url is "", and the clipboard is checked
					// instead.
					if (last != pair.first && !url.isEmpty()) {
						last = pair.first;
						// A new photo whose link is outside the app's domain leads to nothing at
						// all, not even the clipboard check.
						if (isVendorLink(url)) {
							// Links containing "sharedownload" also call the share-card download
							// before the dialog opens.
							if (url.contains("sharedownload")) {
								downloadShareCard();
							}
							createShareDialog(url);
							Log.d(TAG, "searchSharePic: 图片");
						}
					} else {
						searchShareString();
						Log.d(TAG, "searchSharePic: 剪切板");
					}

				}

			} else {
				Log.d(TAG, "searchSharePic: ----空token");

			}

		}
	}

	private Bitmap decodeBitmap(String path) {
		// BitmapFactory.decodeFile returns null for a missing or unreadable file and otherwise
		// decodes the image at full size.
		Bitmap bm = BitmapFactory.decodeFile(path);
		return bm;
	}

	/**
	 * Accepts only http or https URLs whose host, lowercased, is the app's domain or one of its
	 * subdomains. A string with any backslash is rejected before parsing, and so are URLs with no
	 * scheme, no host or any user-info part. Example: a host of the domain with ".other.org"
	 * appended fails because endsWith needs the dotted domain at the very end; "sub." plus the
	 * domain passes.
	 */
	private static boolean isVendorLink(String url) {
		if (url == null || url.indexOf('\\') >= 0) {
			return false;
		}
		Uri uri = Uri.parse(url.trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null || uri.getUserInfo() != null) {
			return false;
		}
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		host = host.toLowerCase();
		return host.equals("vendor.example") || host.endsWith(".vendor.example");
	}

	public void clearClipboard() {
		// A null ClipboardManager returns early, and any exception while resetting the clip is
		// swallowed, so this never throws.
		ClipboardManager clipboardManager = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (null == clipboardManager) {
			return;
		}
		try {
			ClipData clip = clipboardManager.getPrimaryClip();
			clipboardManager.setPrimaryClip(clip);
			clipboardManager.setText(null);
		} catch (Exception e) {
		}


	}

	/**
	 * Only a plain-text first item is read. The link is offered when it passes isVendorLink and
	 * differs from the "copylink" preference, which defaults to "xxx"; after that the clipboard is
	 * cleared so the same copy is not offered again.
	 */
	public void searchShareString() {

		ClipboardManager clipboard = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		//判断剪切板是否有内容
		if (!clipboard.hasPrimaryClip()) {
			Log.d(TAG, "searchShareString: ---------------------剪切板为空！！！---------------------");
		} else {
			//判断剪切板数据类型是否为文本
			if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				if (item.getText() != null) {

					String urlString = item.getText().toString();
					String prevString = (String) SpUtils.get(this, "copylink", "xxx");

					Log.d(TAG, "网址" + urlString + "\n" + prevString);
					if (isVendorLink(urlString) && !urlString.equals(prevString)) {
						if (urlString.contains("sharedownload")) {
							downloadShareCard();
						}
						createShareDialog(urlString);
						clearClipboard();
					}
				}
			}
		}


	}


	private void downloadShareCard() {
		// Sends userToken, which is the value attachFragments or the own tab last read; both
		// outcomes are only logged.
		CloudApi.downloadShareCard(userToken, new CloudApi.ResultCallback() {
			@Override
			public void result(Object o) {
				handleResult((String) o);
			}

			public void handleResult(String o) {
				Log.d(TAG, "result: downloadFormShareCard succeed");
			}

			@Override
			public void onError() {
				Log.d(TAG, "result: downloadFormShareCard error");
			}
		});
	}

	public void createShareDialog(String urlString) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_acp_share, null);
		dialog.setView(view);
		// show() comes before the window tweaks because an AlertDialog's window layout takes
		// effect only after it is shown; the width is 4/5 of the screen, for example 864 px on a
		// 1080 px screen.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		Button btn_acp_tool_jump = (Button) view.findViewById(R.id.btn_dialog_acp_jump);

		btn_acp_tool_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("剪切板 获取", "onClick: " + urlString);

				String real_token = (String) SpUtils.get(MainActivity.this, "device_token", "");
				// Removes "action=share" and puts the stored token where "tmp_user" appears;
				// replaceAll takes regex patterns, but neither contains special characters.
				// Example: "...?id=7&action=share&token=tmp_user" becomes "...?id=7&&token="
				// followed by the token, which may be empty.
				String real_URL = urlString.replaceAll("action=share", "").replaceAll("tmp_user", real_token);

				// Cookbook links open FullWebActivity with flag 7, and all other links open
				// DeviceControlActivity; both paths clear the clipboard and close the dialog.
				if (real_URL.contains("cookbook_id")) {
					Intent intent = new Intent(MainActivity.this, FullWebActivity.class);
					intent.putExtra("url", real_URL);
					intent.putExtra("flag", 7);
					baseActivity.startActivity(intent);
					clearClipboard();
					dialog.dismiss();
				} else {
					Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
					intent.putExtra("url", real_URL);
					Log.d("剪切板 处理", "onClick: ");
					baseActivity.startActivity(intent);
					clearClipboard();
					dialog.dismiss();
				}


			}
		});

		Button btn_acp_tool_reject = (Button) view.findViewById(R.id.btn_dialog_acp_reject);
		// Rejecting also clears the clipboard, so the clipboard check does not offer the same link
		// again.
		btn_acp_tool_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearClipboard();
			}
		});


	}


	/**
	 * Both bucket ids are the hashCode of the lowercased folder path, which is how MediaStore
	 * derives BUCKET_ID. Each bucket is queried newest first by DATE_MODIFIED and only its first
	 * row is read. The later photo wins, a tie goes to the screenshot because the comparison is
	 * strict, and null means both buckets are empty.
	 */
	public static Pair<Long, String> getLatestPhoto(Context context) {
		String CAMERA_IMAGE_BUCKET_ID =
				hashOfPath(Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera");
		String SCREEN_SHOT_IMAGE_BUCKET_ID = hashOfPath(getScreenshotsPath());
		String[] PROJECTION_BUCKET = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_MODIFIED};
		String BUCKET_ORDER_BY = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";

		Pair<Long, String> pair1 = null;
		Pair<Long, String> pair2 = null;

		String[] selectionArgs = {CAMERA_IMAGE_BUCKET_ID};
		String[] selectionArgs_S = {SCREEN_SHOT_IMAGE_BUCKET_ID};

		// 获取SD最新照片
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION_BUCKET,
				MediaStore.Images.Media.BUCKET_ID + " = ?",
				selectionArgs,
				BUCKET_ORDER_BY);
		// An empty bucket leaves pair1 null, which the final comparison handles.
		if (cursor.moveToFirst()) {
			int idx_date = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			int idx_data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			pair1 = new Pair<>(cursor.getLong(idx_date), cursor.getString(idx_data));
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}

		// 获取截屏照片
		Cursor cursor2 = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION_BUCKET,
				MediaStore.Images.Media.BUCKET_ID + " = ?",
				selectionArgs_S,
				BUCKET_ORDER_BY);
		if (cursor2.moveToFirst()) {
			int idx_date = cursor2.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			int idx_data = cursor2.getColumnIndex(MediaStore.Images.Media.DATA);
			pair2 = new Pair<>(cursor2.getLong(idx_date), cursor2.getString(idx_data));
		}
		if (!cursor2.isClosed()) {
			cursor2.close();
		}

		if (pair1 != null && pair2 != null) {
			pair1 = pair1.first > pair2.first ? pair1 : pair2;
			return pair1;
		} else if (pair1 != null && pair2 == null) {
			return pair1;
		} else if (pair1 == null && pair2 != null) {
			return pair2;
		}
		return null;
	}

	/**
	 * Example: "/x/DCIM/Camera" is lowercased to "/x/dcim/camera" and its String.hashCode is
	 * returned in decimal form.
	 */
	private static String hashOfPath(String path) {
		return String.valueOf(path.toLowerCase().hashCode());
	}

	/**
	 * Uses DCIM/Screenshots when that folder exists; otherwise it returns the Pictures/Screenshots
	 * path without checking that it exists.
	 */
	public static String getScreenshotsPath() {
		String rootPath = Environment.getExternalStorageDirectory().toString();
		String screenshots = rootPath + "/DCIM/Screenshots";
		File file = new File(screenshots);
		if (!file.exists()) {
			screenshots = rootPath + "/Pictures/Screenshots";
		}
		return screenshots;
	}

	/**
	 * Restricts ZXing to the QR formats with UTF-8 text. decodeFormats is always empty when the
	 * isEmpty check runs, so it is always filled. All pixels are copied into one int array, so a
	 * 1080x1920 bitmap needs 2,073,600 ints, about 8.3 MB. A missing, corrupt or unreadable code
	 * returns null instead of throwing.
	 */
	public static String decodeQRCode(Bitmap bitmap) {
		// 解析二维码图片
		Result rawResult = null;
		Map<DecodeHintType, Object> HINT = new Hashtable<>(2);
		Vector<BarcodeFormat> decodeFormats = new Vector<>();
		if (decodeFormats.isEmpty()) {
			decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
		}
		HINT.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		HINT.put(DecodeHintType.CHARACTER_SET, "UTF-8");

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		BinaryBitmap bitmap1 = new BinaryBitmap(new GlobalHistogramBinarizer(source));

		QRCodeReader reader = new QRCodeReader();

		try {
			rawResult = reader.decode(bitmap1, HINT);
		} catch (NotFoundException | ChecksumException | FormatException e) {
			e.printStackTrace();
		}

		if (rawResult != null) {
			return rawResult.getText();
		}
		return null;
	}


	/**
	 * Square dialog whose sides are 4/6 of the screen width, with a looping Lottie animation from
	 * assets "nonet.json" whose images come from "images"; tapping the view or outside it
	 * dismisses the dialog.
	 */
	public void createNoNetDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_nonet, null);
		dialog.setView(view);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
		LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie_nonet);
		lottieAnimationView.setImageAssetsFolder("images");
		lottieAnimationView.setAnimation("nonet.json");
		lottieAnimationView.loop(true);
		lottieAnimationView.playAnimation();
		lottieAnimationView.useHardwareAcceleration(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});


	}

	public void showWebLoadDialog() {
	}


	@Subscriber(mode = ThreadMode.MAIN, tag = "dismissWebLoadDialog")
	public void dismissWebLoadDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			Log.d(TAG, "dismissWebLoadDialog: 111");
			loadingDialog.dismiss();
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "changeSKBarColor")
	public void changeSKBarColor(String action) {
		Log.d("changeSKBarColor", "改变 智能厨房 页顶部颜色 " + action);
		changeSKBarColorByAction(action);

	}

	/**
	 * "white" clears the top background and uses the default-colored icons and text, while
	 * "orange" sets bg_smartkitchen with white icons and text; any other string changes nothing. A
	 * null action throws, because a switch on a String calls hashCode.
	 */
	public void changeSKBarColorByAction(String action) {
		switch (action) {
			case "white":
				topLayout.setBackground(null);
				idMainActivityadd.setImageResource(R.drawable.home_add);
				idMainActivityaddtv.setTextColor(getResources().getColor(R.color.textdefault));
				idMainActivityscantop.setImageResource(R.drawable.scan_qr);
				idMainActivityscantv.setTextColor(getResources().getColor(R.color.textdefault));
				idMainActivitymycollect.setImageResource(R.drawable.home_collect);
				idMainActivityfavoritytv.setTextColor(getResources().getColor(R.color.textdefault));
				break;
			case "orange":
				topLayout.setBackground(getResources().getDrawable(R.drawable.bg_smartkitchen));
				idMainActivityadd.setImageResource(R.drawable.home_add_white);
				idMainActivityaddtv.setTextColor(getResources().getColor(R.color.white));
				idMainActivityscantop.setImageResource(R.drawable.scan_qr_white);
				idMainActivityscantv.setTextColor(getResources().getColor(R.color.white));
				idMainActivitymycollect.setImageResource(R.drawable.home_collect_white);
				idMainActivityfavoritytv.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
		}

	}


	/**
	 * 更改状态栏颜色
	 */
	public void changeBarColor() {
		cn.ycbjie.ycstatusbarlib.a.c_2.a(this, getResources().getColor(R.color.devicescan));
	}

	public void restoreBarColor() {
		cn.ycbjie.ycstatusbarlib.a.c_2.a(this, getResources().getColor(R.color.white));
		cn.ycbjie.ycstatusbarlib.b.c_2.b(this);
	}

	public void changeBarColorBlack() {
		cn.ycbjie.ycstatusbarlib.a.c_2.a(this, getResources().getColor(R.color.black));
	}


	/**
	 * A bottom dialog, 4/6 of the screen width square, with dimAmount 0 so the screen behind is
	 * not darkened; it closes itself after 2500 ms if still showing. The first icon shares the
	 * cookbook through cookBookShare, and the second saves its image; both receive shareId.
	 */
	public void sharePopDialogCookBook(String shareId) {


		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_sharepop, null);
		dialog.setView(view);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0f;
		window.setAttributes(params);

		ImageView cookBookShareWc = (ImageView) view.findViewById(R.id.dialog_sharepop_imagewc);
		ImageView cookBookSharePd = (ImageView) view.findViewById(R.id.dialog_sharepop_imagepd);

		cookBookShareWc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cookBookShare(shareId);
			}
		});
		cookBookSharePd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveShareImage(shareId);

			}
		});
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 2500);

	}

	public void cookBookShare(String get_cookbook_url) {

		Log.d(TAG, "cookBookShare: " + get_cookbook_url);
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread; the share is posted back through it.
		Handler handler = new Handler();
		CloudApi.getCookbookShareInfo(get_cookbook_url, new CloudApi.ResultCallback() {
			@Override
			public void result(Object o) {
				handleResult((String) o);
			}

			public void handleResult(String o) {
				Log.d(TAG, "result: getCookBookShareInfo" + o);
				if (!TextUtils.isEmpty(o)) {
					try {
						JSONObject resultObj = new JSONObject(o);
						int code = resultObj.getInt("code");
						Log.d("getCookBookShareInfo", "login: " + o);
						// Code 0 requires data.title, image, content and url. A missing field
						// throws JSONException, which is only printed, and a non-zero code shows
						// the network toast. An empty response does nothing.
						if (code == 0) {
							JSONObject obj = resultObj.getJSONObject("data");

							String title = obj.getString("title");
							String image = obj.getString("image");
							String content = obj.getString("content");
							String url = obj.getString("url");

							if (handler != null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
												.withMedia(new ShareImage(MainActivity.this, image))
												.withText(content)
												.withTitle(title)
												.withTargetUrl(url)
												.setCallback(new UMShareListener() {
													@Override
													public void onResult(SHARE_MEDIA shareMedia) {

													}

													@Override
													public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

													}

													@Override
													public void onCancel(SHARE_MEDIA shareMedia) {

													}
												}).share();
									}
								});

							}


						} else {
							ToastUtils.makeText("获取失败 请检查网络").show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onError() {
				ToastUtils.makeText("获取失败 请检查网络").show();

			}
		});


	}

	/**
	 * Builds the floating menu from floatMenuItems; the two-argument item callback only shows a
	 * toast with the position and title.
	 */
	private void initFloatMenu() {
		floatMenuView = new c_2.a_2()
				.a(this)
				.a(BitmapFactory.decodeResource(getResources(), R.drawable.popdevicelogo))
				.b(true)
				.a(0xffe4e3e1)
				.a(getResources().getDrawable(R.drawable.yw_game_float_menu_bg))
				.a(floatMenuItems)
				.b(1)
				.a(false)
				.b(new FloatMenuView.c_2() {
					@Override
					public void a(int position, String title) {

						Toast.makeText(MainActivity.this, "position " + position + " title:" + title + " is clicked.", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void a() {
					}
				});
	}


	private void checkUpdate(String url) {
		Log.d("SettingActivity", "update: " + url);
		// Posted on myHandler so that onDestroy's removeCallbacksAndMessages cancels a check that
		// has not started; both callbacks return early once the activity is finishing.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AppUpdater(baseActivity, url).check(true, new AppUpdater.UpdateCallback() {
					@Override
					public void success() {
						if (isFinishing()) {
							return;
						}

					}

					@Override
					public void error() {
						if (isFinishing()) {
							return;
						}
					}
				});
			}
		}, 1500);
	}

	private void saveShareImage(String imageId) {
		CloudApi.getCookbookShareImg(imageId, new CloudApi.ResultCallback() {
			@Override
			public void result(Object o) {
				handleResult((String) o);
			}

			public void handleResult(String o) {
				if (!TextUtils.isEmpty(o)) {
					try {
						JSONObject resultObj = new JSONObject(o);
						int code = resultObj.getInt("code");
						Log.d("getCookBookShareInfo", "login: " + o);
						if (code == 0) {

							// Unlike cookBookShare, this reads "url" from the top level of the
							// response. The bitmap goes through the field target, is written by
							// ImageSaver and is confirmed by a toast, and a failed load is silent.
							String url = resultObj.getString("url");
							shareImageTarget = new Target() {
								@Override
								public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {


									ImageSaver.save(baseActivity, bitmap);
									ToastUtils.makeText("保存成功").show();

								}

								@Override
								public void onBitmapFailed(Drawable errorDrawable) {

								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {

								}
							};
							Picasso.with(MainActivity.this).load(url).into(shareImageTarget);

						} else {
							ToastUtils.makeText("获取失败 请检查网络").show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onError() {
				ToastUtils.makeText("获取失败 请检查网络").show();

			}
		});
	}

	/**
	 * Each field holds the most recent guide of its kind; every show call builds a new guide and
	 * overwrites the field, so only the latest one can be dismissed through it.
	 */
	Guide guideView0;
	Guide guideView1;
	Guide guideView2;
	Guide guideView3;

	@BindView(R.id.main_button_guide)
	Button buttonGuide;

	/**
	 * Goes straight to showGuideView3 without building guide 0.
	 */
	public void showGuideView0() {
		showGuideView3();
	}

	/**
	 * Does nothing while guideView0 is null; otherwise it dismisses it and continues the chain
	 * with showGuideView1.
	 */
	public void dismissGuideView0() {
		if (guideView0 != null) {
			guideView0.dismiss();
			showGuideView1();
		}

	}

	public void showGuideView1() {
		showGuideView3();
	}


	public void dismissGuideView1() {
		if (guideView1 != null) {

			guideView1.dismiss();
			showGuideView3();

		}

	}

	/**
	 * Highlights buttonGuide with overlay alpha 150, corner 20 and padding 10, and shows the
	 * HomeGuide2 component.
	 */
	public void showGuideView2() {

		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(buttonGuide)
				.setAlpha(150)
				.setHighTargetCorner(20)
				.setHighTargetPadding(10);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {

			}

			@Override
			public void onDismiss() {
			}


		});

		builder.addComponent(new HomeGuide2());
		guideView2 = builder.createGuide();
		guideView2.show(MainActivity.this);
	}


	/**
	 * Dismissing guide 2 opens guide 3, the last step of the chain.
	 */
	public void dismissGuideView2() {
		if (guideView2 != null) {

			guideView2.dismiss();
			showGuideView3();
		}

	}

	/**
	 * Same highlight settings as guide 2, with the HomeGuide3 component; dismissGuideView3 is the
	 * only place that ends the chain for good.
	 */
	public void showGuideView3() {

		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(buttonGuide)
				.setAlpha(150)
				.setHighTargetCorner(20)
				.setHighTargetPadding(10);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {

			}

			@Override
			public void onDismiss() {
			}


		});

		builder.addComponent(new HomeGuide3());
		guideView3 = builder.createGuide();
		guideView3.show(MainActivity.this);
	}


	/**
	 * Storing false under "showGuideHome" stops initData from scheduling the home guide on later
	 * launches; nothing is stored while guideView3 is null.
	 */
	public void dismissGuideView3() {
		if (guideView3 != null) {
			SpUtils.put(this, "showGuideHome", false);
			guideView3.dismiss();
		}

	}

	@BindView(R.id.id_device_mycollect)
	ImageView idMainActivitymycollect;

	Guide applyGuideView;
	Guide collectGuideView;

	/**
	 * Shown only while "showGuideViewApply" is true, with a transparent overlay (alpha 0). When it
	 * is dismissed it closes the home guides, clears the flag and dismisses itself.
	 * dismissGuideView3 runs after the earlier dismiss calls, which can themselves call
	 * showGuideView3.
	 */
	public void showGuideViewApply() {
		Boolean isFirstApply = (Boolean) SpUtils.get(this, "showGuideViewApply", true);
		if (isFirstApply) {
			GuideBuilder builder = new GuideBuilder();
			builder.setTargetView(idMainActivitymycollect)
					.setAlpha(0)
					.setHighTargetCorner(20)
					.setHighTargetPadding(10);
			builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
				@Override
				public void onShown() {

				}

				@Override
				public void onDismiss() {
					if (applyGuideView != null) {
						dismissGuideView0();
						dismissGuideView1();
						dismissGuideView2();
						dismissGuideView3();
						SpUtils.put(MainActivity.this, "showGuideViewApply", false);
						Log.d(TAG, "dismissGuideViewApply: ---------------------首次启动-----------------");
						applyGuideView.dismiss();
					}
				}


			});

			builder.addComponent(new HomeGuideApply());
			applyGuideView = builder.createGuide();
			applyGuideView.show(this);
		}

	}

	/**
	 * Same close-down as the apply guide's onDismiss, plus a photo-link scan before the guide
	 * itself is dismissed.
	 */
	public void dismissGuideViewApply() {
		if (applyGuideView != null) {
			dismissGuideView0();
			dismissGuideView1();
			dismissGuideView2();
			dismissGuideView3();
			SpUtils.put(this, "showGuideViewApply", false);
			Log.d(TAG, "dismissGuideViewApply: ---------------------首次启动-----------------");
			checkSharePhoto();
			applyGuideView.dismiss();
		}
	}

	/**
	 * Shown only while "showGuideViewCollect" is true; the collection label's click handler and
	 * dismissGuideViewCollect both clear that flag.
	 */
	public void showGuideViewCollect() {
		Boolean isFirstCollect = (Boolean) SpUtils.get(this, "showGuideViewCollect", true);
		if (isFirstCollect) {
			GuideBuilder builder = new GuideBuilder();
			builder.setTargetView(idMainActivitymycollect)
					.setAlpha(0)
					.setHighTargetCorner(20)
					.setHighTargetPadding(10);
			builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
				@Override
				public void onShown() {

				}

				@Override
				public void onDismiss() {
				}


			});

			builder.addComponent(new HomeGuideCollect());
			collectGuideView = builder.createGuide();
			collectGuideView.show(this);
		}
	}

	public void dismissGuideViewCollect() {
		if (collectGuideView != null) {
			SpUtils.put(this, "showGuideViewCollect", false);
			collectGuideView.dismiss();
		}
	}

	/**
	 * Only code 0 with result true opens NewUserTagActivity and stores false under "isNewUser"; a
	 * JSON parse failure is printed, and an error callback does nothing.
	 */
	private void checkIsNewUser(String token) {
		CloudApi.checkIsNewUser(token, "new_user", new CloudApi.ResultCallback() {
			@Override
			public void result(Object o) {
				handleResult((String) o);
			}

			public void handleResult(String o) {
				Log.d(TAG, "checkIsNewUser: " + o);

				try {
					JSONObject jsonObject = new JSONObject(o);
					if (jsonObject.getInt("code") == 0) {
						if (jsonObject.getBoolean("result")) {
							Intent intent = new Intent(MainActivity.this, NewUserTagActivity.class);

							startActivity(intent);
							SpUtils.put(MainActivity.this, "isNewUser", false);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {

			}
		});
	}

	private void checkNewUserIfNeeded(String token) {
		// An empty token skips the call, while "visitor_user" is still sent to the server.
		if (!token.isEmpty()) {
			Log.d(TAG, "needCheckNewUser: ");
			checkIsNewUser(token);
		}

	}

	/**
	 * 清除缓存
	 */
	private void clearCaches() {
		//缓存目录
		CacheUtils.deleteDir(this.getCacheDir().getAbsolutePath());
		CacheUtils.deleteDir(this.getExternalCacheDir().getAbsolutePath());
		//文件目录
		CacheUtils.deleteDir(this.getFilesDir().getAbsolutePath());
		CacheUtils.deleteDir(this.getExternalFilesDir(null).getAbsolutePath());
		//Webview数据
		String fileDir = this.getFilesDir().getAbsolutePath();
		CacheUtils.deleteDir(fileDir.substring(0, fileDir.lastIndexOf("/") + 1) + "app_webview");
		EventBus.getDefault().post("all", "clearWebCache");
	}

	/**
	 * 取消推送
	 */
	private void stopJpush() {
		JPushInterface.deleteAlias(getApplicationContext(), 0);
		JPushInterface.clearAllNotifications(getApplicationContext());
		JPushInterface.stopPush(getApplicationContext());
	}

	/**
	 * Index 0 posts "refreshHomePage", index 1 posts 0 under "refreshPage", and 2 and 3 both post
	 * "refreshMyPage". The "refreshing" toast is shown for every index, even one with no case.
	 */
	private void refreshPage2(int pagePosition) {
		Log.d(TAG, "refreshPage() called with: pagePosition = [" + pagePosition + "]");
		ToastUtils.makeText("正在刷新...").show();
		switch (pagePosition) {
			case 0:
				EventBus.getDefault().post("", "refreshHomePage");
				break;
			case 1:
				EventBus.getDefault().post(0, "refreshPage");

				break;
			case 2:
			case 3:
				EventBus.getDefault().post("", "refreshMyPage");
				break;
			default:
				break;
		}

	}

	/**
	 * The returned value reflects only READ_EXTERNAL_STORAGE.
	 */
	private boolean hasStoragePermission() {
		PackageManager pm = getPackageManager();
		boolean permission = (pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
		boolean permission_1 = (pm.checkPermission("android.permission.RECORD_AUDIO", getPackageName()) == PackageManager.PERMISSION_GRANTED);
		return permission;
	}

	/**
	 * 跳转登录活动，并允许返回
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "gotoLoginActivityWithReturnAllowed")
	public void gotoLoginActivityWithReturnAllowed() {
		Log.d(TAG, "gotoLoginActivityWithReturnAllowed: ------eventbus-----");

		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {

				WechatAccountStore.clear(MainActivity.this);
				clearCaches();
				stopJpush();
				SpUtils.remove(MainActivity.this, "device_token");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(MainActivity.this, WXEntryActivity.class);
						intent.putExtra("showBackImageView", "yes");
						startActivity(intent);

					}
				});
			}
		});


	}

	/**
	 * Sends the cached token field; both outcomes are only logged.
	 */
	public void livenessPush() {
		CloudApi.pushLiveness(token, new CloudApi.ResultCallback() {
			@Override
			public void result(Object o) {

				handleResult((String) o);
			}

			public void handleResult(String o) {
				Log.d(TAG, "result() called with: s = [" + o + "]");
			}

			@Override
			public void onError() {
				Log.d(TAG, "onError() called");
			}
		});
	}

	/**
	 * Swaps the kitchen button's top drawable between the selector with a dot and the plain one;
	 * the other sides are set to null.
	 */
	public void showInviteDot(boolean isShow) {
		Drawable drawable = null;
		if (isShow) {
			drawable = getResources().getDrawable(R.drawable.selector_find_bottom_tap_dot);

		} else {
			drawable = getResources().getDrawable(R.drawable.selector_find_bottom_tap);
		}
		Log.d(TAG, "showInviteDot: " + isShow);
		idMainActivityKitchen.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
	}

	/**
	 * The alias is set only when an open id is stored and the token, defaulting to "visitor_user",
	 * is not the guest value.
	 */
	private void jpushSignIn() {
		String openid = WechatAccountStore.getOpenId(this);
		String token = (String) SpUtils.get(this, "device_token", "visitor_user");
		if (!TextUtils.isEmpty(openid) && !token.equals("visitor_user")) {
			setJpushAlias(openid);
			Log.d(TAG, "JpushSignIn:---------------- ");

		}
	}

	/**
	 * Dashes are removed first, so "ab-cd-1" becomes "abcd1". AsyncTask.execute runs the task on
	 * AsyncTask's serial background executor, and resumePush undoes stopJpush.
	 */
	private void setJpushAlias(final String alias) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {

				JPushInterface.setAlias(getApplicationContext(), 0, alias.replace("-", ""));
				JPushInterface.resumePush(getApplicationContext());
			}
		});

	}

	/**
	 * The dialog cannot be cancelled and swallows the search key, so only its buttons close it.
	 * Confirm stores consent; reject finishes the activity without storing anything, so the dialog
	 * returns on the next launch.
	 */
	public void createPrivacyDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
		dialog.setView(view);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView tv_click = (TextView) view.findViewById(R.id.tv_dialog_click);
		Button btn_dialog_confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
		btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpUtils.put(MainActivity.this, "AGREEN_PRIVACY", true);
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		Button btn_dialog_reject = (Button) view.findViewById(R.id.btn_dialog_reject);
		btn_dialog_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// The spans cover characters 9 to 15 and 16 to the end of the tv_dialog_click text, so
		// these offsets must stay in step with that string; both open FullActivity with type 132,
		// each with its own page.
		SpannableString ss = new SpannableString(tv_click.getText());

//设置这部分字体可以点击，且点击后没有下划线

		ss.setSpan(new ClickableSpan() {

			@Override

			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(MainActivity.this, FullActivity.class);
				intent.putExtra("type", 132);
				intent.putExtra("url", "http://vendor.example/static/privacy/protocol_wjcf.html");
				startActivity(intent);
			}


			@Override

			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);

//去除超链接的下划线

			}

		}, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		ss.setSpan(new ClickableSpan() {

			@Override

			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(MainActivity.this, FullActivity.class);
				intent.putExtra("type", 132);
				intent.putExtra("url", "http://vendor.example/static/privacy/privacy_wjcf.html");
				startActivity(intent);
			}


			@Override

			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);

//去除超链接的下划线

			}

		}, 16, tv_click.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

//设置这部分字体的颜色

		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 16, tv_click.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// ClickableSpan receives taps only when LinkMovementMethod is set; the nocolor highlight
		// removes the tinted flash when a link is pressed.
		tv_click.setMovementMethod(LinkMovementMethod.getInstance());

		tv_click.setText(ss);

		tv_click.setHighlightColor(getResources().getColor(R.color.nocolor));

		// Outside Chinese the text is made INVISIBLE, so it still takes up its space in the
		// layout.
		if (!LanguageUtils.getInstance().isChinese()) {
			tv_click.setVisibility(View.INVISIBLE);
		}
	}


}
