package bottomsheet

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The dialog the app's bottom sheets ([BaseSheetFragment], [AlertDialogFragment]) are shown in.
 */
open class BaseSessionDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    /** The sheet's behavior, as the option sheets ask for it. */
    fun behavior(): BottomSheetBehavior<FrameLayout> = getBehavior()
}
