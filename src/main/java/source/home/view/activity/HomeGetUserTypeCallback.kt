/*
 * Handles the user-type API result for HomeActivity. It first clears the view model's stored
 * userTypeResponse. It then logs on success, passes the result on to w_2.t, and refreshes the
 * subscription banner, but only when the response carries a non-empty topic. Errors and exceptions
 * show a toast instead.
 */
package source.home.view.activity

import androidx.work.w_2
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import source.account.model.UserTypeResponse

internal class HomeGetUserTypeCallback(private val homeActivity: HomeActivity) : (ApiResponse<UserTypeResponse>) -> Unit {

    override fun invoke(it: ApiResponse<UserTypeResponse>) {
        var errorMsg: String?
        homeActivity.mViewModel.userTypeResponse = null
        when (it.status) {
            Status.SUCCESS -> {
                val result = it.data
                if (result == null) {
                    HomeActivity.logD("Get user type ERROR: response is null")
                } else {
                    val proxyTopic = result.message?.topic
                    // A missing or empty topic is only logged. The banner and stored data stay
                    // untouched.
                    if (proxyTopic.isNullOrEmpty()) {
                        HomeActivity.logD("Auto Login ERROR: proxyTopic is null")
                    } else {
                        HomeActivity.logD("Auto Login Success")
                        w_2.t(result)
                        homeActivity.updateSubscriptionBanner()
                    }
                }
            }
            Status.ERROR -> {
                // Only the first error's description is shown, and msg_oops is used when that
                // description is null.
                errorMsg = (it.error.errors()[0] as com.fennetra.viewer.account.model.Error).description
                if (errorMsg == null) {
                    errorMsg = homeActivity.getString(R.string.msg_oops)
                }
                HomeActivity.logD("Get user type API ERROR = $errorMsg")
                ViewerUtils.showToastMessage(homeActivity, errorMsg)
            }
            Status.EXCEPTION -> {
                // For EXCEPTION, the error carries a string resource id instead of text, so it is
                // resolved through getString.
                errorMsg = homeActivity.getString(it.error.messageId)
                HomeActivity.logD("Get user type API Exception = $errorMsg")
                ViewerUtils.showToastMessage(homeActivity, errorMsg)
            }
            else -> ViewerUtils.showToastMessage(homeActivity, homeActivity.getString(R.string.msg_oops))
        }
    }
}
