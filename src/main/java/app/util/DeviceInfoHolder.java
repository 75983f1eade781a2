/*
 * Process-wide static fields that are all null until written; readers get whatever was assigned
 * last.
 */
package app.util;

/**
 * 设备信息，由 DeviceUtils.collectDeviceInfo 填写
 */
public class DeviceInfoHolder {
    public static String imei;
    public static String imsi;
    public static String deviceId;
    public static String phoneNumber;
    public static String deviceModel;
}
