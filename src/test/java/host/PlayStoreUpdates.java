package host;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's Play Store for in-app updates (a plain stand-in: the host has no Play Store). The
 * update library's factory hands out the library's own FakeAppUpdateManager, which reports no
 * update unless a test offers one with {@link #offer(int)}; {@link #last()} is the manager the app
 * was handed last, for a test to play the user's and the store's part of an update.
 */
@Implements(AppUpdateManagerFactory.class)
public final class PlayStoreUpdates {
    private static Integer offeredVersion;
    private static FakeAppUpdateManager last;

    /** From now on the store offers this version code as an update. */
    public static void offer(int versionCode) {
        offeredVersion = versionCode;
    }

    public static FakeAppUpdateManager last() {
        return last;
    }

    @Implementation
    protected static AppUpdateManager create(Context context) {
        FakeAppUpdateManager manager = new FakeAppUpdateManager(context);
        if (offeredVersion != null) {
            manager.setUpdateAvailable(offeredVersion);
        }
        last = manager;
        return manager;
    }

    @Resetter
    public static void reset() {
        offeredVersion = null;
        last = null;
    }
}
