package fileaccess.list

/**
 * Marks the owner of a more-options list (MultiViewAdapter mode 0); FileAccessClickListener casts
 * it back to that dialog.
 */
interface FileAccessOptionsListener
