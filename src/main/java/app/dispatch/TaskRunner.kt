package app.dispatch

import android.app.Activity
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.view.dialog.ChatDialog
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment
import com.fennetra.viewer.utils.ViewerUtils
import app.base.BaseActivity
import app.base.BaseFragment2
import app.dialog.AuthDialog
import app.dialog.SessionNoteDialog
import callbacks.HolderCallback
import delegation.DelegationLog
import emoji.EmojiFontLoader
import emojidata.EmojiMetadataRepo
import endicon.IconToggle
import endicon.InactivityTracker
import fontfile.FontFileReader
import gesture.TouchGestureHandler
import listeners.TaskListenerHolder
import metadata.MetadataParser
import persist.KeyValueStore
import persist.MetadataPersister
import queue.SerialQueue
import runnables.ActivityMessageRunnable
import runnables.SimpleExecutor
import settle.SettleRunnable
import snapshot.SnapshotTask
import taskexec.WorkTaskExecutor
import typeface.FontBuilder
import userdata.StoreTask
import kotlinx.coroutines.Job
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// Runnable that performs one of several posted actions, chosen by [kind].
class TaskRunner(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * Each kind expects a different type in target, and a mismatch throws ClassCastException. Any
     * kind without its own branch treats target as a TextInputLayout.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    // From P onward recreate() is called directly. Lower levels go through the
                    // reflective relaunch path, which can still fall back to recreate().
                    val apiLevel = Build.VERSION.SDK_INT
                    if (apiLevel >= Build.VERSION_CODES.P) activity.recreate()
                    else recreateActivity(activity, apiLevel)
                }
            }

            1 -> {
                val worker = target as ConstraintTrackingWorker
                if (worker.m.c is androidx.work.impl.utils.futures.a_2) return

                val tag = worker.g.b.a[ARGUMENT_CLASS_NAME] as? String
                val logger = androidx.work.p_2.d()
                // A missing or empty class name ends the work with k_2 and never creates a
                // delegate.
                if (tag.isNullOrEmpty()) {
                    logger.b(DelegationLog.tag, "No worker to delegate to.")
                    worker.m.j(androidx.work.k_2())
                    return
                }

                val instance = androidx.work.y_2.a(worker.f, tag, worker.j)
                // Stored before the null check, so worker.n is null whenever creation failed.
                worker.n = instance
                if (instance == null) {
                    logger.a(DelegationLog.tag, "No worker to delegate to.")
                    worker.m.j(androidx.work.k_2())
                    return
                }

                val scheduler = androidx.work.impl.s_2.x(worker.f)
                val metadata = scheduler.c.u().i(worker.g.a.toString())
                // Without metadata for this id the constraints cannot be checked, so the work ends
                // with k_2.
                if (metadata == null) {
                    worker.m.j(androidx.work.k_2())
                    return
                }

                val trackers = androidx.work.impl.constraints.f_2(scheduler.j)
                val dispatcher = (scheduler.d as WorkTaskExecutor).taskCoroutineDispatcher
                val job = androidx.work.impl.constraints.h.a(trackers, metadata, dispatcher, worker)
                // Hands worker.m a kind-2 runner, which cancels the constraint-tracking job,
                // together with SimpleExecutor(0).
                worker.m.a(
                    TaskRunner(job, 2), SimpleExecutor(0)
                )

                // The delegate starts only if the constraints hold at this moment. Otherwise the
                // l_2 result below is set.
                if (trackers.a(metadata)) {
                    logger.a(DelegationLog.tag, "Constraints met for delegate $tag")
                    try {
                        val delegate = worker.n!!
                        val t = delegate.d()
                        t.a(
                            ActivityMessageRunnable(3, worker, t), worker.g.c
                        )
                    } catch (ex: Throwable) {
                        val ctx = DelegationLog.tag
                        val message = "Delegated worker $tag threw exception in startWork."
                        // 3 is Log.DEBUG, so the stack trace is logged only at debug verbosity or
                        // lower.
                        if (logger.a <= 3) Log.d(ctx, message, ex)

                        // worker.l is read under worker.k, so the choice between retry (l_2) and
                        // ending with k_2 sees a consistent flag.
                        synchronized(worker.k) {
                            if (worker.l) {
                                logger.a(ctx, "Constraints were unmet, Retrying.")
                                worker.m.j(androidx.work.l_2())
                            } else {
                                worker.m.j(androidx.work.k_2())
                            }
                        }
                    }
                    // Prevents the retry result below from also being set once the delegate has
                    // been started.
                    return
                }

                logger.a(DelegationLog.tag, "Constraints not met for delegate $tag. Requesting retry.")
                worker.m.j(androidx.work.l_2())
            }

            2 -> {
                val job = target as Job
                job.cancel(null)
            }

            3 -> {
                val host = target as BaseActivity
                host.callback?.takeIf { it.isShowing }?.let { host.callback?.dismiss() }
            }

            4 -> {
                val host = target as BaseFragment2
                host.callback?.takeIf { it.isShowing }?.let { host.callback?.dismiss() }
            }

            5 -> {
                val dialog = target as AuthDialog
                ViewerUtils.showKeyboard(dialog.context, dialog.currentFocus)
            }

            6 -> (target as CanvasView).activity.handleCanvasUpdate()
            7 -> {
                val handler = target as TouchGestureHandler
                // The flag is set even when the activity is already gone or the event is
                // cancelled.
                handler.timeoutFired = true
                val activity = handler.activity
                if (activity != null) {
                    val event = handler.pendingEvent
                    if (event != null && !handler.cancelled) {
                        activity.inputHandler.dispatchTouch(event, true, false)
                    }
                }
            }

            8 -> loadFonts()
            9 -> {
                val store = target as StoreTask
                val pending = store.pendingValue as AtomicMarkableReference<String?>
                var value: String? = null
                var changed = true
                // Reading the value and clearing the mark in one lock means an update made after
                // this point marks it again and is written on a later run. The write itself
                // happens outside the lock, and a null value is still written.
                synchronized(pending) {
                    if (pending.isMarked) {
                        value = pending.reference
                        pending.set(value, false)
                    } else {
                        changed = false
                    }
                }
                if (changed) {
                    (store.persister as MetadataPersister).writeValue(store.id as String, value)
                }
            }

            10 -> {
                val task = target as SnapshotTask
                (task.scheduled as AtomicReference<Any?>).set(null)
                var map: Map<*, *>? = null
                synchronized(task) {
                    val pending = task.pending as AtomicMarkableReference<KeyValueStore?>
                    if (pending.isMarked) {
                        val store = pending.reference as KeyValueStore
                        synchronized(store) {
                            // The copy is taken under the store's lock, so writeMap gets a stable,
                            // unmodifiable view.
                            map = Collections.unmodifiableMap(HashMap(store.entries))
                        }
                        // Only the mark is cleared. The store reference is kept for the next
                        // snapshot.
                        pending.set(pending.reference, false)
                    }
                }
                val snapshot = map
                if (snapshot != null) {
                    val owner = task.owner as StoreTask
                    (owner.persister as MetadataPersister).writeMap(owner.id as String, snapshot, task.persistFlag)
                }
            }

            11 -> (target as androidx.activity.o_2).invalidateOptionsMenu()
            12 -> {
                val holder = target as androidx.activity.n_2
                val pending = holder.d
                if (pending != null) {
                    pending.run()
                    // Cleared only after run() returns, so an exception leaves the runnable in
                    // place.
                    holder.d = null
                }
            }

            13 -> androidx.activity.p_2.a(target as androidx.activity.p_2)
            14 -> releaseCallback()
            15 -> {
                val worker = target as CoroutineWorker
                if (worker.k.c is androidx.work.impl.utils.futures.a_2) worker.j.cancel(null)
            }

            16 -> {
                val layout = target as CarouselLayoutManager
                layout.g0()
            }

            17 -> (target as com.google.android.material.timepicker.e_2).m()

            18 -> {
                val socket = target as FileAccessSocket
                // One byte whose value depends on whether the host is macOS. The timeout is
                // scheduled only after the send.
                val buffer = ByteBuffer.allocate(1)
                if (ViewerUtils.isMacOs(socket.hostDetail.hostOs)) {
                    buffer.put(0xAA.toByte())
                } else {
                    buffer.put(0xAB.toByte())
                }
                socket.sendBytes(buffer.array())
                socket.scheduleTimeout()
            }

            19 -> {
                val dialog = target as ChatDialog
                dialog.binding.messageList.a0(dialog.getMessages().size - 1)
            }

            20 -> {
                val dialog = target as SessionNoteDialog
                ViewerUtils.showKeyboard(dialog.context, dialog.binding.input)
            }

            21 -> {
                val fragment = target as EnhancedWhiteBoardFragment
                val binding = fragment.binding
                val params = binding.sidePanel.layoutParams as RelativeLayout.LayoutParams
                // Places the panel's left edge one panel width from the right. For example, 1080 −
                // 300 gives a leftMargin of 780. The panel is then hidden.
                params.leftMargin = fragment.containerWidth - binding.sidePanel.width
                params.rightMargin = 0
                binding.sidePanel.layoutParams = params
                binding.sidePanel.visibility = View.GONE
            }

            22 -> {
                val fragment = target as WhiteBoardFragment
                val binding = fragment.binding
                val params = binding.sidePanel.layoutParams as RelativeLayout.LayoutParams
                // Same placement, using sessionState as the container width.
                params.leftMargin = fragment.sessionState - binding.sidePanel.width
                params.rightMargin = 0
                binding.sidePanel.layoutParams = params
                binding.sidePanel.visibility = View.GONE
            }

            23 -> {
                val receiver = target as TaskListenerHolder
                val callback = HolderCallback(receiver, TASK_LISTENER_KEY)
                (receiver.dispatcher as SerialQueue).enqueue(callback)
            }

            24 -> (target as com.google.firebase.installations.a_2).a(false)
            25 -> {
                val settler = target as SettleRunnable
                // Cleared first so that settle() can post this runner again.
                settler.posted = false
                val behavior = settler.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // Keeps settling while the drag helper is still moving. Otherwise the target state
                // is applied only when behavior.h is 2.
                if (dragHelper != null && dragHelper.isSettling()) {
                    settler.settle(settler.targetState)
                } else if (behavior.h == 2) {
                    behavior.w(settler.targetState)
                }
            }

            26 -> (target as IconToggle).setIconVisible(true)
            27 -> {
                val listener = target as InactivityTracker
                val showing = listener.dropdownView.isPopupShowing
                listener.updateState(showing)
                // Stored after updateState(), so updateState() still sees the previous value.
                listener.wasPopupShowing = showing
            }

            else -> (target as TextInputLayout).i.requestLayout()
        }
    }

    /**
     * Clears e under holder.c. b and a run only when d is 0 and f is false.
     */
    private fun releaseCallback() {
        val holder = target as androidx.activity.q_2
        synchronized(holder.c) {
            holder.e = false
            if (holder.d == 0 && !holder.f) {
                holder.b.invoke()
                holder.a()
            }
        }
    }

    private fun loadFonts() {
        val loader = target as EmojiFontLoader
        synchronized(loader.lock) {
            // A callback that is already cleared means no one is waiting, so nothing is fetched.
            if (loader.callback == null) return
        }

        try {
            val result = loader.fetchResult()
            if (result.statusCode == FONT_FALLBACK_CODE) synchronized(loader.lock) {}
            // Any status other than RESULT_OK goes through the catch below to onFailed.
            if (result.statusCode != Companion.RESULT_OK) throw RuntimeException(
                "fetchFonts result is not OK. (${result.statusCode})"
            )

            // The trace sections are nested, and each finally closes one, so they stay balanced
            // even when building throws.
            val repo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val fonts = FontBuilder.impl.buildTypeface(loader.context, arrayOf(result), 0)
                val file = FontFileReader.mapFile(loader.context, result.uri)
                if (file == null || fonts == null) throw RuntimeException("Unable to open file.")
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadataRepo(fonts, MetadataParser.parse(file))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read under the lock. releaseCallback() runs after both success and
            // failure.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(repo)
            }
            loader.releaseCallback()
        } catch (ex: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(ex)
            }
            loader.releaseCallback()
        }
    }

    // Falls back to a plain recreate() whenever the reflective path is unavailable or fails.
    private fun recreateActivity(activity: Activity, api: Int) {
        // The reflective relaunch is used only on API 26 and 27 and needs relaunchMethod there.
        // Other levels need only one of the hook methods.
        val supportsRelaunch = api == 26 || api == 27
        val relaunchMethod = ActivityRelaunchHelper.relaunchMethod
        if ((!supportsRelaunch || relaunchMethod != null) &&
            (ActivityRelaunchHelper.hookMethod != null || ActivityRelaunchHelper.fallbackHookMethod != null)
        ) {
            val relaunched = runCatching {
                // A missing token or instrumentation returns false, and the activity is then
                // recreated normally.
                val token = ActivityRelaunchHelper.tokenField.get(activity) ?: return@runCatching false
                val instrumentation = ActivityRelaunchHelper.instrumentationField.get(activity)
                    ?: return@runCatching false
                val app = activity.application
                val callbacks = ActivityCallbacks(activity)
                // The callbacks are registered before DeferredCall is posted so that they observe
                // the relaunch.
                app.registerActivityLifecycleCallbacks(callbacks)
                val handler = ActivityRelaunchHelper.handler
                handler.post(DeferredCall(0, callbacks, token))

                try {
                    if (supportsRelaunch) {
                        relaunchMethod.invoke(instrumentation, token, null, null, 0, false, null, null, false, false)
                    } else {
                        activity.recreate()
                    }
                } finally {
                    // Posted in finally, so this second call is queued even if the relaunch
                    // throws.
                    handler.post(DeferredCall(app, 1, callbacks, false))
                }
                true
            }.getOrDefault(false)
            if (relaunched) return
        }

        activity.recreate()
    }

    companion object {
        /**
         * Keys and status codes compared against results above. FONT_FALLBACK_CODE only triggers
         * an empty lock acquisition.
         */
        private const val TASK_LISTENER_KEY = 14
        private const val RESULT_OK = 0
        private const val FONT_FALLBACK_CODE = 2
        private const val ARGUMENT_CLASS_NAME = "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"
    }
}
