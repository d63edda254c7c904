/*
 * Bottom sheet that lists items under a title and opens fully expanded. Callers either set title,
 * items and listener before it is shown, or use the secondary constructor with a pick function.
 * onViewCreated first attaches a MultiTypeListAdapter driven by listener. When onPick is set, it
 * then swaps in a ChoiceListAdapter that gets this sheet, the items and the function.
 */
package app.invite.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PickerSheetBinding
import bottomsheet.BaseSessionDialog
import bottomsheet.BaseSheetFragment
import com.google.android.material.internal.b_2
import source.home.view.adapter.MultiTypeListAdapter

class ChoiceSheet() : BaseSheetFragment() {
    lateinit var binding: PickerSheetBinding
    /**
     * Passed to MultiTypeListAdapter; it has no effect once onPick replaces the adapter.
     */
    var listener: b_2? = null
    var items: List<Any> = ArrayList()
    var title: String = ""
    /** Set by the pick-function constructor: called with the picked row's index. */
    var onPick: ((Int) -> Unit)? = null

    constructor(title: String, items: List<Any>, onPick: (Int) -> Unit) : this() {
        this.title = title
        this.items = items
        this.onPick = onPick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding is lateinit and is assigned only here, so reading it before onCreateView throws.
        binding = PickerSheetBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        val adapter = MultiTypeListAdapter(requireContext(),items,title,listener)
        binding.title.text = title
        binding.title.isSelected = true
        binding.list.adapter = adapter
        // When onPick is set, this adapter replaces the one set above, and listener is no longer
        // used by the list.
        onPick?.let { binding.list.adapter = ChoiceListAdapter(this, items, it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the base class returns a dialog that is not a BaseSessionDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        dialog.behavior().skipCollapsed = true
        // 3 = expanded state
        dialog.behavior().setState(3)
        return dialog
    }
}
