package source.home.view.fragment

import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import source.home.view.activity.HomeActivity

internal class FavoritesSaveResponseHandler(private val fragment: FavoritesFragment) : Function1<ApiResponse<*>, Unit> {
    override fun invoke(response: ApiResponse<*>) {
        // This runs before the status check, so it happens for every outcome.
        fragment.postUiUpdate()
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                // selectedPosition must still point at the row the request was made for.
                // remove(element) drops the first equal item, not necessarily the one at that
                // index.
                fragment.items.remove(fragment.items[fragment.selectedPosition])
                // This gets the same index the item was taken from.
                fragment.adapter.notifyItemRemoved(fragment.selectedPosition)
                (fragment.activity as HomeActivity).enqueueHistoryFavWork(true)

                // This runs after the removal so it reflects the remaining items.
                fragment.updateEmptyState()
            }

            APIResponse.Status.ERROR -> {
                // This assumes errors() has at least one entry. On failure the list is left
                // unchanged.
                val description = response.error.errors()[0].description ?: fragment.getString(R.string.unable_connect_server)
                val errorMessage = "Save favorite API -> Error =  $description"
                ViewerUtils.logDebug(errorMessage, "c")
                ViewerUtils.showSnackbarText(fragment.binding.root, description)
            }

            APIResponse.Status.EXCEPTION -> {
                // error.message must hold a string resource id.
                val toastMessage = fragment.getString(response.error.messageId)
                val exceptionMessage = " Save favorite API -> Exception = $toastMessage"
                ViewerUtils.logDebug(exceptionMessage, "c")
                ViewerUtils.showSnackbarText(fragment.binding.root, toastMessage)
            }

            else -> {
                val toastMessage = fragment.getString(R.string.unable_connect_server)
                ViewerUtils.showSnackbarText(fragment.binding.root, toastMessage)
            }
        }
    }
}
