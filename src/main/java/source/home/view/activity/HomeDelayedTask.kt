/*
 * Runs one delayed step on HomeActivity, chosen by mode: a public-IP request, a background
 * refresh, a notification-permission prompt, or opening the fragment at index 0.
 */
package source.home.view.activity

import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import livedata.LiveDataUtils
import retrofit2.Call
import source.home.viewmodel.HomeViewModel

class HomeDelayedTask(private val activity: HomeActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // invokeRemotePublicIPAPI
                val getRemotepublicip = activity.getString(com.fennetra.viewer.R.string.remote_ip_url_v2)
                val model: HomeViewModel = activity.mViewModel
                val call: Call<PublicRemoteIP> = model.apiService.getRemoteIp(getRemotepublicip)
                // A new Call is built on each run and wrapped in fresh LiveData;
                // observers of the previous response are removed first.
                model.remotepublicipResponse?.removeObservers(activity)
                model.remotepublicipResponse = LiveDataUtils.toLiveData(call, model)
                activity.mViewModel.remotepublicipResponse?.observe(
                    activity,
                    ObserverFunctionWrapper(9, HomeRemotePublicIpCallback(activity) as (Any?) -> Unit)
                )
            }

            // Sets backGroundProgress before calling the public-IP, proxy and group-list steps, in
            // that order; the group-list call gets true.
            1 -> {
                activity.backGroundProgress = true
                activity.invokeRemotePublicIPAPI()
                activity.connectToProxy()
                activity.invokeGroupListAPI(true)
            }

            // Launching with POST_NOTIFICATIONS asks for that permission; the answer goes to
            // whatever callback resultLauncher was registered with.
            2 -> activity.resultLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            else -> activity.openFragmentAtIndex(0)
        }
    }

}
