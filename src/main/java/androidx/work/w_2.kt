package androidx.work

import com.fennetra.viewer.utils.AppUtils
import source.account.model.UserTypeResponse

/**
 * Stores the account data of a v1/userType reply in the preferences that the home screen, the
 * subscription checks and the broker code read.
 */
object w_2 {

    @JvmStatic
    fun t(response: UserTypeResponse) {
        val data = response.message ?: return
        AppUtils.putStringPref("accountStatus", data.accountStatus)
        AppUtils.putStringPref("subscription_type", data.subscriptionInfo?.type)
        AppUtils.putStringPref("trialDaysLeft", data.subscriptionInfo?.trailDaysLeft)
        AppUtils.putStringPref("planDescription", data.subscriptionInfo?.planTypeName)
        AppUtils.putStringPref("ecomFlag", data.ecomFlag)
        AppUtils.putStringPref("userType", data.userType)
        AppUtils.putStringPref("first_name", data.firstName)
        AppUtils.putStringPref("lastName", data.lastName)
        AppUtils.putStringPref("country", data.country)
        // A sub user's parent account owns the host machines.
        AppUtils.putStringPref("hostMachineOwnerPt", data.parentProxyTopic)
    }
}
