/*
 * Dispatches row taps for several adapters through one listener, with kind selecting how owner and
 * third are cast and what the tap does. Kinds 0 to 2 receive a holder and read its position at tap
 * time, ignoring NO_POSITION so that a row being removed does nothing. Kinds 3 to 6 receive the
 * bound item itself, and kinds 4 to 6 dismiss a dialog before applying the choice. An unlisted
 * kind does nothing, and a kind paired with the wrong owner type throws ClassCastException.
 */
package app.list

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.TimeZonePick
import app.help.adapter.MultiTypeListAdapter
import app.invite.dialog.ItemSelectListener
import com.google.android.material.internal.b_2
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.adapter.LabelAdapter
import com.fennetra.viewer.session.view.adapter.ResultCallback
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.BindingViewHolder2
import source.home.model.GroupList
import source.home.model.ListDialogData
import source.home.model.TimeZoneData
import source.home.view.activity.HomeActivity
import source.home.view.activity.ScheduleActivity
import source.home.view.adapter.TimeZoneAdapter
import source.home.view.fragment.HomeFragment
import source.home.view.fragment.SessionActionListener

class ItemClickListener(private val kind: Int, private val owner: Any, private val third: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as FileListAdapter
                val holder = third as BindingViewHolder2
                // Throttle shared by all rows of the adapter. Because the time is updated only
                // when a tap is accepted, taps at 0, 300 and 600 ms produce calls at 0 and 600
                // only.
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 500 &&
                    holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.lastClickTime = SystemClock.elapsedRealtime()
                    adapter.listener.onItemClicked(holder.bindingAdapterPosition)
                }
            }

            1 -> {
                val adapter = owner as ResultCallback
                val holder = third as BindingViewHolder
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Passes both the result at that index and the index itself.
                    adapter.callback.onResult(adapter.results[position], position)
                }
            }

            2 -> {
                val adapterClick = owner as LabelAdapter
                val holderClick = third as BindingViewHolder
                val listener = adapterClick.listener
                val labels = adapterClick.activeLabels
                if (holderClick.bindingAdapterPosition == RecyclerView.NO_POSITION) return
                labels[holderClick.bindingAdapterPosition]
                val position = holderClick.bindingAdapterPosition
                val controller = listener.controller
                // The selected label position is written to shared state before sendCommand runs;
                // the dialog is dismissed only afterwards.
                SessionSocketManager.selectedLabelPosition = position
                controller.sendCommand("8")
                controller.dialog.dismiss()
            }

            3 -> {
                val adapter = owner as source.home.view.adapter.MultiTypeListAdapter
                val item = third as ListDialogData
                // The nullable cast turns a missing callback into a silent no-op; a non-null
                // callback of another type would throw.
                val listener = adapter.callback as ItemSelectListener?
                listener?.let {
                    (it as SessionActionListener).onItemSelected(adapter.heading as String, item)
                }
            }

            4 -> {
                val adapter = owner as source.home.view.adapter.MultiTypeListAdapter
                val item = third as String
                val callback = adapter.callback as b_2?
                if (callback != null) {
                    val scheduleActivity = callback.g_2 as ScheduleActivity
                    // Any pending dialog is closed before the chosen string replaces the schedule
                    // screen's subtitle.
                    scheduleActivity.pendingRequest?.dismiss()
                    scheduleActivity.binding.subtitleText.text = item
                }
            }

            5 -> {
                val adapter = owner as MultiTypeListAdapter
                val item = third as GroupList
                val callback = adapter.listener as FileTransferCallbackAdapter?
                if (callback != null) {
                    val targetFragment = callback.target as HomeFragment
                    targetFragment.groupDialog?.dismiss()
                    // The group id is saved under selectedGroupID first; the activity then resets
                    // both counters to 0, reloads groups and queues history work.
                    AppUtils.putStringPref("selectedGroupID", item.teamId)
                    (targetFragment.activity as HomeActivity).apply {
                        sessionStatus = 0
                        sessionLevel = 0
                        refreshGroups(pendingItems)
                        enqueueHistoryFavWork(false)
                    }
                    // Counts are refreshed last, after the activity state has changed.
                    targetFragment.updateCounts()
                }
            }

            6 -> {
                val adapter = owner as TimeZoneAdapter
                val item = third as TimeZoneData
                val callback: TimeZonePick? = adapter.callback
                callback?.let {
                    val activity = it.activity
                    // The selection is stored before the dialog closes; selectTimeZone then gets
                    // its regionName, or an empty string if selectedTimeZone is null.
                    activity.selectedTimeZone = item
                    it.dialog.dismiss()
                    activity.selectTimeZone(activity.selectedTimeZone?.regionName ?: "", true)
                }
            }

        }
    }
}
