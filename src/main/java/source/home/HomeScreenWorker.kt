/*
 * Worker that queues the favourites request and, unless the FAV input is true, first queues a
 * history request for the selected group. All requests run asynchronously through their callbacks,
 * so doWork reports success once they are queued.
 */
package source.home

import network.RetrofitClient
import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.bridge.CompositeCallback
import com.fennetra.viewer.utils.AppUtils
import history.HistoryCallback

class HomeScreenWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        @JvmStatic
        fun fetchFavourites() {

            Log.e("HomeScreenWorker", "Favourites API called from worker")
            RetrofitClient.api()
                .getFavorites(AppUtils.proxyTopic, AppUtils.accessToken, "0")
                ?.enqueue(CompositeCallback())
        }
    }

    override fun doWork(): Result {
        Log.e("HomeScreenWorker", "worker started")

        // Only a FAV input of true skips history. A missing key also fetches history.
        if(inputData.getBoolean("FAV", false)) {
            fetchFavourites()
        } else {

            Log.e("HomeScreenWorker", "History API called from worker")
            RetrofitClient.api().getHistory(AppUtils.proxyTopic, AppUtils.accessToken, AppUtils.selectedGroupId)
                ?.enqueue(HistoryCallback(3))
            // Favourites are fetched in both branches, so the history path adds to them and does
            // not replace them.
            fetchFavourites()
        }

        return Result.success()
    }

}
