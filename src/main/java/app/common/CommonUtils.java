/*
 * Collects static helpers used across the app for resource lookup, toasts, input checks, time
 * conversion, image loading, window styling, page navigation, update download and a few backend
 * calls. Most helpers read resources and services through DeviceUtils.appContext, so that context
 * has to be available before they are used. The backend helpers only build HttpParams and hand
 * them to the shared HttpClient, which parses the reply by the type argument of the caller's
 * callback. Navigation goes through the private start helper, which adds the new-task flag
 * whenever the context is not an Activity.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.http.HttpClient;
import app.http.callback.RequestCallback;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.ImLoginCallback;
import app.util.ProgressCallback;
import app.util.UserInfoCache;

import com.bumptech.glide.Glide;
import com.evtenia.withme.entrance.activity.MainActivity;
import com.evtenia.withme.entrance.activity.PhoneLoginActivity;
import com.evtenia.withme.entrance.activity.SelectInterestActivity;
import com.evtenia.withme.entrance.activity.SetAvatarAndNickNameActivity;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.entrance.bean.VersionInfo;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.activity.HelpSubPageActivity;
import com.evtenia.withme.home.activity.ImagePreviewActivity;
import com.evtenia.withme.home.activity.OrderDetailActivity;
import com.evtenia.withme.home.activity.OtherUserInfoActivity;
import com.evtenia.withme.home.activity.QualificationCheckingActivity;
import com.evtenia.withme.home.activity.SkillDetailActivity;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.OrderType;
import com.evtenia.withme.home.bean.SkillBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 通用工具：资源、提示、判空、图片加载、页面跳转和几个公共接口请求
 */
public class CommonUtils {
    /**
     * This is the log tag used by handleUploadedFile and httpGet.
     */
    public static final String TAG = "CommonUtils";

    /**
     * 未选择图片时的占位图地址
     */
    public static final String DEFAULT_PIC_URL = "default_pic";

    /**
     * 身份证前 17 位的加权因子和校验码
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * The table is indexed by the weighted sum of the first 17 digits modulo 11. For example, a
     * sum of 189 leaves a remainder of 2 and expects 'X'.
     */
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A single generator is shared by every getArrayString call.
     */
    private static final Random random = new Random();

    // ---------------- 资源 ----------------

    public static String getString(int resId) {
        // All resource helpers read through DeviceUtils.appContext, so they throw
        // NullPointerException if that context is not set yet.
        return DeviceUtils.appContext.getString(resId);
    }

