/*
 * Runs one of five tasks chosen by kind, casting target and argument to the types that branch
 * needs, so each kind must be paired with matching objects. Kind 1 builds a breadcrumb trail in a
 * download screen, and kind 2 builds and may show a confirmation dialog. Kind 3 shows a progress
 * dialog, and kind 4 applies a host list to the home screen. Any other kind sets or clears a
 * notification delegate and completes a TaskCompletionSource. Within each branch, flag switches
 * the behaviour.
 */
package androidx.work.impl

import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Binder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.internal.HomeProgressTask
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.base.model.InviteAutoConnectSession
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.fileaccess.view.fragments.DownloadPathListener
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.ConfirmClickListener
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.view.activity.SessionActivity
import fileaccess.list.MultiViewAdapter
import org.greenrobot.eventbus.EventBus
import runnables.ActivityMessageRunnable
import source.home.view.activity.HomeActivity
import source.home.view.fragment.HomeFragment
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A [Runnable] that performs one of several deferred tasks, selected by [kind],
 * on [target] with [argument] and [flag].
 */
class g(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
    @JvmField val flag: Boolean
) : Runnable {

    /**
     * Takes the same values in a different order, with target typed as Context, and only reorders
     * them into the primary constructor.
     */
    constructor(context: Context?, flag: Boolean, argument: Any?, kind: Int) : this(context, kind, argument, flag)

    override fun run() {
        // Any kind other than 1 to 4 runs the last branch, so target and argument must then be a
        // Context and a TaskCompletionSource, or the casts throw.
        when (kind) {
            1 -> {
                // Shows the breadcrumb trail for the download path, or the root folder text.
                val activity = target as DownloadFragment
                // A var, because a trailing backslash may be stripped below.
                var path = argument as String
                if (flag) {
                    val msg = activity.getString(2131820689)
                    activity.requireActivity().runOnUiThread(ActivityMessageRunnable(16, activity, msg))
                }

                // Breadcrumbs are shown only for paths longer than one character, or longer than
                // two when hasDoubleSlashRoot is set. For example, "/" always falls to the
                // root-folder text, and "//" does so too when that flag is set.
                if (path.length > 1 && (!activity.hasDoubleSlashRoot || path.length > 2)) {
                    activity.binding.rootFolderText.visibility = View.GONE
                    activity.binding.breadcrumbLayout.visibility = View.VISIBLE

                    // Only one trailing backslash is dropped; trailing slashes stay, but the empty
                    // segments they produce are skipped below.
                    if (path[path.length - 1] == '\\') {
                        path = path.dropLast(1)
                    }
                    val items: MutableList<FileAccessBreadCrumbData> = mutableListOf()
                    // Windows hosts split on backslash, others on slash. For example, "/home/me/"
                    // splits into "", home, me, "", and only home and me become items.
                    val dirs = if (activity.isWindowsHost) path.split("\\") else path.split("/")
                    dirs.forEach {
                        if (it.isNotEmpty()) {
                            items.add(FileAccessBreadCrumbData(it, ""))
                        }
                    }
                    // The same list object goes to the fragment and to the adapter, so both see
                    // the same items.
                    activity.pendingItems = items
                    activity.selectionListener = MultiViewAdapter(
                        items,
                        activity.requireContext(),
                        DownloadPathListener(activity)
                    )
                    val recycler = activity.binding.breadcrumbRecycler
                    recycler.apply {
                        adapter = activity.selectionListener
                        visibility = View.VISIBLE
                    }
                    // Posted to the recycler's queue, so it runs after this branch returns rather
                    // than during it.
                    recycler.post(ActivityMessageRunnable(15, recycler, activity))
                } else {
                    activity.binding.rootFolderText.visibility = View.VISIBLE
                    activity.binding.breadcrumbLayout.visibility = View.GONE
                    // The host name is passed as null when hostDetail is null.
                    activity.binding.rootFolderText.text =
                        activity.getString(2131820967, activity.hostDetail?.hostName)
                }
            }
            2 -> {
                // Asks for confirmation about the file, optionally offering a checkbox.
                val context = target as FileTransferActivity
                val fileName = argument as String
                val builder = MaterialAlertDialogBuilder(context, 2131886091)
                val inflater = LayoutInflater.from(context)
                val confirmDialogLayoutBinding = inflater.inflate(2131492952, null)
                // The !! asserts that both views exist in the inflated layout; a missing id throws
                // NullPointerException here.
                val tvMessage = confirmDialogLayoutBinding.findViewById<TextView>(2131297258)!!
                val checkBox = confirmDialogLayoutBinding.findViewById<CheckBox>(2131296464)!!
                // Without flag, the checkbox keeps the visibility set in its layout.
                if (flag) checkBox.visibility = View.VISIBLE
                tvMessage.text = context.getString(2131820655, fileName)
                // Back presses and outside touches do not dismiss it. Each button gets a
                // ConfirmClickListener with the checkbox, using code 0 for positive and 1 for
                // negative.
                builder.setCancelable(false)
                    .setView(confirmDialogLayoutBinding)
                    .setPositiveButton(context.getString(2131821256), ConfirmClickListener(checkBox, 0))
                    .setNegativeButton(context.getString(2131821113), ConfirmClickListener(checkBox, 1))

                // The dialog is stored on the activity whether or not it is shown.
                context.activityLauncher = builder.create()
                // Shown only while FTSocket.isActivityThere is false.
                if (!FTSocket.isActivityThere) {
                    context.activityLauncher?.show()
                    // Colours are set after show because getButton returns null before the dialog
                    // is shown; both buttons get the same colour.
                    context.activityLauncher?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                        ContextCompat.getColor(
                            context, 2131099678
                        )
                    )
                    context.activityLauncher?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(
                        ContextCompat.getColor(
                            context, 2131099678
                        )
                    )
                }
            }
            3 -> {
                // Shows a non-cancelable progress dialog whose style and message depend on the flag.
                val activity = target as SessionActivity
                // The dialog is built from the Context in argument, not from the activity.
                val context = argument as Context
                // flag picks both the dialog theme and the message; the title is the same in both
                // cases.
                if (flag) {
                    val dialog = ProgressDialog(context, 2131887256)
                    activity.statusDialog = dialog
                    dialog.setMessage(context.getString(2131820703))
                } else {
                    val dialog = ProgressDialog(context, 2131887257)
                    activity.statusDialog = dialog
                    dialog.setMessage(context.getString(2131820701))
                }
                activity.statusDialog?.setTitle(context.getString(2131821301))
                // Neither back presses nor outside touches dismiss it, so statusDialog has to be
                // closed through code.
                activity.statusDialog?.setCancelable(false)
                activity.statusDialog?.setCanceledOnTouchOutside(false)
                activity.statusDialog?.show()
            }
            4 -> {
                // Applies a new host list, either broadcasting it or finishing a pending refresh.
                val activity = target as HomeActivity
                // Unchecked cast: the element type is not verified at runtime, so a wrong list
                // type only fails when elements are read.
                val hostListData = argument as List<HostDetail>
                // With flag set, the list is applied and then posted on the default EventBus as
                // two events that wrap the same list.
                if (flag) {
                    activity.updateHostList(hostListData)
                    EventBus.getDefault().post(HostListData(hostListData))
                    EventBus.getDefault().post(InviteAutoConnectSession(hostListData))
                } else {
                    // The refresh steps run once per forceRefresh because that flag is cleared
                    // first; the list is applied afterwards either way.
                    if (activity.forceRefresh) {
                        activity.forceRefresh = false
                        activity.runOnUiThread(HomeProgressTask(1, activity, false))
                        activity.updateSubscriptionBanner()
                        // When groupsLoading is set, it is only cleared, which skips the history
                        // work and the fragment.
                        if (activity.groupsLoading) {
                            activity.groupsLoading = false
                        } else {
                            activity.enqueueHistoryFavWork(false)
                            // HomeFragment is shown only when refreshRequested is set, and
                            // dialogShowing is set before it.
                            if (activity.refreshRequested) {
                                activity.dialogShowing = true
                                activity.showFragment(HomeFragment())
                            }
                        }
                    }
                    activity.updateHostList(hostListData)
                }
            }
            else -> {
                // Configures the notification delegate and always completes the pending result.
                val context = target as Context
                // Unchecked cast; the type argument of the completion source is not checked at
                // runtime.
                val completion = argument as TaskCompletionSource<Void?>
                // try/finally gives the completion source its result on the uid-mismatch path, on
                // success and when the preference or notification calls throw; such exceptions
                // still propagate afterwards.
                try {
                    // Changes are made only when the calling Binder uid equals this app's uid.
                    // Outside an incoming Binder call, getCallingUid returns this process's own
                    // uid.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                    } else {
                        // Records the configuration in private shared preferences; apply writes in
                        // the background.
                        val editor = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit()
                        editor.putBoolean("proxy_notification_initialized", true)
                        editor.apply()
                        // The !! throws if the NotificationManager service is unavailable, and
                        // finally still completes the source.
                        val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                        // With flag set, the package becomes the delegate. With flag clear, the
                        // delegate is removed only if that package currently holds it, and any
                        // other delegate is left alone.
                        if (flag) {
                            notificationManager.setNotificationDelegate("com.google.android.gms")
                        } else if ("com.google.android.gms" == notificationManager.notificationDelegate) {
                            notificationManager.setNotificationDelegate(null)
                        }
                    }
                } finally {
                    // The result is always null, so waiters cannot tell a failed uid check from a
                    // successful change.
                    completion.setResult(null)
                }
            }
        }
    }
}
