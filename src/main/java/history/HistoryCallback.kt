package history

import android.util.Log
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.home.model.HistoryResponse

/**
 * Result of the background history request (HomeScreenWorker). Kind 3 posts the number of
 * history entries as event 322, which HomeActivity shows as the history counter.
 */
class HistoryCallback(val kind: Int) : Callback<HistoryResponse> {

    override fun onResponse(call: Call<HistoryResponse>, response: Response<HistoryResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            EventBus.getDefault().post(EventBusData(322, body.message?.size ?: 0))
        } else {
            Log.e("HomeScreenWorker", "History API error = ${response.code()}")
        }
    }

    override fun onFailure(call: Call<HistoryResponse>, t: Throwable) {
        Log.e("HomeScreenWorker", "History API failure = ${t.message}")
    }
}
