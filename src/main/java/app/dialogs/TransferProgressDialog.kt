/*
 * Shows a progress dialog that cannot be cancelled. onCreate inflates the binding and wires the
 * title view. updateProgress then refreshes the counter, bar, percentage and size texts, and
 * caches the latest values in public fields. updateProgress must only be called after onCreate,
 * because binding is lateinit and reading it earlier throws.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import app.R
import app.base.BaseDialog
import app.databinding.ProgressBinding
import app.dialog.ActionClickListener
import com.fennetra.viewer.utils.AppUtils

class TransferProgressDialog(
    context: Context?,
    theme: Int
) : BaseDialog(context, theme) {

    var progress: Int = 0
    var done: Int = 0
    var total: Int = 0
    lateinit var binding: ProgressBinding
    var helper: DialogActionListener? = null

    /**
     * Shows the item counter, the percentage and the transferred size.
     */
    fun updateProgress(
        progress: Int,
        secondary: Int,
        done: Long,
        total: Long,
    ) {
        binding.sizeView.text = context.getString(R.string.size_trace_transfer, progress, secondary)
        // The percentage uses Long integer math and is truncated, and a total of 0 gives 0 instead
        // of dividing by zero. Example: done 512 and total 2048 give 25.
        val number = (if (total == 0L) 0 else (100 * done / total)).toInt()
        this.progress = number
        // The done and total fields keep the two counter arguments, not the byte sizes passed as
        // done and total.
        this.done = progress
        this.total = secondary
        binding.progressIndicator.progress = number
        binding.speedView.text = "$number%"
        binding.timeView.text = "${AppUtils.formatFileSize(done)} of ${AppUtils.formatFileSize(total)}"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewDataBinding.inflateInternal(LayoutInflater.from(context), R.layout.dialog_ft_progress, null, false, null) as ProgressBinding
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.titleView.setOnClickListener(ActionClickListener(this, 2))
    }
}
