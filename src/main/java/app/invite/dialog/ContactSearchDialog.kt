/*
 * A bottom-sheet dialog that lists TimeZoneData items through a TimeZoneAdapter, filters them as
 * the user types, and shows or hides an empty view when a SearchData event arrives on the
 * EventBus. The caller must set items, listener and query before the view is created, because
 * onViewCreated reads each of them only once. SearchTextWatcher connects the search field to the
 * adapter. The dialog registers with the EventBus in onCreate and unregisters in onDestroyView.
 */
package app.invite.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.work.impl.model.TimeZonePick
import app.databinding.ContactSearchBinding
import bottomsheet.AlertDialogFragment
import bottomsheet.BaseSessionDialog
import com.fennetra.viewer.base.model.SearchData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe as ResultCallback
import source.home.view.adapter.TimeZoneAdapter
import source.home.model.TimeZoneData

class ContactSearchDialog : AlertDialogFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ContactSearchBinding
    var listener: TimeZonePick? = null
    /**
     * Handed to the adapter once in onViewCreated, so a later reassignment does not reach the list
     * on screen.
     */
    var items: List<TimeZoneData> = mutableListOf()
    var query: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
        // This registration is what lets onSearchEvent receive SearchData posts.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ContactSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View) {
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        val adapter = TimeZoneAdapter(requireContext(), items, listener)
        binding.queryText.text = query
        binding.contactList.adapter = adapter
        binding.searchInput.addTextChangedListener(SearchTextWatcher(adapter, this))
    }

    /**
     * A size of 0 shows the empty view; any positive size, such as 2, hides it.
     */
    @ResultCallback
    fun onSearchEvent(data: SearchData) = if (data.size > 0) {
        binding.emptyView.visibility = View.GONE
    } else {
        binding.emptyView.visibility = View.VISIBLE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast expects the parent class to build a BaseSessionDialog, and throws
        // ClassCastException for any other type.
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        dialog.behavior.skipCollapsed = true
        // open the sheet fully expanded
        dialog.behavior.setState(3)
        return dialog
    }

}
