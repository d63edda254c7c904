package source.account.viewmodel

import network.RetrofitClient
import api.HelpdeskApi
import androidx.lifecycle.MutableLiveData
import com.fennetra.viewer.base.BaseViewModel
import livedata.LiveDataUtils

class AccountViewModel : BaseViewModel() {
    var loginResult: MutableLiveData<Any>? = null
    var sessionState: MutableLiveData<Any>? = null
    var errorState: MutableLiveData<Any>? = null
    var progressState: MutableLiveData<Any>? = null
    var logoutResult: MutableLiveData<Any>? = null
    var registerResult: MutableLiveData<Any>? = null
    val apiService: HelpdeskApi = RetrofitClient.api()

    fun login(
        userName: String,
        password: String,
        TwoF_key: String?,
        twoF_code: String?,
        type: String,
        passcode: String
    ) {
        // Each call replaces loginResult with a new LiveData, so observe it after calling.
        // Arguments go in a different order from this method's parameters: type before TwoF_key,
        // twoF_code last.
        loginResult = LiveDataUtils.toLiveData(
            apiService.validateLogin(
                userName,
                password,
                type,
                TwoF_key,
                passcode,
                "4",
                twoF_code
            ),
            this
        )

    }
}
