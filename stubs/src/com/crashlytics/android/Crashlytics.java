package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (a crash-reporting service that is not served here); it
 * reports nothing.
 */
public class Crashlytics extends Kit {
}
