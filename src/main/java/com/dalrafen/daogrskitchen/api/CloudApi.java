/*
 * HTTP client for the kitchen cloud: each public method turns its arguments into an ordered form
 * map and hands it to post or call. The path runs post → call, which encodes the body on the
 * caller's thread. Then deliver runs the request and its parser inside ThreadUtils.execute, and
 * request performs one HttpURLConnection exchange. The outcome is posted to the main looper, so
 * exactly one of result or onError runs per request. The parser chosen decides the callback type:
 * RAW passes the body through, gson maps it to a bean, and some methods pick out a "data" field
 * first. The base address comes from server() and the token from shared preferences at each call,
 * so both may change between requests.
 */
package com.dalrafen.daogrskitchen.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.bean.ACPBean;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.CookbookDraftBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.RecipeResponse;
import com.dalrafen.daogrskitchen.bean.WechatTopic;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 云端接口。请求在后台线程发出，应答在主线程交给回调；请求失败时调用 onError。
 * 服务器地址是一个设置：系统属性 kitchen.cloud，默认是正式服务器。
 */
public class CloudApi {

    private static final String TAG = "CloudApi";
    public static final String DEFAULT_SERVER = "https://api.kitchen.example";

    /**
     * Created with the main looper explicitly, so callbacks land on the UI thread whichever thread
     * first loads this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Per request exactly one of the two methods runs, always on the main thread; deliver and
     * requestUrl both ensure this.
     */
    public interface ResultCallback<T> {
        void result(T t);

        void onError();
    }

    public static String server() {
        // The property is read on every call, so setting it redirects requests made afterwards.
        // Addresses already built keep the old host.
        return System.getProperty("kitchen.cloud", DEFAULT_SERVER);
    }

