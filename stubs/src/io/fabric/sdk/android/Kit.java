package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type (the crash-reporting service is not served here): a kit that
 * {@link Fabric#with} accepts and does nothing with.
 */
public abstract class Kit {
}
