/*
 * Shows the session chat as a full-height bottom sheet over a SessionActivity. It lists the
 * session's messages and hands new ones to that activity for sending. It listens on EventBus for
 * close events (301, 303) and for the remote typing state (310), and shows a typing indicator that
 * a main-thread Handler hides after a few seconds. The local typing state and the chat closing
 * (-2) go out through SessionSocketManager.sendChatStatus. refreshList redraws the list after each
 * send and once shortly after the sheet opens.
 */
package com.fennetra.viewer.session.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fileaccess.list.MultiViewAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.adapter.ChatAdapterCallback
import com.fennetra.viewer.utils.ViewerUtils
import app.databinding.ChatBindingBase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatDialog(context: SessionActivity) :
    BottomSheetDialog(context, R.style.Theme_AppCompat_DayNight_NoActionBar),
    ChatAdapterCallback {

    init {
        // sendMessage goes through ownerActivity, which a Dialog does not set by itself.
        setOwnerActivity(context)
    }

    lateinit var binding: ChatBindingBase
    var messageAdapter: MultiViewAdapter? = null

    var loading = false
    var pendingScroll = false
    /**
     * Number of one-second ticks since the last remote "typing started" event, from 0 to 6.
     */
    private var typingSecond = 0
    /**
     * Set only by closeChat, so that its status send and dismiss happen at most once.
     */
    private var isCanceled = false

    /**
     * Created on first access, and getMessages returns this same instance each time, so the
     * adapter and refreshList always work on one shared list.
     */
    private val mList: List<Any> by lazy { ChatMessagesProvider() }

    fun getMessages(): List<Any> {
        return mList
    }

    private val typingTimerHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Counts the seconds the typing indicator stays visible, then hides it
    private val typingTimerTask: Runnable = Runnable {
        // Worked timing: a -5 event resets the count to 0 and posts at once, so the ticks raise it
        // 0→1 at 0 s and up to 5→6 at 5 s. The run at 6 s hides the indicator, so it disappears
        // about six seconds after the last -5.
        if (typingSecond < 6) {
            typingSecond += 1
            typingTimerHandler.postDelayed(typingTimerTask, 1000)
        } else {
            binding.emptyText.visibility = View.GONE
            typingTimerHandler.removeCallbacks(typingTimerTask)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_chat, null, false)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registration comes after binding is assigned, so the event handler's uses of binding
        // find it initialized.
        EventBus.getDefault().register(this)
        // Together with the next two lines, this opens the sheet fully expanded and stops it being
        // swiped down, so it closes only by cancel or dismiss.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = false
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // A cancel by back press or outside touch sends -2 here without going through closeChat,
        // so isCanceled stays false.
        setOnCancelListener { SessionSocketManager.sendChatStatus(-2) }
        binding.sendButton.setOnClickListener {
            binding.actionsLayout.visibility = View.GONE
            // Blank or whitespace-only input is not sent and stays in the field. The text that is
            // sent is the untrimmed original.
            if (binding.messageInput.text.toString().trim().isNotEmpty()) {
                (ownerActivity as? SessionActivity)?.sendMessage(binding.messageInput.text.toString())
                binding.messageInput.setText("")
                refreshList()
            }
        }
        binding.avatar.setOnClickListener {
            typingTimerHandler.removeCallbacks(typingTimerTask)
            binding.emptyText.visibility = View.GONE
        }
        binding.actionsLayout.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
        // Enabled only while the input holds non-blank text (see onTextChanged).
        binding.avatar.isEnabled = false

        ViewerUtils.markHelpdesk()

        // The actions layout shows only when the chat opens with no messages. Sending or
        // refreshing hides it again.
        if (getMessages().isEmpty()) {
            binding.actionsLayout.visibility = View.VISIBLE
        }

        messageAdapter = MultiViewAdapter(context, getMessages(), this)
        binding.messageList.adapter = messageAdapter
        // When there are already messages, a refresh 600 ms after creation scrolls the list to the
        // last one.
        if (getMessages().isNotEmpty()) {
            Handler(Looper.getMainLooper()).postDelayed({
                refreshList()
            }, 600)
        }

        binding.progressBar.visibility = View.GONE
        binding.messageInput.requestFocus()
        ViewerUtils.showKeyboard(context, binding.messageInput)
        val typingEnabled = SessionSocketManager.hostVersion >= 37
        // Stops the parent views from intercepting touches on the input. Returning false still
        // lets the field handle the touch itself.
        binding.messageInput.setOnTouchListener { view, _ ->
            view.parent?.requestDisallowInterceptTouchEvent(true)
            false
        }
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.avatar.isEnabled = !s.isNullOrBlank()
                if (typingEnabled) {
                    // This fires on every text change, so each keystroke sends a status: -6 once
                    // the field is empty, -5 otherwise. Statuses go out only to hosts whose
                    // hostVersion is at least 37.
                    SessionSocketManager.sendChatStatus(if (s.isNullOrEmpty()) -6 else -5)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        EventBus.getDefault().unregister(this)
        super.setOnDismissListener(listener)
    }

    // 301 and 303 close the chat; 310 carries the remote typing state (-5 started, -6 stopped)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(data: EventBusData) {
        when (data.type) {
            301, 303 -> closeChat()
            // Any other intValue in a 310 event is ignored.
            310 -> when (data.intValue) {
                -6 -> {
                    typingTimerHandler.removeCallbacks(typingTimerTask)
                    binding.emptyText.visibility = View.GONE
                }
                -5 -> {
                    binding.emptyText.visibility = View.VISIBLE
                    // The count resets and pending runs are removed before posting, so only one
                    // timer chain runs and each new -5 restarts the six seconds.
                    typingSecond = 0
                    typingTimerHandler.removeCallbacks(typingTimerTask)
                    typingTimerHandler.post(typingTimerTask)
                }
            }
            else -> Unit
        }
    }

    /**
     * Locks on the dialog, so the check and set of isCanceled happen together. When 301 and 303
     * both arrive, only the first sends -2 and dismisses.
     */
    @Synchronized
    fun closeChat() {
        if (!this.isCanceled) {
            this.isCanceled = true
            SessionSocketManager.sendChatStatus(-2)
            dismiss()
        }
    }

    @Synchronized
    fun refreshList() {
        binding.actionsLayout.visibility = View.GONE
        // Redraws the list (the session's messages, which may have grown by more than one) and
        // scrolls to the last. An empty list uses index 0 and skips the scroll.
        if (getMessages().size > 0) {
            messageAdapter?.notifyDataSetChanged()
            binding.messageList.scrollToPosition(getMessages().size - 1)
        } else {
            messageAdapter?.notifyItemRangeInserted(0, 1)
        }
    }

    /**
     * The dialog also unregisters from EventBus when its window detaches.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }
}
