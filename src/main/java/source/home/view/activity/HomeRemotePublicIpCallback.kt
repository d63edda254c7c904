/*
 * Stores the public IP from a successful lookup under remotePublicIP and logs it. Any other status
 * clears the view model's cached response.
 */
package source.home.view.activity

import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse

internal class HomeRemotePublicIpCallback(private val homeActivity: HomeActivity) : (ApiResponse<PublicRemoteIP>) -> Unit {

    override fun invoke(it: ApiResponse<PublicRemoteIP>) {
        if (it.status == Status.SUCCESS) {
            val resp = it.data!!
            val publicIP = resp.remoteIp
            HomeActivity.logD("Public IP = $publicIP")
            // An empty or null IP does not overwrite the value stored earlier.
            if (!publicIP.isNullOrEmpty()) {
                AppUtils.putStringPref("remotePublicIP", publicIP)
            }
        } else {
            homeActivity.mViewModel.remotepublicipResponse = null
        }
    }
}
