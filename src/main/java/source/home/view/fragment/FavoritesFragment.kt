/*
 * Shows the user's favourites in a RecyclerView and reacts to taps on its rows. onViewCreated gets
 * a HomeViewModel, attaches the adapter, wires the button and starts the favourites request, in
 * that order because the load needs both the view model and the adapter. Results come back through
 * LiveData observed against the view lifecycle and are wrapped for FavoritesListResponseHandler.
 * showProgress, showMessage and updateEmptyState switch the screen between the progress bar, the
 * list and the message panel.
 */
package source.home.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.base.BaseFragment2
import app.databinding.SwipeListBinding
import app.dialog.ActionClickListener
import app.help.adapter.MultiTypeListAdapter
import livedata.LiveDataUtils
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import com.fennetra.viewer.utils.OnItemClickListener
import source.home.model.FavoriteListData
import source.home.view.activity.HomeActivity
import source.home.view.activity.InviteActivity
import source.home.viewmodel.HomeViewModel

class FavoritesFragment : BaseFragment2(), OnItemClickListener {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SwipeListBinding
    private lateinit var viewModel: HomeViewModel
    lateinit var adapter: MultiTypeListAdapter
    val items = ArrayList<FavoriteListData>()
    /**
     * Row of the last tap, recorded before the tap is acted on; NO_POSITION until the first tap.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Copied into HomeActivity.sessionStatus each time updateEmptyState runs.
     */
    var tabIndex = 0

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        setListAdapter()
        listener()
        loadFavorites()
    }

    override fun onItemClick(position: Int, view: View?, item: Any) {
        // Smart-casts item for the rest of the method; any other item type throws
        // ClassCastException here.
        item as FavoriteListData
        selectedPosition = position

        // A null view has no id, so it falls to the else branch and opens the invite screen.
        when (view?.id) {
            R.id.action_favorite -> {
                showMessageOnUi(requireContext(), getString(R.string.updating))

                // A null date or email is sent as an empty string rather than skipping the call.
                viewModel.saveFavorite(
                    item.lastConDateTime.orEmpty(),
                    item.customerEmail.orEmpty()
                )

                // saveFavoriteData is read only after saveFavorite has been called; while it is
                // null the safe call skips observing, and the tap gets no response handling.
                viewModel.saveFavoriteData?.observe(
                    viewLifecycleOwner,
                    ObserverFunctionWrapper(
                        12,
                        FavoritesSaveResponseHandler(this, item) as (Any?) -> Unit
                    )
                )
            }

            else -> {
                startActivity(
                    Intent(requireActivity(), InviteActivity::class.java).apply {
                        // A missing email is sent as an empty string, so the EMAIL extra is always
                        // present.
                        putExtra("EMAIL", item.customerEmail ?: "")
                    }
                )
            }
        }
    }

    fun setListAdapter() {
        // The unchecked cast lets the generic adapter accept the typed favourites list.
        adapter = MultiTypeListAdapter(requireContext(), items as ArrayList<Any>, this, 1)
        binding.recyclerView.adapter = adapter
    }

    private fun listener() {
        binding.button.setOnClickListener(
            ActionClickListener(this, 7)
        )

    }
    fun loadFavorites() {
        showProgress(true)

        // Each load replaces favoritesData with a new LiveData built from the repository call,
        // passing the user id, auth token and the string "0".
        viewModel.favoritesData = LiveDataUtils.toLiveData(
            viewModel.repository.getFavorites(
                viewModel.getUserId(),
                viewModel.getAuthToken(),
                0.toString()
            ),
            viewModel
        )

        // Tied to viewLifecycleOwner, so delivery stops once the view is destroyed and the handler
        // never reaches a dead binding.
        viewModel.favoritesData?.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(12, FavoritesListResponseHandler(this) as (Any?) -> Unit)
        )
    }
    /**
     * true shows the spinner and hides the list, false does the reverse; the message panel is
     * hidden in both cases.
     */
    fun showProgress(state: Boolean) {
        binding.progressBar.visibility = if (state) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (state) View.GONE else View.VISIBLE
        binding.linearLayout.visibility = View.GONE
    }

    /**
     * Shows only the message panel, with text and button but without the image.
     */
    fun showMessage(message: String) {
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.linearLayout.visibility = View.VISIBLE
        binding.imageView.visibility = View.GONE

        binding.textView.text = message
        binding.button.visibility = View.VISIBLE
    }

    /**
     * The cast throws if the fragment is not hosted by HomeActivity.
     */
    fun updateEmptyState() {
        (activity as HomeActivity).sessionStatus = tabIndex

        // A non-empty list leaves every view as it is.
        if (items.isEmpty()) {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            binding.linearLayout.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE

            binding.textView.text = getString(R.string.no_favourite_found_alert_text)
            binding.button.visibility = View.GONE
        }

    }
}
