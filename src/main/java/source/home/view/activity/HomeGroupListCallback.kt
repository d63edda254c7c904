/*
 * Consumes the group-list API result for HomeActivity. On success it moves the Default group to
 * the front, copies the list into the activity, and makes sure the stored selected group id names
 * a group that exists. It then calls connectToProxy. An empty list, an error or an exception shows
 * the retry dialog instead, and no connection is attempted.
 */
package source.home.view.activity

import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import source.home.model.GroupList
import source.home.model.GroupsResponse

internal class HomeGroupListCallback(val homeActivity: HomeActivity) : (ApiResponse<GroupsResponse>) -> Unit {

    override fun invoke(it: ApiResponse<GroupsResponse>) {
        when (it.status) {
            Status.SUCCESS -> {
                val response = it.data!!
                val groupList = response.groupsList as MutableList<GroupList>
                if (groupList.isEmpty()) {
                    homeActivity.showRetryDialog()
                } else {
                    // The Default group is the one named Default with teamId "-1". For example,
                    // [A, Default, B] becomes [Default, A, B].
                    var defIndex = -1
                    for ((i, group) in groupList.withIndex()) {
                        if (group.teamName.equals("Default", ignoreCase = true) &&
                            group.teamId.equals("-1", ignoreCase = true)
                        ) {
                            defIndex = i
                            break
                        }
                    }
                    if (defIndex != -1) {
                        val defGroup = groupList.removeAt(defIndex)
                        groupList.add(
                            0, defGroup
                        )
                    }
                    homeActivity.groupList.clear()
                    homeActivity.groupList.addAll(groupList)
                    var selectedGroupID = AppUtils.selectedGroupId
                    // A missing id, or the "-1" placeholder, falls back to the first group's id,
                    // which is the Default group whenever one was found above.
                    if (selectedGroupID == null || selectedGroupID.isEmpty() || selectedGroupID == "-1") {
                        selectedGroupID = (homeActivity.groupList[0] as GroupList).teamId ?: ""

                        AppUtils.putStringPref("selectedGroupID", selectedGroupID)
                    }
                    // A stored id that matches no returned group, such as one for a removed team,
                    // is also reset to the first group.
                    if (homeActivity.groupList.none { groups -> (groups as GroupList).teamId == selectedGroupID }) {
                        AppUtils.putStringPref(
                            "selectedGroupID",
                            (homeActivity.groupList[0] as GroupList).teamId
                        )
                    }
                    // Whether this opens a socket depends on isRefreshRequested, as set by
                    // invokeGroupListAPI for this request.
                    homeActivity.connectToProxy()
                }
            }
            Status.ERROR -> {
                val errorMsg = (it.error.errors()[0] as com.fennetra.viewer.account.model.Error).description
                HomeActivity.logD("GroupList API error : $errorMsg")
                homeActivity.showRetryDialog()
            }
            Status.EXCEPTION -> {
                val errorMsg = homeActivity.getString(it.error.messageId)
                HomeActivity.logD("GroupList API exception : $errorMsg")
                homeActivity.showRetryDialog()
            }
            else -> {}
        }
    }
}
