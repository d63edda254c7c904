package app.launcher

/**
 * The file transfer screen's overwrite-confirm dialog: the AlertDialog that
 * MaterialAlertDialogBuilder.create() returns.
 */
typealias ActivityLauncher = androidx.appcompat.app.AlertDialog
