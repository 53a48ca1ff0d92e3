package ir.quavolio.postbank;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the application's started activities: the first one to start brings the app to the
 * foreground, the last one to stop sends it to the background.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }

    private static ForegroundDetector instance;
    private final List<ForegroundListener> listeners = new ArrayList<>();
    private int startedActivities;

    /** Each application gets its own count (a test host creates one application per test). */
    public static void init(Application application) {
        instance = new ForegroundDetector();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundDetector getInstance(Context context) {
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