    private static String token() {
        // Returns an empty string until a token has been stored under "device_token"; requests
        // then send token= with nothing after it.
        return (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    }

    /**
     * 上报本机的 token；云端按 open id 给出 token 时存为 "device_token"
     */
    public static void updateDeviceToken() {
        Map<String, Object> params = new LinkedHashMap<>();
        // The current token goes with the open id, so the cloud can replace or confirm it.
        params.put("openid", WechatAccountStore.getOpenId(KitchenDiaryApplication.getInstance()));
        params.put("token", token());
        post("/user/device_token", params, new ResultCallback<String>() {
            @Override
            public void result(String s) {
                try {
                    // optString yields "" for a missing field, and an empty token leaves the
                    // stored one in place. A body that is not JSON is only logged.
                    String token = new JSONObject(s).optString("token");
                    if (!token.isEmpty()) {
                        SpUtils.put(KitchenDiaryApplication.getInstance(), "device_token", token);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "updateDeviceToken: " + s);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    // ---------------- 设备：绑定、信息、名称、控制 ----------------

    /**
     * action 为 "bind_device" 或 "unbind_device"；应答 {code, msg, url}
     */
    public static void bindDevice(String action, String mac, String deviceType, ResultCallback<String> callback) {
        // token() is read here, when the method is called, not when the request later runs.
        post("/device/bind", params("action", action, "mac", mac, "device_type", deviceType, "token", token()), callback);
    }

    /**
     * 按设备编号绑定；应答 {code}
     */
    public static void requestDevice(String action, String deviceNo, String extra, ResultCallback<String> callback) {
        post("/device/bind_by_no", params("action", action, "device_no", deviceNo, "extra", extra, "token", token()), callback);
    }

    /**
     * 应答是 DeviceResponse 的 JSON
     */
    public static void getDeviceInfo(String mac, ResultCallback<String> callback) {
        post("/device/info", params("mac", mac, "token", token()), callback);
    }

    public static void getDeviceName(String deviceKey, ResultCallback<String> callback) {
        post("/device/name", params("device_key", deviceKey), callback);
    }

    /**
     * code 0 表示当前用户是设备的主人
     */
    public static void checkMaster(String mac, ResultCallback<String> callback) {
        post("/device/master", params("mac", mac, "token", token()), callback);
    }

    /**
     * 应答 {code, data:[绑定了这台设备的其他用户]}
     */
    public static void getBindInfo(String mac, ResultCallback<String> callback) {
        post("/device/bind_info", params("mac", mac, "token", token()), callback);
    }

    public static void changeDeviceName(String mac, String newName, ResultCallback<String> callback) {
        post("/device/change_name", params("mac", mac, "name", newName, "token", token()), callback);
    }

    public static void updateDeviceName(String token, String deviceId, String nickName, ResultCallback<String> callback) {
        post("/device/nickname", params("token", token, "device_id", deviceId, "nickname", nickName), callback);
    }

    public static void updateDeviceImage(String token, String deviceId, String imageUrl, ResultCallback<String> callback) {
        post("/device/image", params("token", token, "device_id", deviceId, "image", imageUrl), callback);
    }

    /**
     * 新配网的设备上线后带回握手码；应答 {code, data:{data:{BindCode}}}
     */
    public static void getShakeHandsCode(String shakeHandsCode, String mac, ResultCallback<String> callback) {
        post("/device/shake_hands", params("shake_hands_code", shakeHandsCode, "mac", mac), callback);
    }

    /**
     * 热点模式下把路由器的 Wi-Fi 交给设备（手机此时连在设备的热点上，地址是设置 kitchen.oven.ap）；应答是设备的 MAC（纯文本）
     */
    public static void configDeviceWifi(String ssid, String password, String shakeHandsCode, ResultCallback<String> callback) {
        // Built with call, not post, so it goes to the device's own address rather than server().
        // RAW hands the MAC text through unchanged.
        call(System.getProperty("kitchen.oven.ap", "http://192.168.4.1") + "/device/ap/config",
                params("ssid", ssid, "password", password, "shake_hands_code", shakeHandsCode), RAW, callback);
    }

    /**
     * action 为 "bind" 或 "unbind"
     */
    public static void bindBluetoothDevice(String action, String btMac, String token, ResultCallback<String> callback) {
        post("/device/bluetooth", params("action", action, "mac", btMac, "token", token), callback);
    }

    /**
     * msgType 为 "query"、"control"；应答 {code, msg:{create_time, online, msg_data}}
     */
    public static void controlCommonDevice(String msgType, String msgId, String deviceId, String msgData, ResultCallback<String> callback) {
        post("/device/control", params("msg_type", msgType, "msg_id", msgId, "device_id", deviceId, "msg_data", msgData, "token", token()), callback);
    }

    /**
     * 应答 {code, data:{deviceMac}}
     */
    public static void getDefaultDevice(String token, ResultCallback<String> callback) {
        post("/device/default", params("token", token), callback);
    }

    // ---------------- 烹饪程序 ----------------

    public static void createAcp(String token, String name, String deviceType, String deviceModel, String deviceName,
                                 String command, String tips, String foods, String weight, String note, String cookbookId,
                                 String cookbookTitle, String cookbookImage, String cookbookFromUrl, ResultCallback<String> callback) {
        // An empty id is sent for a new program; changeAcp fills the same field with the existing
        // id through the same helper.
        post("/acp/create", acpParams("", token, name, deviceType, deviceModel, deviceName, command, tips, foods, weight,
                note, cookbookId, cookbookTitle, cookbookImage, cookbookFromUrl), callback);
    }

    public static void changeAcp(String acpId, String token, String name, String deviceType, String deviceModel, String deviceName,
                                 String command, String tips, String foods, String weight, String note, String cookbookId,
                                 String cookbookTitle, String cookbookImage, String cookbookFromUrl, ResultCallback<String> callback) {
        post("/acp/change", acpParams(acpId, token, name, deviceType, deviceModel, deviceName, command, tips, foods, weight,
                note, cookbookId, cookbookTitle, cookbookImage, cookbookFromUrl), callback);
    }

    private static Map<String, Object> acpParams(String acpId, String token, String name, String deviceType, String deviceModel,
                                                 String deviceName, String command, String tips, String foods, String weight,
                                                 String note, String cookbookId, String cookbookTitle, String cookbookImage,
                                                 String cookbookFromUrl) {
        // The key order here is the order of the form fields in the request body, because params
        // keeps insertion order.
        return params("id", acpId, "token", token, "name", name, "device_type", deviceType, "device_model", deviceModel,
                "device_name", deviceName, "command", command, "tips", tips, "foods", foods, "weight", weight, "note", note,
                "cookbook_id", cookbookId, "cookbook_title", cookbookTitle, "cookbook_image", cookbookImage,
                "cookbook_from_url", cookbookFromUrl);
    }

    /**
     * 大师程序：多段设置和时间线
     */
    public static void createMasterAcp(String token, String title, String materials, String weight, String deviceName,
                                       String deviceType, String deviceMode, String command, String timeline, String note,
                                       ResultCallback<String> callback) {
        // Goes to the same create endpoint as createAcp; the timeline travels in the "tips" field
        // and "master" is set to "1".
        post("/acp/create", params("token", token, "name", title, "foods", materials, "weight", weight,
                "device_name", deviceName, "device_type", deviceType, "device_model", deviceMode, "command", command,
                "tips", timeline, "note", note, "master", "1"), callback);
    }

    /**
     * 取一个烹饪程序（AcpSingle 的 JSON）
     */
    public static void getLatestAcpList(String acpId, String token, ResultCallback<String> callback) {
        // Sends exactly the same request as getAcpDetail.
        post("/acp/detail", params("id", acpId, "token", token), callback);
    }

    public static void getAcpDetail(String acpId, String token, ResultCallback<String> callback) {
        post("/acp/detail", params("id", acpId, "token", token), callback);
    }

    /**
     * 分享烹饪程序：记一次分享并返回程序
     */
    public static void shareAcp(String acpId, String token, ResultCallback<String> callback) {
        post("/acp/share", params("id", acpId, "token", token), callback);
    }

    /**
     * 应答 {code, data:时间线长图地址}
     */
    public static void shareAcpTimeline(String acpId, ResultCallback<String> callback) {
        // Same endpoint as getAcpShareImage; only the "kind" value differs.
        post("/acp/share_image", params("id", acpId, "kind", "timeline"), callback);
    }

    /**
     * 应答 {code, data:海报地址}
     */
    public static void getAcpShareImage(String acpId, ResultCallback<String> callback) {
        post("/acp/share_image", params("id", acpId, "kind", "poster"), callback);
    }

    /**
     * 从菜谱网页提取烹饪程序（AcpSingle 的 JSON）
     */
    public static void getAcpFromUrl(String pageUrl, ResultCallback<String> callback) {
        post("/acp/from_url", params("url", pageUrl, "token", token()), callback);
    }

    /**
     * 应答 AcpSearchData 的 JSON
     */
    public static void searchAcp(ResultCallback<String> callback, String key, String token) {
        post("/acp/search", params("key", key, "token", token), callback);
    }

    public static void getPublicAcp(ResultCallback<String> callback, String token) {
        post("/acp/public", params("token", token), callback);
    }

    public static void getRecentAcp(String token, ResultCallback<String> callback) {
        post("/acp/recent", params("token", token), callback);
    }

    /**
     * 热门搜索词 {data:[{keyword, is_special}]}
     */
    public static void getHotAcp(ResultCallback<String> callback) {
        // With no parameters the form body is an empty string, which still makes request send a
        // POST.
        post("/acp/hot", params(), callback);
    }

    /**
     * 当前用户还没关联菜谱的程序
     */
    public static void getUnboundAcp(String token, ResultCallback<String> callback) {
        post("/acp/unbound", params("token", token), callback);
    }

    public static void getAcpByCookbookId(String cookbookId, ResultCallback<String> callback) {
        post("/acp/by_cookbook", params("cookbook_id", cookbookId, "token", token()), callback);
    }

    /**
     * 按重量推荐时间和温度 {code, time, temp}
     */
    public static void smartCookCheck(String acpId, String token, String weight, ResultCallback<String> callback) {
        post("/acp/smart_check", params("id", acpId, "token", token, "weight", weight), callback);
    }

    public static void getAcpEditAllowState(String token, ResultCallback<String> callback) {
        post("/user/acp_permission", params("token", token), callback);
    }

    /**
     * permission 为 "allow" 或 "unallow"
     */
    public static void allowEditAcp(String token, String permission, ResultCallback<String> callback) {
        post("/user/acp_permission", params("token", token, "permission", permission), callback);
    }

    /**
     * 菜谱上关联的烹饪程序；没有时 onError
     */
    public static void getAcpById(ResultCallback<CookbookAcpBean> callback, String cookbookId) {
        post("/acp/of_cookbook", params("cookbook_id", cookbookId, "token", token()), new Parser<CookbookAcpBean>() {
            @Override
            public CookbookAcpBean parse(String body) throws Exception {
                // getJSONObject throws when "data" is absent, null or not an object, and deliver
                // turns that into onError. fastjson then maps the inner object alone.
                String data = new JSONObject(body).getJSONObject("data").toString();
                return JSON.parseObject(data, CookbookAcpBean.class);
            }
        }, callback);
    }

    /**
     * 新建菜谱时一起提交的烹饪程序
     */
    public static void addAcp(ResultCallback<String> callback, CookbookAcpBean acp, boolean isPublish) {
        // The bean's map is copied, so the added entries do not change it. "token" and "publish"
        // replace any keys of the same name from toMap.
        Map<String, Object> params = new LinkedHashMap<String, Object>(acp.toMap());
        params.put("token", token());
        params.put("publish", isPublish ? "1" : "0");
        post("/acp/create", params, callback);
    }

    public static void updateAcp(ResultCallback<String> callback, CookbookAcpBean acp, String acpId) {
        Map<String, Object> params = new LinkedHashMap<String, Object>(acp.toMap());
        params.put("token", token());
        // Put after the copy, so acpId wins over any "id" already in the bean's map.
        params.put("id", acpId);
        post("/acp/change", params, callback);
    }

    /**
     * acpIds 是 JSON 数组，如 "[12]"
     */
    public static void bindCookbookAcp(String token, String cookbookId, String acpIds, ResultCallback<String> callback) {
        post("/acp/bind_cookbook", params("token", token, "cookbook_id", cookbookId, "acp_ids", acpIds), callback);
    }

    /**
     * 启动时取的烹饪程序列表
     */
    public static void getTestAcp(ResultCallback<ACPBean> callback) {
        // Same endpoint and parameters as getPublicAcp, but the body is mapped straight to ACPBean
        // by Gson.
        post("/acp/public", params("token", token()), gson(ACPBean.class), callback);
    }

    // ---------------- 菜谱和草稿 ----------------

    /**
     * CookBookIdBack 的 JSON
     */
    public static void getCookbookById(ResultCallback<String> callback, String cookbookId) {
        post("/cookbook/detail", params("cookbook_id", cookbookId, "token", token()), callback);
    }

    /**
     * 应答 {code, data:{cookbook_id, title, albums_thumbnail}}
     */
    public static void addCookbook(ResultCallback<String> callback, CookbookBean cookbook) {
        post("/cookbook/save", cookbookParams(cookbook, "publish"), callback);
    }

    public static void updateCookbook(ResultCallback<String> callback, CookbookBean cookbook) {
        post("/cookbook/save", cookbookParams(cookbook, "publish"), callback);
    }

    public static void addCookbookDraft(ResultCallback<String> callback, CookbookBean cookbook) {
        post("/cookbook/save", cookbookParams(cookbook, "draft"), callback);
    }

    /**
     * state is "publish" for addCookbook and updateCookbook, which therefore send identical
     * requests, and "draft" for addCookbookDraft. state and token override keys of the same name
     * from the bean's map.
     */
    private static Map<String, Object> cookbookParams(CookbookBean cookbook, String state) {
        Map<String, Object> params = new LinkedHashMap<String, Object>(cookbook.toMap());
        params.put("state", state);
        params.put("token", token());
        return params;
    }

    public static void deleteDraftById(ResultCallback<String> callback, String cookbookId) {
        post("/cookbook/draft/delete", params("cookbook_id", cookbookId, "token", token()), callback);
    }

    public static void deleteDraft(ResultCallback<String> callback, CookbookDraftBean draft) {
        deleteDraftById(callback, draft.getId());
    }

    /**
     * 草稿列表，每页 10 条，pageIndex 从 0 开始
     */
    public static void getDraftList(ResultCallback<List<CookbookDraftBean>> callback, int pageIndex) {
        // pageIndex goes out as a number and form turns it into text, so the first page sends
        // page=0.
        post("/cookbook/draft/list", params("page", pageIndex, "token", token()), new Parser<List<CookbookDraftBean>>() {
            @Override
            public List<CookbookDraftBean> parse(String body) throws Exception {
                String data = new JSONObject(body).getJSONArray("data").toString();
                // The TypeToken keeps the element type, so Gson builds CookbookDraftBean items
                // rather than generic maps. A missing "data" array makes getJSONArray throw, and
                // the callback gets onError.
                return new Gson().fromJson(data, new TypeToken<List<CookbookDraftBean>>() {
                }.getType());
            }
        }, callback);
    }

    /**
     * 应答 {code, url}
     */
    public static void getCookBookShareImage(String cookbookId, ResultCallback<String> callback) {
        post("/cookbook/share_image", params("cookbook_id", cookbookId), callback);
    }

    public static void getCookbookShareImg(String imageId, ResultCallback<String> callback) {
        // Sends imageId under the key "cookbook_id", the same request as getCookBookShareImage.
        post("/cookbook/share_image", params("cookbook_id", imageId), callback);
    }

    /**
     * 应答 {code, data:{title, image, content, url}}
     */
    public static void getCookbookShareInfo(String shareId, ResultCallback<String> callback) {
        post("/cookbook/share_info", params("cookbook_id", shareId), callback);
    }

    /**
     * 应答 {code, url}
     */
    public static void getShortLink(String longUrl, ResultCallback<String> callback) {
        post("/link/short", params("url", longUrl), callback);
    }

    public static void downloadShareCard(String token, ResultCallback<String> callback) {
        post("/user/share_card", params("token", token), callback);
    }

    /**
     * 可关联的菜谱；type 为 "all" 或 "search"
     */
    public static void requestRecipes(String url, String type, String openId, String key,
                                      ResultCallback<List<RecipeResponse.Recipe>> callback) {
        // Only the scheme and host of url are replaced (see onServer); its path and query are
        // kept.
        call(onServer(url), params("type", type, "openid", openId, "key", key), new Parser<List<RecipeResponse.Recipe>>() {
            @Override
            public List<RecipeResponse.Recipe> parse(String body) {
                List<RecipeResponse.Recipe> recipes = new Gson().fromJson(body, RecipeResponse.class).getData();
                // A reply without data gives an empty list, so result never receives a null list.
                return recipes == null ? new ArrayList<RecipeResponse.Recipe>() : recipes;
            }
        }, callback);
    }

    // ---------------- 用户 ----------------

    /**
     * UserPersonalData 的 JSON
     */
    public static void getUserInfoNew2(String openId, String token, ResultCallback<String> callback) {
        post("/user/info", params("openid", openId, "token", token), callback);
    }

    /**
     * 空字符串的字段不修改；sex 为 "1" 男 "2" 女
     */
    public static void changeUserData(String token, String nickname, String headImgUrl, String birthday, String desc,
                                      String sex, String profession, ResultCallback<String> callback) {
        // sex goes out under the key "gender".
        post("/user/change", params("token", token, "nickname", nickname, "headimgurl", headImgUrl, "birthday", birthday,
                "desc", desc, "gender", sex, "profession", profession), callback);
    }

    /**
     * 可选的兴趣标签 {data:[{id, name, image}]}
     */
    public static void getUserTags(ResultCallback<String> callback) {
        post("/user/tags", params("token", token()), callback);
    }

    /**
     * tagIds 是 JSON 数组，如 "[3,7]"
     */
    public static void createUserTag(String tagIds, String token, ResultCallback<String> callback) {
        post("/user/tags/save", params("tag_ids", tagIds, "token", token), callback);
    }

    /**
     * 应答 {code, result:是否新用户}
     */
    public static void checkIsNewUser(String token, String type, ResultCallback<String> callback) {
        post("/user/is_new", params("token", token, "type", type), callback);
    }

    public static void pushLiveness(String token, ResultCallback<String> callback) {
        post("/user/liveness", params("token", token), callback);
    }

    /**
     * 应答 {code, phone}
     */
    public static void getPhoneEmailByToken(String token, ResultCallback<String> callback) {
        post("/user/phone", params("token", token), callback);
    }

    /**
     * 登录：微信授权码、手机号加验证码、一键登录的 loginToken、手机号加密码；应答 {code, openid, token, errmsg}
     */
    public static void wechatLogin(String code, ResultCallback<String> callback) {
        post("/user/login", params("code", code), callback);
    }

    public static void codeLogin(String phone, String code, ResultCallback<String> callback) {
        post("/user/login", params("account", phone, "code", code), callback);
    }

    public static void oneClickLogin(String loginToken, ResultCallback<String> callback) {
        post("/user/login/one_click", params("login_token", loginToken), callback);
    }

    public static void passwordLogin(String phone, String password, ResultCallback<String> callback) {
        post("/user/login/password", params("account", phone, "password", password), callback);
    }

    /**
     * 注册：验证码正确时建号并登录，应答同登录
     */
    public static void register(String phone, String code, String password, ResultCallback<String> callback) {
        post("/user/register", params("account", phone, "code", code, "password", password), callback);
    }

    /**
     * 修改密码 {action:"modify", phone, old_pwd, new_pwd, model}
     */
    public static void changeAccount(Map<String, String> account, ResultCallback<String> callback) {
        // The caller's map is copied into a new LinkedHashMap before "token" is added, so the
        // account map passed in is not modified.
        Map<String, Object> params = new LinkedHashMap<String, Object>(account);
        params.put("token", token());
        post("/user/account", params, callback);
    }

    /**
     * type 639 手机、657 邮箱；应答 {code, errmsg}
     */
    public static void sendVerificationCode(int type, String phoneOrEmail, ResultCallback<String> callback) {
        // type is an int; form writes it through String.valueOf, giving type=657 for email.
        post("/user/code/send", params("type", type, "account", phoneOrEmail), callback);
    }

    /**
     * 校验验证码；code "0" 表示正确
     */
    public static void sendPhoneCode(String phone, String code, ResultCallback<String> callback) {
        // TestCodeinActivity also calls this with an email address as the account.
        post("/user/code/check", params("account", phone, "code", code), callback);
    }

    // ---------------- 图片、日记、话题 ----------------

    /**
     * 上传图片文件，得到图片地址
     */
    public static void uploadImage(final int index, final File file, final ResultCallback<PictureBean> callback) {
        // The form fields go in the query string because the body carries the raw file bytes. The
        // URL is built at call time, so server() and token() are read then.
        final String url = server() + "/image/upload?" + form(params("index", index, "name", file.getName(), "token", token()));
        deliver(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The file is read inside the Callable, on the worker thread. A missing or
                // unreadable file throws, and the caller gets onError.
                return request(url, readFile(file), "application/octet-stream");
            }
        }, gson(PictureBean.class), callback);
    }

    /**
     * 发表日记；已上传的图片（KitchenDiaryApplication.list_yun_pictures_path）一并提交
     */
    public static void publishDiary(Map<String, Object> diary, ResultCallback<String> callback) {
        // Copied so the caller's map is left as is; "pictures" and "token" override keys of the
        // same name in it.
        Map<String, Object> params = new LinkedHashMap<String, Object>(diary);
        List<String> pictures = new ArrayList<>();
        // A null list sends "[]", so the field is always present.
        if (KitchenDiaryApplication.list_yun_pictures_path != null) {
            for (PictureBean picture : KitchenDiaryApplication.list_yun_pictures_path) {
                pictures.add(picture.getUrl());
            }
        }
        // All picture URLs travel as one form field holding a JSON array string, in the order of
        // the shared list.
        params.put("pictures", new Gson().toJson(pictures));
        params.put("token", token());
        post("/diary/publish", params, callback);
    }

    public static void getTopics(String openId, ResultCallback<WechatTopic> callback) {
        post("/diary/topics", params("openid", openId, "token", token()), gson(WechatTopic.class), callback);
    }

    /**
     * 请求一个完整的地址（扫码、条码），主机换成云端的设置；应答原样交回
     */
    public static Subscription requestUrl(String url, final ResultCallback<String> callback) {
        final String target = onServer(url);
        // Uses RxJava instead of deliver: the GET runs on the io scheduler and the callback runs
        // on the main thread. The returned Subscription lets the caller unsubscribe, after which
        // neither callback method runs. The target is computed before this, so server() is read
        // when requestUrl is called.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return request(target, null, null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                callback.result(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, "requestUrl failed: " + throwable);
                callback.onError();
            }
        });
    }

    // ---------------- 传输 ----------------

    /**
     * 把应答正文变成回调要的结果；抛出异常时回调 onError
     */
    interface Parser<T> {
        /**
         * Runs on the worker thread, so implementations must not touch views. Any exception thrown
         * here turns into onError.
         */
        T parse(String body) throws Exception;
    }

    /**
     * Identity parser: the callback gets the body exactly as read.
     */
    private static final Parser<String> RAW = new Parser<String>() {
        @Override
        public String parse(String body) {
            return body;
        }
    };

    /**
     * Each parse uses a new Gson instance. If Gson throws on a malformed body, deliver turns that
     * into onError.
     */
    private static <T> Parser<T> gson(final Class<T> type) {
        return new Parser<T>() {
            @Override
            public T parse(String body) {
                return new Gson().fromJson(body, type);
            }
        };
    }

    /**
     * Reads the arguments as key, value pairs into a LinkedHashMap, so form fields keep their
     * order. A null value becomes "" and an unpaired last key is dropped; params("a", null, "b")
     * gives {a=""}. Keys must be Strings, or the cast throws.
     */
    static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return params;
    }

