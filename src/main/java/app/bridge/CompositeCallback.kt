/*
 * Receives the Retrofit result of a favourites request and turns a successful one into an
 * EventBusData event with id 321 carrying the total count, posted on the default EventBus;
 * failures are only logged. getSignatures separately reads an installed package's signatures
 * through PackageManager.
 */
package app.bridge

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.home.model.FavoritesResponse

/**
 * Callback of HomeScreenWorker's favourites request: posts the favourites count as event 321.
 */
open class CompositeCallback : Callback<FavoritesResponse>
{
    companion object {
        private const val TAG: String = "HomeScreenWorker"

        @JvmField
        var instance: CompositeCallback? = null
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(mPm: PackageManager, packageName: String): Array<Signature>? {
        val pInfo = mPm.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES,
        )
        return pInfo.signatures
    }

    override fun onFailure(call: Call<FavoritesResponse>, t: Throwable) {
        Log.e(TAG, "Worker Favourites API failed")
    }

    override fun onResponse(call: Call<FavoritesResponse>, response: Response<FavoritesResponse>) {
        // Responses that are not successful post no event at all.
        if (response.isSuccessful) {
            val data = response.body()
            val dataM = data?.message
            // A null body or a null message yields 0, so every successful response still posts a
            // count.
            val count = if (data != null && dataM != null) {
                dataM.totalCount
            } else 0
            EventBus.getDefault().post(EventBusData(321, count))
        }
    }

}
