/*
 * Reads device and package details through the application instance held by PostbankApplication.
 * Each version getter asks the PackageManager for this app's own package info and returns one
 * field as a String. If that lookup throws NameNotFoundException, the getter falls back to a fixed
 * default.
 */
package ir.quavolio.postbank.session;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import ir.quavolio.postbank.PostbankApplication;

public class DeviceInfo {

    /**
     * Returns whatever TelephonyManager reports as the device identifier, with no fallback or
     * caching.
     */
    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) PostbankApplication.getInstance()
            .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static String getVersionName() {
        PackageManager manager = PostbankApplication.getInstance().getPackageManager();
        PackageInfo info;

        String appVersionName;
        try {
            info = manager.getPackageInfo(
                PostbankApplication.getInstance().getPackageName(), 0);
            appVersionName = info.versionName + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "1.0.0";
        }

        return appVersionName;
    }

    public static String getVersionCode() {
        PackageManager manager = PostbankApplication.getInstance().getPackageManager();
        PackageInfo info;
        String appVersionCode;
        try {
            info = manager.getPackageInfo(
                    PostbankApplication.getInstance().getPackageName(), 0);
            // Appending an empty string converts the int version code to its decimal String form,
            // e.g. 12 becomes "12".
            appVersionCode = info.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionCode = "1";
        }
        return appVersionCode;
    }
}
