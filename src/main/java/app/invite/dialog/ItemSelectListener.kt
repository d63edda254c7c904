package app.invite.dialog

import source.home.model.ListDialogData

/**
 * Receives the row picked in an item picker sheet, with the sheet's heading.
 */
interface ItemSelectListener {
    fun onItemSelected(heading: String, item: ListDialogData)
}