    /**
     * 调用方给出的完整地址：协议和主机换成 server()，路径和参数不变
     */
    static String onServer(String url) {
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server() + (path < 0 ? "/" : url.substring(path));
    }

    /**
     * Every String-returning endpoint goes through here with the RAW parser.
     */
    static void post(String path, Map<String, Object> params, ResultCallback<String> callback) {
        post(path, params, RAW, callback);
    }

    private static <T> void post(String path, Map<String, Object> params, Parser<T> parser, ResultCallback<T> callback) {
        call(server() + path, params, parser, callback);
    }

    private static <T> void call(final String url, Map<String, Object> params, Parser<T> parser, ResultCallback<T> callback) {
        // The body is encoded now, on the caller's thread, so later changes to the params map do
        // not reach the request.
        final String body = form(params);
        deliver(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return request(url, body.getBytes("UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8");
            }
        }, parser, callback);
    }

    /**
     * 在后台线程请求，在主线程把解析后的结果交给回调
     */
    private static <T> void deliver(final Callable<String> request, final Parser<T> parser, final ResultCallback<T> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // ok separates a failed call from a successful parse that returned null; a null
                // result is still passed to result.
                T value = null;
                boolean ok = false;
                try {
                    // The request and the parse both run on the worker thread. Any exception from
                    // either is logged, and the callback gets onError.
                    value = parser.parse(request.call());
                    ok = true;
                } catch (Exception e) {
                    Log.d(TAG, "request failed: " + e);
                }
                final T result = value;
                final boolean success = ok;
                // Posting to MAIN moves the callback to the main thread. Nothing here cancels it,
                // so it runs even if the screen that asked has since closed.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.result(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    private static String form(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // The separator goes before every pair but the first, so {a="x y", b=1} becomes
                // a=x+y&b=1.
                if (sb.length() > 0) sb.append('&');
                // URLEncoder writes spaces as + and non-ASCII characters as UTF-8 percent escapes.
                // Values pass through String.valueOf, so numbers become text, and a null from a
                // map not built by params becomes "null".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    private static byte[] readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            // The stream is closed in finally even when reading fails.
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The buffer is reused for each read. The loop ends when read returns -1 at end of stream,
        // and only the n bytes actually read are copied.
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /**
     * 返回应答正文；body 为 null 时发 GET。网络错误或非 2xx 时抛出异常
     */
    private static String request(String url, byte[] body, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 10 s to connect and 20 s to read; a timeout throws and ends in onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // With a null body the connection keeps its default GET method and sends no
            // Content-Type.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Opening the output stream and writing sends the request body before the response
                // code is asked for.
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Integer division keeps only the hundreds digit, so 204 gives 2 and passes, while 404
            // or 500 throw.
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            InputStream in = conn.getInputStream();
            try {
                return new String(readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs after the body is read or after any exception.
            conn.disconnect();
        }
    }
}
