package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseDialog
import com.fennetra.viewer.R
import androidx.databinding.ViewDataBinding
import app.databinding.DialogSingleButtonAlertBinding

/**
 * A message dialog, that user can't dismiss
 * by clicking outside of the action area. User
 * should click the action button to exit
 */
class MessageDialog2(context: Context) : BaseDialog(context, R.style.FullWidthDialog) {

    var title: String? = null
    var messageText: String = ""
    var buttonText: String = ""
    var listener: DoneCallback? = null

    /**
     * Call before the dialog is first shown; onCreate reads these fields once, so later calls
     * don't update the views.
     */
    fun setContent(title: String?, message: String, buttonText: String) {
        this.title = title
        this.messageText = message
        this.buttonText = buttonText
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = LayoutInflater.from(context)
        // dialog_single_button_alert: textView3 is the title, textView2 the message and textView1
        // the action button.
        val binding = ViewDataBinding.inflateInternal(inflater, R.layout.dialog_single_button_alert, null, false, null) as DialogSingleButtonAlertBinding
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A null or empty title removes the title view from layout.
        if (title == null || title!!.isEmpty()) {
            binding.textView3.visibility = View.GONE
        } else {
            binding.textView3.visibility = View.VISIBLE
        }
        binding.textView3.text = title
        binding.textView2.text = messageText
        binding.textView1.text = buttonText
        binding.textView1.setOnClickListener(ActionClickListener(this, 1))
    }

}
