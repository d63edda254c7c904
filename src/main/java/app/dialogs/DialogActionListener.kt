package app.dialogs

/**
 * Asked by [TransferProgressDialog] to confirm cancelling the running transfer.
 */
interface DialogActionListener {
    fun showCancelConfirm()
}
