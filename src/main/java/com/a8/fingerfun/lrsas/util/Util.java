/*
 * Small static helpers shared across the app: resource lookup by name, toasts, a network check,
 * phone-number validation, manifest meta-data, device and build details, scaling from a
 * 1080-pixel-wide design, and string storage in the app's private preferences file. The last two
 * methods work together: saveUser serialises the user with Gson and stores it through
 * sharedPreferencesSave under the key a8_lastLoginUser. Every method is stateless apart from that
 * preferences file.
 */
package com.a8.fingerfun.lrsas.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.a8.fingerfun.lrsas.model.UserTO;
import com.google.gson.Gson;

/**
 * 通用工具方法。
 */
public class Util {

    private static final String PREFS_NAME = "lrsas";

    /**
     * 按名称读取strings.xml中的文字。
     */
    public static String getString(Context context, String name) {
        // The resource id is looked up at run time from the name within this package.
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否有可用网络。
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        return info != null && info.isConnected();
    }

    /**
     * 是否为大陆手机号：1开头，第二位3-9，共11位。
     */
    public static boolean isPhone(String phone) {
        // matches tests the whole string, not a substring. For example, 13800000001 passes, while
        // the 10-digit 1380000000 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 读取AndroidManifest.xml中application下的meta-data，没有时返回""。
     */
    public static String getApplicationData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData stays null when the application element declares no meta-data. Non-string
            // values, such as integers, come back through toString.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设计稿宽1080像素，按屏幕宽度换算成像素。
     */
    public static int getInt(Context context, int designPx) {
        // The multiplication runs before the division, so integer division truncates only once. A
        // design width of 100 on a 720-pixel-wide screen gives 100 * 720 / 1080 = 66.
        return designPx * context.getResources().getDisplayMetrics().widthPixels / 1080;
    }

    /**
     * 保存一个字符串，value为null时删除该键。
     */
    public static void sharedPreferencesSave(String key, String value, Context context) {
        // Every key lives in the single private file named by PREFS_NAME. apply updates memory at
        // once and writes to disk in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 保存最近登录的用户（JSON），退出登录时由a8_lastLoginUser清除。
     */
    public static void saveUser(Context context, UserTO user) {
        sharedPreferencesSave("a8_lastLoginUser", new Gson().toJson(user), context);
    }
}
