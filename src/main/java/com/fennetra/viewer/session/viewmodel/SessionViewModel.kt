package com.fennetra.viewer.session.viewmodel

import androidx.lifecycle.LiveData
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.utils.retrofit.APIResponse
import network.RetrofitClient
import okhttp3.ResponseBody

/** View model of the session summary screen: saves the session note. */
class SessionViewModel : BaseViewModel() {
    val api: Lazy<SessionNoteApi> = lazy {
        val client = RetrofitClient.instance ?: RetrofitClient().also { RetrofitClient.instance = it }
        client.retrofit.create(SessionNoteApi::class.java)
    }
    var saveNotesLiveData: LiveData<APIResponse<ResponseBody>>? = null
}
