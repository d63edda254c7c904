package app.base

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog fragments (rename, list and add-folder dialogs).
 */
abstract class BaseFragment : DialogFragment()
