/*
 * Bottom sheet that lists items under a title and opens fully expanded. Callers set title, items
 * and listener before the view is created. onViewCreated passes all three, with the context, to
 * MultiTypeListAdapter, which handles the rows and their selection. Tapping outside or pressing
 * back cancels it.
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
import source.home.view.adapter.MultiTypeListAdapter

class ItemPickerSheet : BaseSheetFragment() {
    lateinit var binding: PickerSheetBinding
    /**
     * Passed to the adapter as it is; it may be null.
     */
    var listener: ItemSelectListener? = null
    var items: List<Any> = ArrayList()
    var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding is lateinit; it is valid only after this runs.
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
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        dialog.behavior().skipCollapsed = true
        // 3 = expanded state
        dialog.behavior().setState(3)
        return dialog
    }
}
