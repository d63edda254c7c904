package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseDialog
import com.fennetra.viewer.R
import androidx.databinding.ViewDataBinding
import app.databinding.DialogCustomAlertBinding

/**
 * Custom Message Dialog
 *
 * This class will be used to display the popup. This dialog is not cancelable by touch.
 * If the user clicks a button, then it will redirect to the appropriate operation.
 */
class MessageDialog(context: Context) : BaseDialog(context, R.style.base_dialog_style) {

    /**
     * Title for the dialog
     */
    var title: String? = null

    /**
     * Message for the dialog
     */
    var message = ""

    /**
     * Positive button text for the dialog
     */
    var confirmText = ""

    /**
     * Negative button text for the dialog
     */
    var cancelText = ""

    /**
     * Variable used to differentiate the text size.
     */
    var largeText: Boolean = false

    /**
     * Listener
     * Interface to send callbacks to the parent class
     */
    var callback: ActionCallback? = null

    /**
     * All fields are read only here, so set them before the dialog is first shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialog_custom_alert: textView4 is the title, textView3 the message, textView2 the confirm
        // and textView1 the cancel button.
        val binding = ViewDataBinding.inflateInternal(LayoutInflater.from(context), R.layout.dialog_custom_alert, null, false, null) as DialogCustomAlertBinding
        setContentView(binding.root)

        /**
         * The dialog can only be closed through its buttons
         */
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The title is shown only when it is non-null and non-empty.
        if (title != null && title?.length!! > 0) {
            binding.textView4.visibility = View.VISIBLE
        } else {
            binding.textView4.visibility = View.GONE
        }

        /**
         * Data Binding the values to UI elements
         */
        binding.textView4.text = title
        binding.textView3.text = message
        binding.textView2.text = confirmText
        binding.textView1.text = cancelText

        // Adds 3 px extra line spacing with a 1.2 multiplier and a 17 sp message size.
        if (largeText) {
            binding.textView3.setLineSpacing(3F, 1.2F)
            binding.textView3.textSize = 17F
        }

        // Index 0 maps to onRetry, 1 to onClose.
        binding.textView2.setOnClickListener(DialogClickListener(this, 0))
        binding.textView1.setOnClickListener(DialogClickListener(this, 1))
    }
}
