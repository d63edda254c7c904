/*
 * Handles the reply to a save-favorite request made from HistoryFragment. On success the history
 * is loaded again with loadHistory(true) and history and favorites work is queued on HomeActivity.
 * Every failure branch calls postUiUpdate itself before reporting the problem in a snackbar on the
 * fragment's root view.
 */
package source.home.view.fragment

import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import source.home.view.activity.HomeActivity

internal class HistorySaveResponseHandler(private val fragment: HistoryFragment) : Function1<ApiResponse<*>, Unit> {
    override fun invoke(response: ApiResponse<*>) {
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                // postUiUpdate is not called in this branch; only the failure branches below call
                // it.
                fragment.loadHistory(true)
                (fragment.activity as HomeActivity).enqueueHistoryFavWork(true)
            }
            APIResponse.Status.ERROR -> {
                // Each failure branch begins by updating the UI, since the success-only reload is
                // skipped.
                fragment.postUiUpdate()
                // A null description on the first error falls back to the generic connection
                // string.
                val description = response.error.errors()[0].description ?: fragment.getString(R.string.unable_connect_server)
                val errorMessage = "Save favorite API -> Error =  $description"
                ViewerUtils.logDebug(errorMessage, "f")
                ViewerUtils.showSnackbarText(fragment.binding.root, description)
            }

            APIResponse.Status.EXCEPTION -> {
                fragment.postUiUpdate()
                // messageId is resolved as a string resource for the snackbar text.
                val toastMessage = fragment.getString(response.error.messageId)
                val exceptionMessage = " Save favorite API -> Exception = $toastMessage"
                ViewerUtils.logDebug(exceptionMessage, "f")
                ViewerUtils.showSnackbarText(fragment.binding.root, toastMessage)
            }

            else -> {
                // Statuses other than the three above get the generic connection message.
                fragment.postUiUpdate()
                val toastMessage = fragment.getString(R.string.unable_connect_server)
                ViewerUtils.showSnackbarText(fragment.binding.root, toastMessage)
            }
        }
    }
}
