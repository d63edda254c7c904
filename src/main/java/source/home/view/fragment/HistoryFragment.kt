/*
 * Lists history entries held by HomeActivity, reloads them from the repository and handles taps on
 * rows. items is pointed at the activity's remainingItems before the adapter is built, so the
 * adapter receives that same list object. Loading starts once in onViewCreated with the progress
 * bar and again on each swipe-to-refresh without it; the isRefresh flag goes to
 * HistoryListResponseHandler together with this fragment. A tap either saves a favourite, only
 * when the row has an email, or opens the invite screen.
 */
package source.home.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.R
import app.base.BaseFragment2
import app.databinding.SwipeListBinding
import app.dialog.ActionClickListener
import livedata.LiveDataUtils
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.OnItemClickListener
import source.home.model.HistoryData
import source.home.view.activity.HomeActivity
import source.home.view.activity.InviteActivity
import source.home.view.adapter.MultiTypeListAdapter
import source.home.viewmodel.HomeViewModel

class HistoryFragment : BaseFragment2(), OnItemClickListener {

    lateinit var binding: SwipeListBinding

    /**
     * Replaced in onViewCreated by HomeActivity.remainingItems, so this initial empty list is
     * never given to the adapter.
     */
    var items = ArrayList<HistoryData>()

    private lateinit var viewModel: HomeViewModel

    lateinit var adapter: MultiTypeListAdapter

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // Must run before the adapter is created so the adapter gets the activity's list rather
        // than the empty one.
        items = (activity as HomeActivity).remainingItems

        // This adapter comes from source.home.view.adapter and takes the listener before the list.
        adapter = MultiTypeListAdapter(requireContext(), this, items as MutableList<Any>)
        binding.recyclerView.adapter = adapter

        listener()
        loadHistory(false)
    }

    override fun onItemClick(position: Int, view: View?, item: Any) {
        item as HistoryData

        when (view?.id) {
            R.id.action_favorite -> {
                // Rows with a null or blank email are ignored for the favourite action, with no
                // message shown.
                if (!item.customerEmail.isNullOrBlank()) {
                    showMessageOnUi(requireContext(), getString(R.string.updating))
                    viewModel.saveFavorite(
                        item.resolvedDate ?: "",
                        item.customerEmail
                    )

                    // The handler is given only the fragment, not the tapped row.
                    viewModel.saveFavoriteData?.observe(
                        viewLifecycleOwner,
                        ObserverFunctionWrapper(
                            13,
                            HistorySaveResponseHandler(this) as (Any?) -> Unit
                        )
                    )
                }
            }

            else -> {
                startActivity(
                    Intent(requireActivity(), InviteActivity::class.java).apply {
                        putExtra("EMAIL", item.customerEmail ?: "")
                    }
                )
            }
        }
    }

    private fun listener() {
        binding.button.setOnClickListener(
            ActionClickListener(
                this,
                8
            )
        )

        // Each swipe calls loadHistory(true), which builds a fresh LiveData and registers a new
        // observer.
        binding.refreshLayout.setOnRefreshListener {
            loadHistory(true)
        }
    }

    fun loadHistory(isRefresh: Boolean) {
        // A refresh keeps the current list on screen
        if (!isRefresh) {
            showProgress(true)
        }

        // AppUtils.selectedGroupId is read at call time, so a group changed elsewhere is used on
        // the next load.
        viewModel.historyData = LiveDataUtils.toLiveData(
            viewModel.repository.getHistory(
                viewModel.getUserId(),
                viewModel.getAuthToken(),
                AppUtils.selectedGroupId
            ),
            viewModel
        )

        // Bound to viewLifecycleOwner, so no result reaches the handler after the view is gone.
        viewModel.historyData?.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(
                13,
                HistoryListResponseHandler(isRefresh, this) as (Any?) -> Unit
            )
        )
    }

    /**
     * true swaps the list for the spinner, false swaps back; the message panel is hidden either
     * way.
     */
    fun showProgress(state: Boolean) {
        binding.progressBar.visibility = if (state) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (state) View.GONE else View.VISIBLE
        binding.linearLayout.visibility = View.GONE
    }

    /**
     * Used for the message state: text and button visible, image, list and spinner hidden.
     */
    fun showMessage(message: String) {
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.linearLayout.visibility = View.VISIBLE
        binding.imageView.visibility = View.GONE

        binding.textView.text = message
        binding.button.visibility = View.VISIBLE
    }


}
