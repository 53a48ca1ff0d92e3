package ir.quavolio.postbank.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.quavolio.postbank.PostbankApplication;

/**
 * Tells whether the device has a network connection; the presenters ask before each server call.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) PostbankApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }
}
