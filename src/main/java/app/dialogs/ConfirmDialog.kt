/*
 * Builds a cancelable dialog whose two clickable views both go through DialogButtonListener. Kind
 * 0 runs the optional confirm callback and then dismisses, and kind 1 only dismisses.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import com.fennetra.viewer.R
import app.base.BaseDialog
import app.databinding.SummaryBinding

class ConfirmDialog(context: Context) : BaseDialog(context, R.style.RoundedSizedDialogTheme) {
    var confirmListener: ConfirmListener? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ViewDataBinding.inflateInternal(LayoutInflater.from(context), R.layout.dialog_sd_card_permission, null, false, null) as SummaryBinding
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // confirmListener is read when the click happens, not here, so it can still be assigned
        // after onCreate.
        binding.valueText.setOnClickListener(DialogButtonListener(this, 0))
        binding.titleText.setOnClickListener(DialogButtonListener(this, 1))
    }
}
