/*
 * Forwards each dismissal of the dialog it is attached to into SessionActivity.onDialogDismissed.
 */
package com.fennetra.viewer.session.view.activity

import android.content.DialogInterface

class SessionDismissListener(val activity: SessionActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(d: DialogInterface?) {
        activity.onDialogDismissed()
    }

}
