/*
 * Application subclass that, when the process starts, publishes itself and its context in static
 * fields, creates the single RetrofitClient instance, opens an encrypted preference store in
 * AppUtils.securePrefs, moves plain preferences into it, then forces light mode. It also registers
 * itself for activity lifecycle callbacks and tracks the most recently started activity through a
 * weak reference. Starting an activity posts an EventBusData of type 305 on the default EventBus.
 * Stopping the tracked activity posts type 304.
 */
package com.fennetra.viewer.base;

import network.RetrofitClient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.security.crypto.EncryptedSharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennetra.viewer.base.model.EventBusData;
import com.fennetra.viewer.utils.AppUtils;
import com.fennetra.viewer.utils.ViewerUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class FenneTraApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Both static fields are assigned at the start of onCreate and stay null until it runs.
     */
    public static FenneTraApplication instance;

    public static Context appContext;
    /**
     * Weak, so the tracked activity can still be garbage-collected; null means no started activity
     * is tracked, which onActivityStopped checks before posting type 304.
     */
    public WeakReference currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        appContext = getApplicationContext();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // onCreate must be the first to create the client: an existing instance makes it throw,
        // which fails application start-up; the synchronized check below then guards the
        // assignment itself.
        if (RetrofitClient.instance != null) {
            throw new IllegalStateException("RetrofitClient instance is already been created.");
        }
        synchronized (RetrofitClient.class) {
            if (RetrofitClient.instance == null) {
                RetrofitClient.instance = new RetrofitClient();
            }
        }

        // Any failure in this block, including in EncryptedSharedPreferences.create, is logged and
        // swallowed, so start-up continues and securePrefs can remain null.
        try {
            AppUtils.appendLog("inside init()");
            // Runs only while securePrefs is unset, so a store already opened in this process is
            // neither reopened nor migrated again.
            if (AppUtils.securePrefs == null) {

                // The key alias given to create is the string AppUtils.rotateChunks returns for
                // this literal, not the literal itself.
                String decryptedKey = AppUtils.rotateChunks("712a101006bab004bcc5cfc38f96a1f685cf12f418d0335a3818d0b5ca4fa5445a6df66a987ebe107c4da93d5e65d537ff43e925798eb526b0368fe78f2d41f");
                // The encrypted file is the package name plus "pref", so it is a separate file
                // from the plain one named by the package name alone, read below.
                String fileName = getPackageName() + "pref";
                AppUtils.securePrefs = EncryptedSharedPreferences.create(fileName, decryptedKey,
                        this,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

                // Move any plain preferences into the encrypted store, then clear the plain ones
                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // Plain values are cleared only after every entry has been handed to the encrypted
                // store, and an empty plain file skips migration entirely.
                if (sharedPreferences != null && !sharedPreferences.getAll().isEmpty()) {
                    Map<String, ?> allEntries = sharedPreferences.getAll();
                    AppUtils.appendLog("inside init() size " + allEntries.size());
                    for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

                        // A fresh editor is applied for each entry, so keys are written one at a
                        // time; values of any other type, such as string sets, are not copied.
                        SharedPreferences.Editor editor = AppUtils.securePrefs.edit();

                        Object value = entry.getValue();
                        String key = entry.getKey();

                        if (value instanceof String) {
                            editor.putString(key, value.toString());
                        } else if (value instanceof Integer) {
                            editor.putInt(key, (Integer) value);
                        } else if (value instanceof Boolean) {
                            editor.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Float) {
                            editor.putFloat(key, (Float) value);
                        } else if (value instanceof Long) {
                            editor.putLong(key, (Long) value);
                        }

                        editor.apply();
                    }

                    // Once cleared, the plain file is empty, so a later start finds nothing to
                    // migrate.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
            AppUtils.appendLog("inside init() exception--> " + ep.getLocalizedMessage());
        }

        registerActivityLifecycleCallbacks(this);
        ViewerUtils.markHelpdesk();

        // Switch the global night mode to 1 (MODE_NIGHT_NO); this refreshes every registered
        // delegate
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Required by ActivityLifecycleCallbacks; this and the other empty callbacks do nothing, and
     * only start and stop change state.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Each start replaces the tracked activity, so it always names the one started most
        // recently.
        currentActivity = new WeakReference(activity);
        Objects.requireNonNull(currentActivity.get());
        EventBus.getDefault().post(new EventBusData(305));
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Cleared only when the stopping activity is the tracked one. Example: going from A to B,
        // B starts (tracked = B) before A stops, so A's stop leaves B tracked and posts nothing;
        // when B later stops with nothing newer started, tracking clears and 304 is posted. If the
        // reference is already null, 304 is posted again.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }

        if (currentActivity == null) {
            EventBus.getDefault().post(new EventBusData(304));
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
