/*
 * Routes an auto-login API response to the owning LoginBaseActivity. A SUCCESS whose
 * UserTypeResponse has a non-empty message topic is logged as JSON, passed to w_2.t, and then
 * triggers onRetryRequested. A missing body or topic, an ERROR, an EXCEPTION or any other status
 * ends in displayError instead.
 */
package source.account.view.activity

import androidx.work.w_2
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import source.account.model.UserTypeResponse

/**
 * Handles the auto-login API response.
 * On SUCCESS: saves the response and calls [LoginBaseActivity.onRetryRequested].
 * Otherwise: shows an error message.
 */
internal class AutoLoginHandler(
    private val activity: LoginBaseActivity
) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                // A null body gives null here instead of throwing, so the check below can report
                // it.
                val data = response.data as UserTypeResponse?
                if (data == null) {
                    ViewerUtils.logDebug("LOGIN -> Auto Login ERROR: response is null", "g")
                    activity.displayError(activity.getString(R.string.something_wrong))
                    return
                }
                val proxyTopic = data.message?.topic
                if (proxyTopic.isNullOrEmpty()) {
                    ViewerUtils.logDebug("LOGIN -> Auto Login ERROR: proxyTopic is null", "g")
                    activity.displayError(activity.getString(R.string.something_wrong))
                    return
                }

                ViewerUtils.logDebug(
                    "LOGIN -> Auto Login Success : ${Gson().toJson(data, UserTypeResponse::class.java)}",
                    "g"
                )
                // Reached only after both checks pass, and always before the activity is told to
                // continue.
                w_2.t(data)
                activity.onRetryRequested()
            }

            APIResponse.Status.ERROR -> {
                // Only the first error's description is shown; a null description falls back to
                // the generic message.
                val error = response.error.errors()[0].description
                    ?: activity.getString(R.string.something_wrong)
                ViewerUtils.logDebug(
                    "LOGIN -> Auto Login API ERROR = $error",
                    "g"
                )
                activity.displayError(error)
            }

            APIResponse.Status.EXCEPTION -> {
                // This error carries a string resource id rather than text, so the activity
                // resolves it.
                val error = activity.getString(response.error.messageId)
                ViewerUtils.logDebug(
                    "LOGIN -> Auto Login API Exception = $error",
                    "g"
                )
                activity.displayError(error)
            }

            else -> {
                activity.displayError(activity.getString(R.string.something_wrong))
            }
        }
    }
}
