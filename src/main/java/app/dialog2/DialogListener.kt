package app.dialog2

/**
 * Marks the screen that opened a [MoreOptionsDialog]; the option clicks reach it through
 * MoreOptionsDialog.listener.
 */
interface DialogListener
