package com.fennetra.viewer.session.view.activity

import android.view.View
import com.fennetra.viewer.R

/**
 * Multi-purpose task that either shows a dialog or updates a view's background,
 * depending on which constructor was used.
 *
 * The constructor arguments are stored in [arg1] and [arg2] (type [Any]);
 * the typed accessors [title] and [message] cast them at the point of use.
 *
 * - `(activity, title, message)` → mode 0 — shows the mic-in-use dialog.
 * - `(view, defaultView, activity)` → mode 1 — sets the highlighted background
 *   if `view` is `defaultView`, otherwise the grey one.
 */
class DialogOrBackgroundTask private constructor(
    private val mode: Int,
    private val activity: SessionActivity,
    private val arg1: Any, // title or view
    private val arg2: Any  // message or defaultView
) : Runnable {

    /** Dialog constructor — creates a [DialogOrBackgroundTask] in mode 0. */
    constructor(activity: SessionActivity, title: String, message: String) :
            this(0, activity, title, message)

    /** Background constructor — creates a [DialogOrBackgroundTask] in mode 1. */
    constructor(view: View, defaultView: View, activity: SessionActivity) :
            this(1, activity, view, defaultView)

    // Typed accessors used by mode branches.
    private val title: String get() = arg1 as String
    /**
     * These casts hold only for the dialog constructor. Only mode 0 reads them.
     */
    private val message: String get() = arg2 as String

    override fun run() {
        when (mode) {
            0 -> {
                // Record the dialog type before showing it.
                activity.pendingDialog = SessionActivity.DialogType.MIC_IN_USE
                activity.showDialog(
                    activity,
                    title,
                    message,
                    activity.getString(R.string.streaming_off_btn_text)
                )
            }
            else -> {
                // In mode 1 the background constructor stored both arguments as views.
                val view = arg1 as View
                val defaultView = arg2 as View
                // View does not override equals, so this is a reference check.
                if (view == defaultView) {
                    view.background = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.connect_button_bg_blue)
                } else {
                    view.background = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.button_selector_grey)
                }
            }
        }
    }
}
