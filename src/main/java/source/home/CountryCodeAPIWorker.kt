/*
 * Background worker that queues the country list request with the current proxy topic and access
 * token, then hands the response to CountryCodeCallback.
 */
package source.home

import network.RetrofitClient
import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fennetra.viewer.utils.AppUtils
import callbacks.CountryCodeCallback

class CountryCodeAPIWorker(val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {

        Log.e("CountryCodeAPIWorker", "Country code API called from worker")
        val call = RetrofitClient.api().getCountries(AppUtils.proxyTopic, AppUtils.accessToken)
        call?.enqueue(CountryCodeCallback(this, 2))
        // Success means only that the call was queued, not that it succeeded; a null call is
        // skipped silently.
        return Result.success()
    }

}
