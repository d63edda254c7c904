package source.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.HelpdeskApi
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import network.RetrofitClient
import source.home.model.ScheduleResponse
import source.home.model.SessionIDDetailsResponse
import source.home.model.TimeZoneResponse

/**
 * View model of the schedule screen. sessionKey / userId hold the login's proxy topic and
 * sessionSecret / hashPassword its access token, the pair every schedule call sends.
 */
class ScheduleViewModel : BaseViewModel() {
    val repository: HelpdeskApi = RetrofitClient.api()

    val sessionKey: LiveData<String> = MutableLiveData(AppUtils.proxyTopic)
    val sessionSecret: LiveData<String> = MutableLiveData(AppUtils.accessToken)
    val userId: LiveData<String> = sessionKey
    val hashPassword: LiveData<String> = sessionSecret

    var timeZoneResult: MutableLiveData<APIResponse<TimeZoneResponse>>? = null
    var sessionDetailsResult: MutableLiveData<APIResponse<SessionIDDetailsResponse>>? = null
    var scheduleResult: LiveData<APIResponse<ScheduleResponse>>? = null
}
