package bottomsheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The dialog the app's bottom sheets ([BaseSheetFragment], [AlertDialogFragment]) are shown in.
 */
open class BaseSessionDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
