package bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the option sheets (choice, item picker, file transfer, subscription). Subclasses build
 * their view in the two-argument onCreateView and set it up in the one-argument onViewCreated.
 */
abstract class BaseSheetFragment : BottomSheetDialogFragment() {

    fun applyStyle() {
        setStyle(STYLE_NORMAL, com.google.android.material.R.style.Theme_MaterialComponents_Light_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BaseSessionDialog(requireContext(), theme)

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    open fun onViewCreated(view: View) {}

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }
}
