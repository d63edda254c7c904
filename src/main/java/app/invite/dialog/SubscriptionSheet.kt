/*
 * Bottom sheet with four option rows that opens fully expanded. onViewCreated reads
 * subscription_type from AppUtils.securePrefs and shows row 2 only when the value is exactly PAID.
 * It gives each row an OptionClickListener with that row's index, so a tap sends the row's message
 * through statusMessenger. statusMessenger must be set before a tap, or the tap does nothing.
 */
package app.invite.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.work.impl.model.b_2
import app.databinding.FourLayoutBinding
import bottomsheet.BaseSessionDialog
import bottomsheet.BaseSheetFragment
import com.fennetra.viewer.utils.AppUtils

class SubscriptionSheet : BaseSheetFragment() {
    lateinit var binding: FourLayoutBinding
    var statusMessenger: b_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FourLayoutBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // A missing key yields the empty default, which counts as not paid.
        val user = AppUtils.securePrefs.getString("subscription_type","")
        // The comparison is case-sensitive, and a null result compares false, so paid, Paid or
        // null all hide row 2.
        val isPaid = user.equals("PAID")

        if(isPaid){
            binding.layout2.visibility = View.VISIBLE
        }else{
            // GONE takes row 2 out of the layout, so the listener set on it below cannot be
            // reached while it is hidden.
            binding.layout2.visibility = View.GONE
        }
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        // Each index matches the branch in OptionClickListener that picks the message for that
        // row.
        binding.layout0.setOnClickListener(OptionClickListener(this, index = 0))
        binding.layout1.setOnClickListener(OptionClickListener(this, index = 1))
        binding.layout2.setOnClickListener(OptionClickListener(this, index = 2))
        binding.layout3.setOnClickListener(OptionClickListener(this, index = 3))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        dialog.behavior().skipCollapsed = true
        // 3 = expanded state
        dialog.behavior().setState(3)
        return dialog
    }
}
