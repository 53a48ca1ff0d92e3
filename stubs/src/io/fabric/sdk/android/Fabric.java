package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash-reporting service, which is not served here: starting it does
 * nothing, so no report leaves the device.
 */
public class Fabric {
    /**
     * Unlike Fabric's own with, which returns the Fabric instance, this one returns nothing.
     */
    public static void with(Context context, Kit... kits) {
    }
}
