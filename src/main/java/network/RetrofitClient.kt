package network

import android.os.Handler
import android.os.Looper
import api.HelpdeskApi
import com.fennetra.viewer.R
import com.fennetra.viewer.base.FenneTraApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's single Retrofit client. FenneTraApplication creates the one instance at start-up;
 * the base URL is the rest_base_url setting.
 */
class RetrofitClient {

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(FenneTraApplication.appContext.getString(R.string.rest_base_url))
        .client(OkHttpClient.Builder().build())
        .addConverterFactory(GsonConverterFactory.create())
        // callbacks on the main thread, as Retrofit does by itself on a device
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    val api: HelpdeskApi = retrofit.create(HelpdeskApi::class.java)

    companion object {
        @JvmField
        var instance: RetrofitClient? = null

        @JvmStatic
        fun api(): HelpdeskApi = instance!!.api
    }
}
