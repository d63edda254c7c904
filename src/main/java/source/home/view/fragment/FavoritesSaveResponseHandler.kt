/*
 * Handles the reply to a save-favorite request made for one row of FavoritesFragment. postUiUpdate
 * runs before any outcome is examined. On success the row is removed if it is still listed,
 * history and favorites work is queued, and the empty state is refreshed. Failures are reported in
 * a snackbar on the fragment's root view instead of through showMessage.
 */
package source.home.view.fragment

import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import source.home.model.FavoriteListData
import source.home.view.activity.HomeActivity

internal class FavoritesSaveResponseHandler(private val fragment: FavoritesFragment, private val item: FavoriteListData) : Function1<ApiResponse<*>, Unit> {
    override fun invoke(response: ApiResponse<*>) {
        fragment.postUiUpdate()
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                // The row the request was made for is found again, as later taps and replies may
                // have moved it or taken it out.
                val position = fragment.items.indexOf(item)
                // A result of -1 means the item is already gone, so nothing is removed and the
                // adapter is not notified.
                if (position != -1) {
                    fragment.items.removeAt(position)
                    // The same index is passed after removal. For example, removing position 2
                    // tells the adapter that only that row went away, and rows 3 and up shift down
                    // by one.
                    fragment.adapter.notifyItemRemoved(position)
                }
                (fragment.activity as HomeActivity).enqueueHistoryFavWork(true)

                // This runs after the removal, so it sees the list without the item.
                fragment.updateEmptyState()
            }

            APIResponse.Status.ERROR -> {
                // A null description on the first error falls back to the generic connection
                // message.
                val description = response.error.errors()[0].description ?: fragment.getString(R.string.unable_connect_server)
                val errorMessage = "Save favorite API -> Error =  $description"
                ViewerUtils.logDebug(errorMessage, "c")
                ViewerUtils.showSnackbarText(fragment.binding.root, description)
            }

            APIResponse.Status.EXCEPTION -> {
                // messageId is resolved as a string resource to produce the snackbar text.
                val toastMessage = fragment.getString(response.error.messageId)
                val exceptionMessage = " Save favorite API -> Exception = $toastMessage"
                ViewerUtils.logDebug(exceptionMessage, "c")
                ViewerUtils.showSnackbarText(fragment.binding.root, toastMessage)
            }

            else -> {
                // Any status other than the three above gets the generic connection message.
                val toastMessage = fragment.getString(R.string.unable_connect_server)
                ViewerUtils.showSnackbarText(fragment.binding.root, toastMessage)
            }
        }
    }
}
