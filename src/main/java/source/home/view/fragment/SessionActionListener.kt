/*
 * Reacts to a choice in an ItemPickerSheet for the sessions screen. It first dismisses the sheet,
 * then compares the chosen item's text with localized strings and starts ScheduleActivity with the
 * connection id, opens FileAccessActivity with the selected host as JSON, or asks the fragment to
 * confirm a resolve or a delete. For the two confirmations it first stores the matching DialogType
 * in the fragment, so the fragment keeps a record of which action the question is about.
 */
package source.home.view.fragment

import android.content.Intent

import app.R
import app.invite.dialog.ItemPickerSheet
import app.invite.dialog.ItemSelectListener
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.google.gson.Gson

import source.home.model.ListDialogData
import source.home.view.activity.ScheduleActivity

class SessionActionListener(val dialog: ItemPickerSheet, val fragment: SessionsFragment,
                            val connectionId: String) : ItemSelectListener {
    override fun onItemSelected(heading: String, item: ListDialogData) {
        // The sheet closes for every selection, even one that matches no branch below.
        dialog.dismiss()
            // Branches are compared in order by string equality against resources read through the
            // fragment at the moment of the click, so the match follows the current locale and
            // text matching none of them does nothing.
            when (item.content) {
                fragment.getString(R.string.title_schedule_a_session) -> {
                    fragment.startActivity(Intent(fragment.requireContext(), ScheduleActivity::class.java).apply {
                        putExtra("CONNECTION_ID", connectionId)
                    })
                }

                fragment.getString(R.string.resolve) -> {
                    // dialogType is set before the dialog is shown, so it already names the action
                    // when the confirmation appears.
                    fragment.dialogType = SessionsFragment.DialogType.RESOLVE
                    val message = fragment.getString(R.string.do_you_want_to_reslove_this_request)
                    fragment.showConfirmDialog(
                        fragment.getString(R.string.resolve),
                        message,
                        fragment.getString(R.string.yes),
                        fragment.getString(R.string.no)
                    )
                }

                fragment.getString(R.string.file_access) -> {
                    fragment.startActivity(Intent(fragment.requireContext(), FileAccessActivity::class.java).apply {
                        // The selected host object is passed as a JSON string under the
                        // hostDetailsData key, and the receiving activity reads it back from
                        // there.
                        putExtra("hostDetailsData", Gson().toJson(fragment.selectedHostDetail))
                    })
                }

                fragment.getString(R.string.delete) -> {
                    // Same pattern as resolve, but the confirm button uses the yes_delete text
                    // instead of a plain yes.
                    fragment.dialogType = SessionsFragment.DialogType.DELETE
                    val message = fragment.getString(R.string.do_you_want_to_delete_this_request)
                    fragment.showConfirmDialog(
                        fragment.getString(R.string.delete),
                        message,
                        fragment.getString(R.string.yes_delete),
                        fragment.getString(R.string.no)
                    )
                }
            }
    }
}
