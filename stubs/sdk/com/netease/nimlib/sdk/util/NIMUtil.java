// Stand-in for the NIM IM SDK's NIMUtil: tells the app's main process from its other processes.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * 进程工具
 */
public final class NIMUtil {

    private NIMUtil() {
    }

    /** 进程名与包名相同即为主进程；取不到进程名时按主进程算 */
    public static boolean isMainProcess(Context context) {
        // Below Android P every process counts as main here, unlike NIMUtil.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return processName == null || processName.equals(context.getPackageName());
    }
}
