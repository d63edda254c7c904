/*
 * Finishes setting up several dialog fragments when their dialog is shown, choosing the work from
 * an integer type. Each branch casts the held fragment to one concrete dialog class, so a type
 * paired with the wrong fragment fails with a ClassCastException. Most branches make the dialog
 * cancelable by back press and outside touch, and some also prepare an input field, restyle the
 * title or configure a bottom sheet.
 */
package app.dialog

import android.content.DialogInterface
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog2.DialogStateListener
import app.dialog2.MoreOptionsDialog
import app.dialogs.AddFolderDialog
import bottomsheet.BaseSessionDialog
import app.invite.dialog.EditorActionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fennetra.viewer.R
import ui.recording.RecordingFolderSizeDialog
import ui.recording.RecordingPathDialog

/**
 * Types 0 to 4 map to fixed fragment classes, and any other value, negative ones included, falls
 * through to the AddFolderDialog branch.
 */
class ShowListener(val fragment: DialogFragment, val type: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when (type) {
            0 -> {

                val fragment = fragment as ListDialogFragment
                fragment.dialog.setCancelable(true)
                fragment.dialog.setCanceledOnTouchOutside(true)
                // getIdentifier returns 0 when the platform title id is not found, and the safe
                // call below then skips the recolouring.
                val id = fragment.dialog.context.resources.getIdentifier("android:id/alertTitle", null, null)
                val title = fragment.dialog.findViewById<TextView>(id)
                title?.setTextColor(fragment.resources.getColor(R.color.colorLoader))
            }

            1 -> {
                val fragment = fragment as FileNameDialogFragment
                fragment.dialog.setCancelable(true)
                fragment.dialog.setCanceledOnTouchOutside(true)
                // Prefills the name, then focuses and selects it, a file name without its extension,
                // so typing replaces it.
                fragment.binding.valueInput.setText(fragment.initialValue)
                fragment.binding.valueInput.requestFocus()
                if (fragment.isDirectory) {
                    fragment.binding.valueInput.selectAll()
                } else {
                    // For "report.pdf" this selects indices 0 to 6, that is "report"; for
                    // ".hidden" or "notes" the dot index is not above 0, so the whole name is
                    // selected.
                    fragment.binding.valueInput.setSelection(0, fragment.initialValue.lastIndexOf('.').takeIf { it > 0 } ?: fragment.initialValue.length)
                }

                fragment.binding.valueInput.setOnEditorActionListener(
                    EditorActionListener(fragment, 2))
            }

            2 -> {
                val fragment = fragment as RecordingFolderSizeDialog
                // requireDialog throws an IllegalStateException when the fragment has no dialog.
                fragment.requireDialog().setCancelable(true)
                fragment.requireDialog().setCanceledOnTouchOutside(true)

            }

            3 -> {
                val fragment = fragment as RecordingPathDialog
                fragment.requireDialog().setCancelable(true)
                fragment.requireDialog().setCanceledOnTouchOutside(true)

            }

            4 -> {
                val fragment = fragment as MoreOptionsDialog
                val sheetDialog = dialog as BaseSessionDialog

                // Makes the bottom-sheet container transparent so that only the sheet's own
                // content draws a background.
                sheetDialog.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(
                    android.R.color.transparent
                )

                val bottomSheet =
                    sheetDialog.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)

                    // SAVE_NONE stops the sheet state from being restored, and the sheet is
                    // expanded every time it is shown.
                    behavior.setSaveFlags(BottomSheetBehavior.SAVE_NONE)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

                    behavior.setBottomSheetCallback(DialogStateListener(fragment, 0))
                }
            }

            else -> {
                // Besides the folder dialog's own setup, this branch wires the editor action with
                // mode 3, while the file-name branch uses mode 2.
                val fragment = fragment as AddFolderDialog
                fragment.dialog.setCancelable(true)
                fragment.dialog.setCanceledOnTouchOutside(true)

                fragment.binding.valueInput.setOnEditorActionListener(
                    EditorActionListener(fragment, 3))
            }
        }
    }
}
