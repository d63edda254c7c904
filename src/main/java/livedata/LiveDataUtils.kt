package livedata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.utils.retrofit.APIResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs a Retrofit call and hands its result to a LiveData as an APIResponse. A call started for
 * a BaseViewModel is cancelled when that view model is cleared; a cancelled call posts nothing.
 */
object LiveDataUtils {

    @JvmStatic
    fun <T> toLiveData(call: Call<T>, viewModel: ViewModel): MutableLiveData<APIResponse<T>> {
        val liveData = MutableLiveData<APIResponse<T>>()
        (viewModel as? BaseViewModel)?.calls?.add(call)
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                liveData.postValue(APIResponse.of(response))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (!call.isCanceled) liveData.postValue(APIResponse.of(t))
            }
        })
        return liveData
    }
}

fun <T> Call<T>.toLiveData(viewModel: ViewModel): MutableLiveData<APIResponse<T>> =
    LiveDataUtils.toLiveData(this, viewModel)
