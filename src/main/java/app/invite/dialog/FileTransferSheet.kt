/*
 * Bottom sheet that opens fully expanded and shows items under a title. Its list adapter gets the
 * items and the messenger, and it is built once in onViewCreated. So callers must set items, title
 * and messenger before the view is created. The adapter is kept in a field so it can be reached
 * after the sheet is shown.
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
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import app.help.adapter.MultiTypeListAdapter as TransferListAdapter

class FileTransferSheet() : BaseSheetFragment() {
    lateinit var binding: PickerSheetBinding
    var messenger: FileTransferCallbackAdapter? = null
    /**
     * Stays null until onViewCreated runs.
     */
    var adapter: TransferListAdapter? = null
    var items: List<Any> = ArrayList()
    var title : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = PickerSheetBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        // The adapter takes the list that items holds now; reassigning items later does not change
        // what is shown.
        adapter = TransferListAdapter(requireContext(),items,messenger)
        binding.title.text = title
        binding.list.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        // skipCollapsed with the state set below makes the sheet open at full height.
        dialog.behavior().skipCollapsed = true
        // 3 = expanded state
        dialog.behavior().setState(3)
        return dialog
    }
}
