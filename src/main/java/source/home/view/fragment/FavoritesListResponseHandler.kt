/*
 * Handles the favorites list reply for FavoritesFragment. It hides the progress indicator first. A
 * successful reply replaces the fragment's items with the returned favorites and refreshes the
 * adapter and empty state, while every other outcome only shows a message.
 */
package source.home.view.fragment

import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import source.home.model.FavoritesResponse

internal class FavoritesListResponseHandler(private val fragment: FavoritesFragment) : Function1<ApiResponse<*>, Unit> {
    override fun invoke(response: ApiResponse<*>) {
        fragment.showProgress(false)
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                // Null data is treated as a failed connection, and the items already shown are
                // left as they are.
                val res = response.data as FavoritesResponse?
                if (res == null) {
                    fragment.showMessage(fragment.getString(R.string.unable_connect_server))
                } else {
                    // A missing message or list gives an empty list, so the items are cleared
                    // rather than kept.
                    val favoriteList = res.message?.favoriteList ?: ArrayList()
                    // totalCount is copied into tabIndex, with 0 when it is absent.
                    fragment.tabIndex = res.message?.totalCount ?: 0
                    with(fragment.items) {
                        // The list is emptied and refilled in place rather than replaced with a
                        // new one.
                        clear()
                        addAll(favoriteList)
                    }
                    fragment.adapter.notifyDataSetChanged()

                    fragment.updateEmptyState()
                }
            }

            APIResponse.Status.ERROR -> {
                // Only the first error's description is shown; a null description falls back to
                // the generic connection string.
                val description = response.error.errors()[0].description ?: fragment.getString(R.string.unable_connect_server)
                val errorMessage = "History API -> Error =  $description"
                ViewerUtils.logDebug(errorMessage, "c")
                fragment.showMessage(description)
            }

            APIResponse.Status.EXCEPTION -> {
                // messageId is a string resource id and is resolved to text here.
                val description = fragment.getString(response.error.messageId)
                val exceptionMessage = " History API -> Exception = $description"
                ViewerUtils.logDebug(exceptionMessage, "c")
                fragment.showMessage(description)
            }

            else -> {
                val description = fragment.getString(R.string.unable_connect_server)
                fragment.showMessage(description)
            }
        }
    }
}
