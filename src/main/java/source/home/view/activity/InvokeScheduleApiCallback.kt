package source.home.view.activity

import com.fennetra.viewer.utils.retrofit.APIResponse

/**
 * Observer function of the schedule request: hands each response to the activity's
 * scheduleApiCallback.
 */
class InvokeScheduleApiCallback(private val activity: ScheduleActivity) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        activity.scheduleApiCallback(response as APIResponse<*>)
    }
}
