/*
 * Exposes a login request through LiveData: login calls HelpdeskApi.validateLogin and stores the
 * wrapped result in loginResult for observers. Nothing here assigns the other LiveData fields, so
 * they stay null unless other code sets them.
 */
package source.account.viewmodel

import network.RetrofitClient
import api.HelpdeskApi
import androidx.lifecycle.MutableLiveData
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.utils.retrofit.APIResponse
import livedata.LiveDataUtils
import okhttp3.ResponseBody
import source.account.model.ResendOTPResponse
import source.account.model.SSOResponse
import source.account.model.UserTypeResponse

class AccountViewModel : BaseViewModel() {
    var loginResult: MutableLiveData<APIResponse<LoginObject>>? = null
    var sessionState: MutableLiveData<APIResponse<SSOResponse>>? = null
    var errorState: MutableLiveData<APIResponse<LoginObject>>? = null
    var progressState: MutableLiveData<APIResponse<UserTypeResponse>>? = null
    var logoutResult: MutableLiveData<APIResponse<ResendOTPResponse>>? = null
    var registerResult: MutableLiveData<Any>? = null
    var forgotPasswordResponse: MutableLiveData<APIResponse<ResponseBody>>? = null
    /**
     * Obtained once when the view model is constructed and reused for each login call.
     */
    val apiService: HelpdeskApi = RetrofitClient.api()

    fun login(
        userName: String,
        password: String,
        TwoF_key: String,
        twoF_code: String,
        type: String,
        passcode: String
    ) {
        // Each call replaces loginResult with a new LiveData, so observers of an earlier instance
        // miss later results. The order here differs from the parameters: type comes before
        // TwoF_key, and passcode before the fixed "4".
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