    /**
     * 从字符串数组中随机取一条（默认签名、默认介绍）
     */
    public static String getArrayString(int arrayId) {
        String[] array = DeviceUtils.appContext.getResources().getStringArray(arrayId);
        // An empty array returns "" because Random.nextInt(0) would throw
        // IllegalArgumentException.
        return array.length == 0 ? "" : array[random.nextInt(array.length)];
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(DeviceUtils.appContext, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(DeviceUtils.appContext, resId);
    }

    // ---------------- 提示 ----------------

    public static void showToast(Context context, int resId) {
        // A null context falls back to the application context, so the toast still shows when no
        // page is at hand.
        Context ctx = context != null ? context : DeviceUtils.appContext;
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Context ctx = context != null ? context : DeviceUtils.appContext;
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    // ---------------- 判断 ----------------

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 18 位身份证号：格式、出生日期和校验码都正确才返回 true；日期无法解析时抛出 ParseException
     */
    public static boolean isValidIdCard(String idCard) throws ParseException {
        // The pattern guarantees 17 digits followed by a digit or X/x, so the date substring and
        // the digit arithmetic below cannot go out of range.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing makes an impossible day such as February 30 throw ParseException instead
        // of rolling into March.
        format.setLenient(false);
        // Characters 6 to 13 hold the birth date as yyyyMMdd, and a birth date later than now
        // makes the number invalid.
        if (format.parse(idCard.substring(6, 14)).getTime() > System.currentTimeMillis()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Subtracting '0' turns each character into its digit before weighting.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The last character is upper-cased so that a lowercase x is accepted.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // An absent package makes the lookup throw NameNotFoundException, which becomes false.
            // Flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5(String text) {
        try {
            // The digest is taken over the UTF-8 bytes, so the same text gives the same hash on
            // every device. A null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension and %02x keeps leading zeros. So byte -1
                // gives "ff" and byte 10 gives "0a", and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- 时间 ----------------

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 选择器的 "今天/明天/后天"、小时（或 "现在"）和分钟（可为空）换算成毫秒时间戳
     */
    public static long toTimestamp(String day, String hour, String minute) {
        // An hour that is empty or not all digits, such as "现在", means the current moment, so day
        // and minute are ignored.
        if (TextUtils.isEmpty(hour) || !TextUtils.isDigitsOnly(hour)) {
            return System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        // Any other day, including "今天" or null, keeps today's date.
        if ("明天".equals(day)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if ("后天".equals(day)) {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        }
        // Example: day "明天", hour "9" and minute "30" give tomorrow at 09:30:00.000 local time.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        // An empty minute means 0, while a minute that is not numeric throws
        // NumberFormatException.
        calendar.set(Calendar.MINUTE, TextUtils.isEmpty(minute) ? 0 : Integer.parseInt(minute));
        calendar.set(Calendar.SECOND, 0);
        // Seconds and milliseconds are zeroed so that the same choice made at different moments
        // yields the same timestamp.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ---------------- 应用信息 ----------------

    public static String getAppVersion() {
        try {
            Context context = DeviceUtils.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A version that cannot be read becomes "" instead of an exception.
            return "";
        }
    }

    /**
     * 外部存储上的应用目录名
     */
    public static String getAppDirName() {
        return DeviceUtils.appContext.getPackageName();
    }

    /**
     * 网络图片地址的前缀
     */
    public static String getUrlPrefix() {
        // Addresses that start with https also match this prefix.
        return "http";
    }

    public static String getDefaultPicUrl() {
        return DEFAULT_PIC_URL;
    }

    // ---------------- 图片 ----------------

    /**
     * 用 Glide 把地址或本地路径的图片显示到 imageView；页面已销毁时不加载
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide rejects loads for a destroyed Activity, so such calls are dropped here instead of
        // throwing.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    // ---------------- 窗口 ----------------

    /**
     * 全屏，隐藏状态栏
     */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect. The layout flags let content draw under the
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置页面背景透明度（弹窗时变暗，关闭时恢复 1.0）
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The attributes object must be written back for the new alpha to apply. An alpha of 1.0
        // is fully opaque.
        activity.getWindow().setAttributes(lp);
    }

    // ---------------- 页面跳转 ----------------

    public static void startMain(Context context) {
        start(context, new Intent(context, MainActivity.class));
    }

    /**
     * 完善资料的第一步：头像和昵称
     */
    public static void startInfoSetup(Context context) {
        start(context, new Intent(context, SetAvatarAndNickNameActivity.class));
    }

    public static void startSelectInterest(Context context) {
        start(context, new Intent(context, SelectInterestActivity.class));
    }

    /**
     * 退出登录后打开手机号登录页，并清空原来的页面栈
     */
    public static void navigateToLogin(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        // CLEAR_TASK only works together with NEW_TASK, and together they remove every existing
        // page so that Back cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openUserProfile(Context context, String uid) {
        Intent intent = new Intent(context, OtherUserInfoActivity.class);
        // Every page opened here takes its main argument under the extra key "data". The order
        // detail page also gets the order type under "flag" and the web page gets its title under
        // "info".
        intent.putExtra("data", uid);
        start(context, intent);
    }

    public static void openOrderDetail(Context context, String serial, OrderType orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("data", serial);
        intent.putExtra("flag", orderType);
        start(context, intent);
    }

    /**
     * 待审核的技能打开审核中页面
     */
    public static void openSkillDetail(Context context, SkillBean skillBean) {
        Intent intent = new Intent(context, QualificationCheckingActivity.class);
        intent.putExtra("data", skillBean);
        start(context, intent);
    }

    /**
     * 打开技能认证申请页，结果回到 requestCode
     */
    public static void openSkillApply(Activity activity, SkillBean skillBean, int requestCode) {
        Intent intent = new Intent(activity, SkillDetailActivity.class);
        intent.putExtra("data", skillBean);
        // This calls the Activity directly instead of start, so the result returns to that
        // Activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, HelpSubPageActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("info", title);
        start(context, intent);
    }

    public static void previewImage(Context context, String url) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("data", url);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context, such as the application context,
        // throws unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------- 微信、IM、文件 ----------------

    public static IWXAPI createWxApi(Context context, String appId, boolean checkSignature) {
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }

    /**
     * 缓存登录返回的用户，并用其 IM 账号登录 IM
     */
    public static void saveUser(UserInfo userInfo) {
        // The user is cached before the IM login, and the cache call runs even when userInfo is
        // null.
        UserInfoCache.saveUserInfo(userInfo);
        // The IM login is attempted only when both the IM account and the token are non-empty, and
        // ImLoginCallback receives the outcome.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getImaccid()) && !TextUtils.isEmpty(userInfo.getImToken())) {
            NimUIKit.login(new LoginInfo(userInfo.getImaccid(), userInfo.getImToken()), new ImLoginCallback());
        }
    }

    public static void onOnlineStatusChanged(StatusCode status) {
        // This only logs the new status and changes no state.
        Log.d("ImUtils", "IM在线状态：" + status);
    }

    public static void onOtherClients(List<OnlineClient> clients) {
        Log.d("ImUtils", "其他端登录数：" + (clients == null ? 0 : clients.size()));
    }

    /**
     * 上传成功后删除应用自己目录下的临时文件（压缩图、裁剪图、录音），其他文件不动
     */
    public static void handleUploadedFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Context context = DeviceUtils.appContext;
        File file = new File(path);
        // Either external directory can be null when external storage is unavailable, and such
        // entries are skipped below.
        File[] appDirs = {context.getExternalFilesDir(null), context.getExternalCacheDir(), context.getFilesDir(), context.getCacheDir()};
        try {
            // The canonical form resolves .. segments and symbolic links, so a path such as
            // files/../other cannot pass the prefix test.
            String filePath = file.getCanonicalPath();
            for (File dir : appDirs) {
                // Appending the separator stops a sibling such as cache2 from matching cache. The
                // file is deleted only when it lies inside one of these directories.
                if (dir != null && filePath.startsWith(dir.getCanonicalPath() + File.separator)) {
                    file.delete();
                    return;
                }
            }
        } catch (IOException e) {
            // When the path cannot be resolved, nothing is deleted.
            Log.e(TAG, "handleUploadedFile", e);
        }
    }

    // ---------------- 接口请求 ----------------

    /**
     * 关注用户：friend/addinterest {addinterestuid}
     */
    public static <T> void follow(String uid, RequestCallback<T> callback) {
        HttpParams params = new HttpParams();
        params.put("addinterestuid", uid);
        HttpClient.getInstance().request("friend/addinterest", params, callback);
    }

    /**
     * 七牛上传凭证：sys/qiniu/token {suffix 文件后缀如 jpg/mp4, type 用途 1头像 2图片 3音频}，返回 TokenBean
     */
    public static <T> void requestToken(String suffix, String type, RequestCallback<T> callback) {
        HttpParams params = new HttpParams();
        params.put("suffix", suffix);
        params.put("type", type);
        HttpClient.getInstance().request("sys/qiniu/token", params, callback);
    }

    /**
     * 修改资料：usr/update，只提交 userInfo 中已设置的字段，返回 UserInfo
     */
    public static <T> void updateUserInfo(UserInfo userInfo, RequestCallback<T> callback) {
        HttpParams params = new HttpParams();
        // Only the fields set on userInfo are sent, because putIfSet skips null strings. A null
        // userInfo throws NullPointerException.
        putIfSet(params, "nickname", userInfo.getNickname());
        putIfSet(params, "gender", userInfo.getGender());
        // genderCode and fileType are ints, so 0 or less counts as not set and the field is left
        // out.
        if (userInfo.getGenderCode() > 0) {
            params.put("genderCode", String.valueOf(userInfo.getGenderCode()));
        }
        putIfSet(params, "birthday", userInfo.getBirthday());
        putIfSet(params, "photo", userInfo.getPhoto());
        putIfSet(params, "intro", userInfo.getIntro());
        putIfSet(params, "profession", userInfo.getProfession());
        putIfSet(params, "code", userInfo.getCode());
        putIfSet(params, "fileUrl", userInfo.getFileUrl());
        if (userInfo.getFileType() > 0) {
            params.put("fileType", String.valueOf(userInfo.getFileType()));
        }
        putIfSet(params, "returnBody", userInfo.getReturnBody());
        HttpClient.getInstance().request("usr/update", params, callback);
    }

    /**
     * 支付订单：invite/pay {serial, paytype qb 余额 / wx 微信, amount}；余额支付返回提示文字，微信返回预支付参数
     */
    public static <T> void payOrder(OrderInfoBean orderInfo, RequestCallback<T> callback) {
        HttpParams params = new HttpParams();
        // All three values are added as they are. A null value is later dropped by HttpClient when
        // it builds the form.
        params.put("serial", orderInfo.getSerial());
        params.put("paytype", orderInfo.getPaytype());
        params.put("amount", orderInfo.getAmount());
        HttpClient.getInstance().request("invite/pay", params, callback);
    }

    private static void putIfSet(HttpParams params, String key, String value) {
        // Only null is skipped, so an empty string is still sent.
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * 在工作线程 GET url，把返回内容按字节（ISO-8859-1，调用方自己判断编码）以 "result" 放进消息（what）发给 handler；失败时只记日志
     */
    public static void httpGet(Handler handler, String url, int what) {
        // Each call starts its own thread, and the result reaches the handler's thread through its
        // message queue.
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // Message.obtain sets handler as the target, so sendMessage delivers the message
                // there with what identifying the request.
                Message msg = Message.obtain(handler, what);
                Bundle data = new Bundle();
                // ISO-8859-1 maps every byte to one character, so the caller can recover the exact
                // bytes with getBytes("ISO-8859-1") and decode them itself.
                data.putString("result", out.toString("ISO-8859-1"));
                msg.setData(data);
                handler.sendMessage(msg);
            } catch (IOException e) {
                // On failure no message is sent, so the handler is never told about it.
                Log.e(TAG, "GET " + url + " failed", e);
            } finally {
                if (connection != null) {
                    // Disconnect runs on both success and failure, which releases the connection.
                    connection.disconnect();
                }
            }
        }).start();
    }

    // ---------------- 版本更新 ----------------

    /**
     * 更新弹窗的确定：关闭弹窗，下载新版本 APK（带进度框），下载完成后打开安装
     */
    public static void confirmUpdate(PopupWindow popupWindow, Activity activity, VersionInfo versionInfo, View view) {
        // The popup closes before the download starts.
        popupWindow.dismiss();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Because the name is fixed, each update overwrites the previous download.
        File apk = new File(dir, "update.apk");
        // The loading dialog is shown now and handed to ProgressCallback, which then receives the
        // download progress and the result.
        ProgressCallback callback = new ProgressCallback(DialogUtils.showLoadingHud(activity), activity);
        // HttpClient.download writes the file to this path and then starts the install step.
        HttpClient.getInstance().download(versionInfo.getLocation(), apk.getPath(), callback);
    }

    /**
     * 点击后关闭弹窗（更新弹窗的关闭按钮）
     */
    public static class PopupDismissClickListener implements View.OnClickListener {
        public final PopupWindow popupWindow;

        public PopupDismissClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }
}
