package host;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * What androidx.startup's InitializationProvider does on a device when the app's process starts
 * (Robolectric creates no content providers): WorkManager set up for the application, with a
 * fresh in-memory database for each run.
 */
public final class WorkManagerStartup {
    private WorkManagerStartup() {
    }

    public static void run(Context application) {
        // The test's process is the app's main process (Robolectric names it in its own way).
        Configuration configuration = new Configuration.Builder()
                .setDefaultProcessName(android.app.Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(application, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }
}
