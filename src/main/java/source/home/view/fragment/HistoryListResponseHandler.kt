/*
 * Handles the history list reply for HistoryFragment. The loading indicators are cleared and
 * postUiUpdate is called first. A successful reply copies the entries into HomeActivity, as
 * remainingItems and sessionLevel, and into the fragment's own items. An empty result switches the
 * layout to a no-history panel. Failures only show a message through the fragment.
 */
package source.home.view.fragment

import android.view.View
import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import source.home.model.HistoryResponse
import source.home.view.activity.HomeActivity

/**
 * isRefresh marks a load started by pull-to-refresh; it only controls whether showProgress(false)
 * is called.
 */
internal class HistoryListResponseHandler(
    private val isRefresh: Boolean,
    private val fragment: HistoryFragment
) : Function1<ApiResponse<*>, Unit> {

    override fun invoke(response: ApiResponse<*>) {
        if (!isRefresh) {
            fragment.showProgress(false)
        }
        // The refresh spinner is stopped on every outcome, whether or not this load was a refresh.
        fragment.binding.refreshLayout.isRefreshing = false
        fragment.postUiUpdate()
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                // Null data is shown as a connection failure, and neither the activity nor the
                // fragment lists change.
                val res = response.data as HistoryResponse?
                if (res == null) {
                    fragment.showMessage(fragment.getString(R.string.unable_connect_server))
                } else {
                    // A null message is treated as an empty history.
                    val historyList = res.message ?: ArrayList()

                    with(fragment.activity as HomeActivity) {
                        remainingItems.clear()
                        remainingItems.addAll(historyList)
                        // sessionLevel is set to the entry count. For example, 3 entries give 3
                        // and an empty reply gives 0.
                        sessionLevel = historyList.size
                    }

                    with(fragment.items) {
                        clear()
                        addAll(historyList)
                    }
                    fragment.adapter.notifyDataSetChanged()

                    // Only the empty case changes visibility here. A non-empty reply leaves the
                    // views as they were, so a panel shown by an earlier empty reply is not hidden
                    // by this handler.
                    if(fragment.items.isEmpty()) {
                        fragment.binding.progressBar.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.linearLayout.visibility = View.VISIBLE
                        fragment.binding.textView.text = fragment.getString(R.string.no_connection_history)
                        fragment.binding.button.visibility = View.GONE
                    }
                }
            }

            APIResponse.Status.ERROR -> {
                // Only the first error is used; a null description falls back to the generic
                // connection string.
                val description = response.error.errors()[0].description ?: fragment.getString(R.string.unable_connect_server)
                val errorMessage = "History API -> Error =  $description"
                ViewerUtils.logDebug(errorMessage, "f")
                fragment.showMessage(description)
            }

            APIResponse.Status.EXCEPTION -> {
                // messageId is a string resource id resolved here for the message.
                val description = fragment.getString(response.error.messageId)
                val exceptionMessage = " History API -> Exception = $description"
                ViewerUtils.logDebug(exceptionMessage, "f")
                fragment.showMessage(description)
            }

            else -> {
                val description = fragment.getString(R.string.unable_connect_server)
                fragment.showMessage(description)
            }
        }
    }
}
