package app.dialogs

/**
 * Called when the confirm action of [ConfirmDialog] is tapped.
 */
interface ConfirmListener {
    fun onConfirm()
}
