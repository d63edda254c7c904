/*
 * Runs one of two jobs chosen by mode, with payload cast to match. Mode 0 reads a broker message
 * as a JSON string and turns it into EventBus posts, account-status broadcasts, a user-type
 * refresh or a logout. Any other mode takes a host list, stores its non-null entries in
 * pendingItems, rebuilds completedItems from the selected group's hosts sorted newest first, and
 * tells the SessionsFragment in the frame container that the refresh is complete.
 */
package source.home.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus
import livedata.LiveDataUtils
import source.home.view.fragment.SessionsFragment
import source.home.viewmodel.HomeViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

class HomeBrokerTask(
    private val payload: Any?,
    private val activity: HomeActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // parse a broker message and dispatch it
                val response = payload as String
                val gson = com.google.gson.Gson()
                // Gson returns null for an empty string, which ends the task here.
                val hostDetailobj = gson.fromJson(response, HostDetailObject::class.java) as HostDetailObject?
                if (hostDetailobj == null) {
                    HomeActivity.logD("BROKER -> ERROR serialization failed")
                    return
                }
                val type = hostDetailobj.type ?: ""
                HomeActivity.logD("BROKER -> Type = $type  | Response = $response")
                // These two types are dropped before the second parse.
                if (type == "UPDATE_GROUP_DETAILS") return
                if (type == "UPDATE_ACCOUNT_STATUS") return
                val bestProxyData = gson.fromJson(response, BestProxyData::class.java) as BestProxyData?
                if (bestProxyData == null) {
                    HomeActivity.logD("BROKER -> ERROR Best proxy serialization failed")
                    return
                }
                // A non-empty bestProxy is posted with code 306 and ends handling, so type and
                // desc are then ignored.
                if (!bestProxyData.bestProxy.isNullOrEmpty()) {
                    EventBus.getDefault().post(
                        com.fennetra.viewer.base.model.EventBusData(
                            306,
                            bestProxyData.bestProxy
                        )
                    )
                    return
                }
                val eventType = bestProxyData.type ?: ""
                val desc = bestProxyData.desc ?: ""
                // pwd_info and cancel_info match desc with contains, so extra text around the
                // phrase still matches; the upgrade branch needs desc to be exact.
                if (eventType == "pwd_info") {
                    if (desc.contains("password reset is done.")) {
                        activity.sendAccountStatusBroadcast(307)
                    }
                } else if (eventType == "cancel_info") {
                    if (desc.contains("account cancelled.")) {
                        activity.sendAccountStatusBroadcast(308)
                    }
                } else if (eventType == "upgrade_info"
                    || eventType == "account_suspended"
                    || eventType == "parent_account_suspended"
                ) {
                    // A new user-type request is wrapped as LiveData on the view model and
                    // observed with the activity as lifecycle owner, which passes results to
                    // HomeGetUserTypeCallback.
                    if (desc == "account upgraded") {
                        HomeActivity.logD("Get user type API invoked")
                        val model: HomeViewModel = activity.mViewModel
                        model.userTypeResponse = LiveDataUtils.toLiveData(
                            model.apiService.getUserTypes(model.getUserId(), model.getAuthToken(), "yes"),
                            model
                        )
                        activity.mViewModel.userTypeResponse?.observe(
                            activity,
                            ObserverFunctionWrapper(9, HomeGetUserTypeCallback(activity) as (Any?) -> Unit)
                        )
                    } else if (desc == "account_suspended"
                        || desc == "parent_account_suspended"
                    ) {
                        activity.sendAccountStatusBroadcast(309)
                    }
                } else if (desc == "invalid token") {
                    ViewerUtils.logout(activity)
                } else if (desc == "Host Rejected Connection") {
                    EventBus.getDefault().post(
                        com.fennetra.viewer.base.model.EventBusData(
                            511,
                            bestProxyData.fromMachineId
                        )
                    )
                }
            }

            else -> {
                // refresh the session list for the selected group
                val r = payload as List<HostDetail?>
                // Nulls are dropped before pendingItems is replaced.
                val all = ArrayList<HostDetail>()
                all.addAll(r.filterNotNull())
                activity.pendingItems.clear()
                activity.pendingItems.addAll(all)

                // completedItems is cleared and refilled in place rather than replaced.
                val current = activity.completedItems
                current.clear()
                for (i in r.indices) {
                    // Hosts with status "4" are skipped entirely: no time is parsed and they never
                    // reach completedItems.
                    if (r[i]!!.hostStatus != "4") {
                        try {
                            //adding milliseconds
                            val curSDF: DateFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                            curSDF.setTimeZone(TimeZone.getTimeZone("UTC"))
                            //check first scheduled date is there else with created date
                            var dateToConvert = r[i]!!.scheduledDate
                            if (dateToConvert?.length ?: 0 > 0) {
                                dateToConvert = dateToConvert!!.trim() + ".0"
                            } else {
                                dateToConvert = r[i]!!.createdAt
                            }
                            // A null date becomes "" and, like any unparsable one, throws; the
                            // catch leaves createdTimeInMillis unchanged and the host is still
                            // grouped.
                            val dateTime = curSDF.parse(dateToConvert ?: "")
                            if (dateTime != null) r[i]!!.createdTimeInMillis = dateTime.getTime()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Only hosts whose groupInfo equals the selected group id are kept; null
                        // never matches.
                        val selectedGroupId = AppUtils.selectedGroupId
                        run {
                            if (r[i]!!.groupInfo != null) {
                                val groupName: String? = r[i]!!.groupInfo
                                if (groupName == selectedGroupId) {
                                    current.add(r[i]!!)
                                }
                            }
                        }

                    }
                }
                // The comparator compares B to A, so times 200 and 100 end up in the order 200,
                // 100.
                if (current.size > 1) {
                    current.sortWith(Comparator { sessionA, sessionB ->
                        sessionB.createdTimeInMillis.compareTo(sessionA.createdTimeInMillis)
                    })
                }

                // A different fragment in the frame makes the cast throw; it is caught and no
                // refresh is signalled.
                var fragmentAtFrame: SessionsFragment? = null
                try {
                    fragmentAtFrame =
                        activity.supportFragmentManager
                            .findFragmentById(R.id.frame_container) as SessionsFragment?
                } catch (t: Throwable) {
                    // the container does not hold a SessionsFragment
                }
                fragmentAtFrame?.onRefreshComplete()
            }
        }
    }
}
