/*
 * Shows a file's name above a list of three fixed options, drawn by MultiViewAdapter with this
 * dialog as its FileAccessOptionsListener. The layout is inflated with data binding in
 * onCreateView and filled in onViewCreated. Both binding and adapter are lateinit, so neither may
 * be read before those callbacks run. onCreateDialog supplies a BaseSessionDialog with a show
 * listener attached.
 */
package app.dialog2

import bottomsheet.AlertDialogFragment
import bottomsheet.BaseSessionDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.dialog.ShowListener
import com.fennetra.viewer.R
import app.databinding.RecyclerTextBinding
import com.fennetra.viewer.fileaccess.model.FileAccessMoreOptionsData
import fileaccess.list.FileAccessOptionsListener
import fileaccess.list.MultiViewAdapter
import java.util.ArrayList

class MoreOptionsDialog(
    private val context: Context,
    val listener: DialogListener,
    val itemPosition: Int,
    private val fileName: String
) : AlertDialogFragment(), FileAccessOptionsListener {

    val dialogTag = "More Options Dialog"
    private lateinit var binding: RecyclerTextBinding
    private lateinit var adapter: MultiViewAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file_access_more_options, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.emptyText.text = fileName
        // A selected TextView can marquee-scroll a long name if its layout uses marquee
        // ellipsizing.
        binding.emptyText.isSelected = true

        val optionsList = getOptionsList()

        adapter = MultiViewAdapter(optionsList, context, this)
        binding.list.adapter = adapter
    }

    private fun getOptionsList(): ArrayList<FileAccessMoreOptionsData> {
        val optionsList: ArrayList<FileAccessMoreOptionsData> = ArrayList()

        // Ids 1, 2 and 3 are fixed here in display order, each paired with its localized label.
        optionsList.add(FileAccessMoreOptionsData(1, context.getString(R.string.file_transfer)))
        optionsList.add(FileAccessMoreOptionsData(2, context.getString(R.string.schedule_data_transfer)))
        optionsList.add(FileAccessMoreOptionsData(3, context.getString(R.string.details)))

        return optionsList
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        // requireContext throws if the fragment is not attached, so this must only run while it
        // is.
        val dialog: Dialog = BaseSessionDialog(requireContext(), theme)
        dialog.setOnShowListener(ShowListener(this, 4))
        return dialog
    }
}
