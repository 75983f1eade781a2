/*
 * Gathers device identifiers and hardware facts from the telephony, Wi-Fi, build and /proc sources
 * of an Android device. init must run first, because getDeviceId, isInvalidId and PrefsStore all
 * read appContext. getDeviceId builds an id once and keeps it in PrefsStore under phoneDeviceId.
 * collectDeviceInfo copies that id, with IMEI, IMSI, phone number and model, into the static
 * fields of DeviceInfoHolder. Most lookups sit in try blocks, so a missing permission or source
 * falls through to the next source or to an empty string.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;

import app.common.CommonUtils;

import com.netease.nim.uikit.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 设备工具类
 *
 */
public class DeviceUtils {
    /**
     * Application context read by most methods here and by PrefsStore; it stays null until init is
     * called.
     */
    public static Context appContext;

    /**
     * @param context 要传入Application，用来获取设备相关信息
     */
    public static void init(Application context) {
        appContext = context;
    }

    /**
     * 获取设备ID,支持手机 平板, 结果会缓存
     * 1. 优先使用IMEI值, 不可用时使用Build.SERIAL
     * 2. 仍不可用时合并以下字段后取md5:
     * 手机IMEI值+Build.SERIAL+Android ID+Board+Brand+CPU_ABI+Device+Display+Host+ID+
     * Manufacturer+Model+Product+Tags+Type+User+Fingerprint+mac地址
     * 3. 仍不可用时使用随机字母生成后取md5
     *
     * @return 设备id
     */
    static public String getDeviceId() {

        // A valid cached id is returned at once. PrefsStore gives an empty string for a missing
        // key, so the first call always enters the fallback chain below.
        String id = PrefsStore.getInstance().getString("phoneDeviceId");

        if (isInvalidId(id)) {
            String deviceId = "";
            TelephonyManager tm = null;
            // Reading the IMEI can throw, for example a SecurityException without the phone-state
            // permission; such a failure only leaves deviceId empty.
            try {
                tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isInvalidId(deviceId)) {
                deviceId = Build.SERIAL;
            }
            if (isInvalidId(deviceId)) {

                // Joins IMEI, serial, Android ID and build fields so that a device without a
                // usable IMEI or serial still gets a repeatable id, which is then hashed with
                // CommonUtils.md5.
                StringBuilder sb = new StringBuilder();
                if (tm != null) {
                    try {
                        sb.append(tm.getDeviceId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    sb.append(Build.SERIAL);
                    String androidId = Settings.Secure.getString(
                            appContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // A null Android ID becomes a single space, so the text null is not appended
                    // at that spot.
                    sb.append(androidId == null ? " " : androidId)
                            .append(Build.BOARD)
                            .append(Build.BRAND)
                            .append(Build.CPU_ABI)
                            .append(Build.DEVICE)
                            .append(Build.DISPLAY)
                            .append(Build.HOST)
                            .append(Build.ID)
                            .append(Build.MANUFACTURER)
                            .append(Build.MODEL)
                            .append(Build.PRODUCT)
                            .append(Build.TAGS)
                            .append(Build.TYPE)
                            .append(Build.USER)
                            .append(Build.FINGERPRINT);
                    String macAddress = null;
                    // The MAC lookup has its own try, so a failure there still keeps the fields
                    // gathered so far.
                    try {
                        WifiManager wm = (WifiManager) appContext.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        if (wm != null) {
                            WifiInfo info = wm.getConnectionInfo();
                            if (info != null) {
                                String addr = info.getMacAddress();
                                if (addr != null) {
                                    macAddress = addr.toLowerCase(Locale.getDefault());
                                }
                            }
                        }
                    } catch (Exception oe) {
                        // mac地址获取失败时忽略
                    }
                    // StringBuilder appends a null macAddress as the four letters null, so this
                    // line does not throw.
                    sb.append(macAddress);
                    String rstId = sb.toString();
                    // The joined string is rejected only if isInvalidId says so; a rejected
                    // string, or an exception above, leaves deviceId invalid and leads to the
                    // random fallback.
                    if (!isInvalidId(rstId)) {
                        deviceId = CommonUtils.md5(rstId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Last resort: 16 letters, each index from 0 to 25 because Math.random() stays below
            // 1, hashed like the joined string. This id differs on each generation, so only the
            // caching below keeps it stable across calls.
            if (isInvalidId(deviceId)) {
                StringBuilder sb = new StringBuilder();
                //加载26个英文字母
                String str = "abcdefghijklmnopqrstuvwxyz";
                for (int i = 0; i < 16; i++) {
                    int number = (int) (Math.random() * str.length());
                    sb.append(str.charAt(number));
                }
                deviceId = CommonUtils.md5(sb.toString());
            }
            id = deviceId;
            // Whatever id was chosen is stored, so later calls skip every fallback as long as it
            // passes isInvalidId.
            PrefsStore.getInstance().putString("phoneDeviceId", deviceId);
        }
        return id;
    }

    /**
     * 取总容量内存，单位:byte
     */
    static public long getTotalMemorySize() {
        // 系统内存信息文件
        String path = "/proc/meminfo";
        // Only the first line of /proc/meminfo is read and only its digits are kept. For example,
        // "MemTotal:  3861256 kB" yields 3861256, a count in kB.
        int total = 0;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 2048);
            String line = bufferedReader.readLine();

            int end = line.indexOf("MemTotal:");
            String meminfoSubString = line.substring(end);
            bufferedReader.close();

            // Removing every non-digit also drops the kB unit; any other digit on that line would
            // be joined into the number.
            total = Integer.parseInt(meminfoSubString.replaceAll("\\D+", ""));

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("deviceInfo-", "getTotalMemorySize: --" + 0);
            return 0;
        }
        // Multiplying by 1024L makes the byte count a long: 3861256 kB gives 3953926144 bytes,
        // more than an int can hold.
        return total * 1024L;
    }

    /**
     * Fills DeviceInfoHolder from the application context of appContext and returns at once when
     * that context is null.
     */
    @SuppressLint("MissingPermission")
    public static void collectDeviceInfo() {
        if (appContext.getApplicationContext() == null) {
            return;
        }

        TelephonyManager tm = (TelephonyManager) appContext.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The locals start empty, so any value not reached before an exception keeps its empty
        // default.
        String imei = "";
        String imsi = "";
        String phoneName = "";
        String countryIso = "";
        String mcc = "";
        String mnc = "";

        // All telephony reads share one try, so the first failure, such as a missing permission,
        // skips the rest, including the DeviceInfoHolder assignments below; Throwable is caught as
        // well.
        try {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
            tm.getSimSerialNumber();
            phoneName = tm.getSimOperatorName();
            countryIso = tm.getNetworkCountryIso();
            String operator = tm.getNetworkOperator();
            // mcc is the first three characters of the network operator code and mnc the rest. For
            // example, "46000" gives "460" and "00".
            if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
                mcc = operator.substring(0, 3);
                if (operator.length() >= 5) {
                    mnc = operator.substring(3);
                } else {
                    mnc = "";
                }
            }

            // A null IMEI or IMSI is stored as an empty string, so DeviceInfoHolder gets no null
            // from this path.
            imei = imei == null ? "" : imei;
            DeviceInfoHolder.imei = imei;
            imsi = imsi == null ? "" : imsi;
            DeviceInfoHolder.imsi = imsi;

            DeviceInfoHolder.deviceId = getDeviceId();

            if (TextUtils.isEmpty(phoneName)) {

            }
            if (TextUtils.isEmpty(countryIso)) {

            }
            if (TextUtils.isEmpty(mcc)) {

            }
            if (TextUtils.isEmpty(mnc)) {

            }

            getCpuSerial();

            getTotalMemorySize();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Retries the device id when the try above failed before setting it, so a failed IMEI read
        // still ends with an id from the fallbacks of getDeviceId.
        if (isInvalidId(DeviceInfoHolder.deviceId)) {
            DeviceInfoHolder.deviceId = getDeviceId();
        }

        // The phone number is read only when the SIM state is not absent; with no SIM an empty
        // string is stored.
        if (TelephonyManager.SIM_STATE_ABSENT != tm.getSimState()) {
            try {
                DeviceInfoHolder.phoneNumber = tm.getLine1Number();
                Log.d("deviceInfo-", "get phone line1:>>" + DeviceInfoHolder.phoneNumber);
                // A number of 11 or more characters first loses "+86" and then any remaining "+";
                // of a longer rest the last 11 digits are kept. For example, "+8613812345678" and
                // "008613812345678" become "13812345678".
                if (CommonUtils.isEmpty(DeviceInfoHolder.phoneNumber)) {
                    DeviceInfoHolder.phoneNumber = "";
                } else if (DeviceInfoHolder.phoneNumber.length() >= 11) {
                    DeviceInfoHolder.phoneNumber = DeviceInfoHolder.phoneNumber
                            .replace("+86", "")
                            .replace("+", "");
                    if (DeviceInfoHolder.phoneNumber.length() > 11) {
                        DeviceInfoHolder.phoneNumber = DeviceInfoHolder.phoneNumber
                                .substring(DeviceInfoHolder.phoneNumber.length() - 11);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Covers the case where getLine1Number threw, which leaves the field as it was and
            // possibly null.
            if (DeviceInfoHolder.phoneNumber == null) {
                DeviceInfoHolder.phoneNumber = "";
            }
        } else {
            DeviceInfoHolder.phoneNumber = "";
        }

        // Manufacturer and model are joined with no separator; manufacturer A and model B give AB.
        DeviceInfoHolder.deviceModel = Build.MANUFACTURER
                + Build.MODEL;

        try {
            // A serial is sought in this order: Build.SERIAL when AppConfig.serialEnabled is set,
            // then the ro.serialno system property read through reflection on SystemProperties,
            // then the CPU serial. Each step runs only if the one before left the value empty.
            try {
                String sSerialNumber = null;
                if (AppConfig.serialEnabled) {
                    try {
                        sSerialNumber = Build.SERIAL;
                    } catch (Exception ea) {
                    }
                }
                if (CommonUtils.isEmpty(sSerialNumber)) {
                    try {
                        Class<?> sysClass = Class.forName("android.os.SystemProperties");
                        Method getMethod = sysClass.getMethod("get", new Class<?>[]{String.class});
                        sSerialNumber = (String) getMethod.invoke(sysClass, new Object[]{"ro.serialno"});
                    } catch (Exception e) {
                    }
                }

                if (CommonUtils.isEmpty(sSerialNumber)) {
                    sSerialNumber = getCpuSerial();
                }

            } catch (Exception e) {
            }

        } catch (Exception e) {
        }
    }

    /**
     * Runs cat on /proc/cpuinfo and returns the trimmed text after the first colon of the first
     * line containing Serial; "Serial : 00ab12" gives "00ab12". At most 99 lines are read. When no
     * such line appears or reading fails, the initial value of cpuAddress is returned.
     */
    public static String getCpuSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process pp = null;
        try {
            //读取CPU信息
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            //查找CPU序列号
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    //查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        //提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());
                        //去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    //文件结尾
                    break;
                }
            }
        } catch (IOException ex) {

        } finally {
            // Ends the process and closes its streams, which the readers wrap.
            if (pp != null) {
                pp.destroy();
            }
        }
        return cpuAddress;
    }

    /**
     * 判断ID是否无效
     *
     * @return 无效返回true, 否则返回false
     */
    static public boolean isInvalidId(String id) {

        // An id is invalid when it is empty, when CommonUtils.isEmpty says so, or when it equals
        // any entry of the error_ids string array, ignoring case. The array is loaded from
        // resources on each call, so appContext must be set.
        if (TextUtils.isEmpty(id)) {
            return true;
        }

        if (CommonUtils.isEmpty(id)) {
            return true;
        }

        String[] demoIds = appContext.getResources().getStringArray(R.array.error_ids);
        for (String demoId : demoIds) {
            if (id.equalsIgnoreCase(demoId)) {
                return true;
            }
        }

        return false;
    }
}
