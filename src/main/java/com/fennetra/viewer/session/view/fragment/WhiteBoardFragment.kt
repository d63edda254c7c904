/*
 * Runs the whiteboard toolbar for a session: clicks reach onClick, popup menu picks reach
 * onMenuItemSelected, and both end in sendCommand, which passes a type code and two numbers
 * straight to SessionSocketManager. Methods share three fields with the global
 * AppFlags.cursorActive: hidden, selectedTool and pendingCursorRestore. Choosing pen or eraser
 * turns the global cursor flag off and sets pendingCursorRestore. restoreSavedCursor turns the
 * flag back on when the cursor tool is picked or the board is hidden, captured or closed. The
 * fragment listens on EventBus from onCreate to onDestroy, and a type-311 event re-enables the
 * tools and re-sends the selected tool.
 */
package com.fennetra.viewer.session.view.fragment

import app.databinding.WhiteBoardBinding
import app.dispatch.TaskRunner
import tools.PopupColor
import tools.ToolsListener
import app.listeners.TouchListener

import androidx.appcompat.widget.TooltipCompat

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionTapListener
import com.fennetra.viewer.utils.AppFlags

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Host activity must implement WhiteBoardListener and, because of the cast in onViewCreated, also
 * be a SessionActivity.
 */
class WhiteBoardFragment : Fragment(), View.OnClickListener, ToolsListener {
    /**
     * Set in onAttach from the host context and used only by closeWhiteboard to report the close.
     */
    @JvmField
    var listener: WhiteBoardListener? = null
    lateinit var binding: WhiteBoardBinding
    /**
     * True only while this fragment has switched AppFlags.cursorActive off for pen or eraser, so
     * restoreSavedCursor turns the flag back on at most once and never when this fragment did not
     * clear it.
     */
    var pendingCursorRestore = false
    /**
     * Drives the hide button's icon and text, disables capture and clear, and forces the cursor
     * highlight, all through updateHideButton.
     */
    @JvmField
    var hidden = false
    /**
     * Last of the cursor, pen or eraser views chosen, compared by reference. It stays null until
     * the first choice, and the 311 event and showWhiteboard then fall back to the cursor view.
     */
    var selectedTool: View? = null
    var toolPopup: PopupColor? = null
    lateinit var mGestureDetector: GestureDetector
    var sessionState = 0
    var swipeThreshold = 100
    var lastCursorValue = 0

    /**
     * Lazily resolves to the SessionSocketManager object and is read for tool width and pen/eraser
     * settings. sendCommand calls the object directly.
     */
    val mSocket by lazy { SessionSocketManager }

    /**
     * Compares by identity. The matching view gets the drawable background and the others are
     * cleared, so null or a view outside the three (such as the three-dots button) clears all
     * highlights.
     */
    fun highlightSelected(selected: View?) {
        val all = listOf(
            binding.tvCursorWhiteboard,
            binding.tvPenWhiteboard,
            binding.tvEraserWhiteboard
        )

        for (i in all.indices) {
            if (all[i] === selected)
                all[i].background = ResourcesCompat.getDrawable(
                    resources,
                    2131231401, null
                )
            else
                all[i].background = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is rethrown with the context in the message, so attaching to a host
        // without WhiteBoardListener fails at once.
        listener = try {
            context as WhiteBoardListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WhiteBoardListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscription spans the fragment's whole
        // life rather than only its view's.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = WhiteBoardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        try {
            // Any throwable from unregistering is swallowed, so super.onDestroy always runs.
            EventBus.getDefault().unregister(this)
        } catch (ignored: Throwable) {
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires the host to be a SessionActivity and copies its sessionMode at view creation.
        sessionState = (activity as SessionActivity).sessionMode

        // Each control sends its clicks to this fragment's onClick and gets a tooltip through the
        // setTooltip extension at the end of the file.
        binding.ivCloseWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(2131820861))
        binding.ivEnterFullscreen.also { it.setOnClickListener(this) }.setTooltip(getString(2131820941))
        binding.ivThreeDotsWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(2131821069))
        // The cursor tooltip is picked from AppFlags.cursorActive as it stands now and does not
        // follow later changes to the flag.
        binding.tvCursorWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(
            if (AppFlags.cursorActive) 2131820621 else 2131821285))
        binding.tvPenWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(2131821455))
        binding.tvEraserWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(2131820709))
        binding.tvCaptureWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(2131820850))
        binding.tvClearWhiteboard.also { it.setOnClickListener(this) }.setTooltip(getString(2131820854))
        // hidden lives on the fragment instance, so a recreated view starts with the matching hide
        // or show tooltip.
        binding.tvHideWhiteboard.also { it.setOnClickListener(this) }
            .setTooltip(getString(if (hidden) 2131821246 else 2131821003))

        binding.tvCursorWhiteboard.setCompoundDrawablesWithIntrinsicBounds(
            if (AppFlags.cursorActive)
                2131231224 else 2131231275, 0, 0, 0
        )

        // The detector wraps SessionTapListener(2) with the activity as context.
        mGestureDetector = GestureDetector(activity, SessionTapListener(2))

        binding.whiteboardContainer.setOnTouchListener(touchListener)
        // Posts TaskRunner(this, 22) on the main thread after a 1000 ms delay.
        Handler(Looper.getMainLooper()).postDelayed(TaskRunner(this, 22), 1000)

        // Highlights the cursor at start while selectedTool is still null.
        highlightSelected(binding.tvCursorWhiteboard)

        updateLayoutForOrientation()
    }

    override fun getTitle(): String? {
        return ""
    }

    /**
     * Matches the item by its localized text, so the popup must offer these same strings. Capture
     * hides, clear sends "4", hide does what the hide button does, and show calls showWhiteboard.
     */
    override fun onMenuItemSelected(item: String) {
        if (item == getString(2131820850)) {
            hideWhiteboard()
        } else if (item == getString(2131820854)) {
            sendCommand("4", 0, 0, true)
        } else if (item == getString(2131821003)) {
            hidden = true
            updateHideButton()
            restoreSavedCursor()
            sendCommand("1", 0, 0, false)
        } else if (item == getString(2131821246)) {
            showWhiteboard()
        }
    }

    override fun onSettingsChanged(
        type: String,
        smooth: Boolean,
        red: Int,
        green: Int,
        blue: Int,
        alpha: Int,
        autoColor: Boolean,
        size: Int,
        dotted: Boolean,
        filled: Boolean,
        autoPen: Boolean,
        extra: Int,
        tFont: String,
        tSize: String
    ) {
    }

    val touchListener = TouchListener(this, 3)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_three_dots_whiteboard, R.id.tv_eraser_whiteboard, R.id.tv_pen_whiteboard -> {
                // Picking pen or eraser while hidden shows the board first; the three-dots button
                // opens its popup without showing it.
                if (hidden && (v.id == R.id.tv_pen_whiteboard || v.id == R.id.tv_eraser_whiteboard)) showWhiteboard()
                // A new popup is built on each click and replaces the stored one.
                toolPopup = PopupColor(activity, v, this, hidden)
                // Both entries are zero, so show always receives 0 as its offset.
                val loc = intArrayOf(0, 0)
                toolPopup!!.show(v, loc[0])
                if (v.id != R.id.iv_three_dots_whiteboard) {
                    selectedTool = v
                    highlightSelected(v)
                    // Example: cursorActive true and pen tapped gives cursorActive false and
                    // pendingCursorRestore true until restoreSavedCursor runs.
                    if (AppFlags.cursorActive) {
                        pendingCursorRestore = true
                        AppFlags.cursorActive = false
                    }
                }
            }

            R.id.tv_capture_whiteboard -> hideWhiteboard()
            R.id.iv_close_whiteboard -> closeWhiteboard()
            R.id.tv_clear_whiteboard -> sendCommand("4", 0, 0, true)
            R.id.tv_hide_whiteboard -> {
                if (hidden) showWhiteboard()
                else {
                    hidden = true
                    updateHideButton()
                    restoreSavedCursor()

                    sendCommand("1", 0, 0, false)
                }
            }

            // Zeroes the container's right margin on its existing layout params, hides the overlay
            // panel and shows the container.
            R.id.iv_enter_fullscreen -> {
                val lp =
                    binding.whiteboardContainer.layoutParams as RelativeLayout.LayoutParams
                lp.rightMargin = 0
                binding.overlayPanel.visibility = View.GONE
                binding.whiteboardContainer.visibility = View.VISIBLE
            }

            R.id.tv_cursor_whiteboard -> {
                // Restores the cursor flag before the cursor command is sent with pos true.
                restoreSavedCursor()
                highlightSelected(v)
                selectedTool = v
                sendCommand("1", 0, 0, true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusData: EventBusData?) {

        if (eventBusData == null) return

        if (eventBusData.type == 311) {
            setToolsEnabled(true)
            // Falls back to the cursor view when nothing was chosen yet, so highlighting and
            // re-sending always have a target.
            if (selectedTool == null) selectedTool = binding.tvCursorWhiteboard
            highlightSelected(selectedTool)
            // Keeps the cursor flag off for pen and eraser, matching what a tap on those tools
            // does.
            if (selectedTool !== binding.tvCursorWhiteboard && AppFlags.cursorActive) {
                pendingCursorRestore = true
                AppFlags.cursorActive = false
            }
            // The cursor tool is re-sent with pos false, whereas tapping the cursor button sends
            // it with pos true.
            if (selectedTool === binding.tvCursorWhiteboard) sendCommand("1", 0, 0, false)
            else if (selectedTool === binding.tvPenWhiteboard) sendPenCommand()
            else if (selectedTool === binding.tvEraserWhiteboard) sendEraserCommand()
        }
    }

    override fun sendCommand(type: String, firstNum: Int, secondNum: Int, pos: Boolean) {
        SessionSocketManager.send(type, firstNum, secondNum, pos)
    }

    /**
     * Fades the activity content from opaque to clear over 100 ms, disables every tool, sends "6",
     * restores the cursor flag and highlights the cursor without changing selectedTool. The tools
     * stay disabled until a 311 event calls setToolsEnabled(true).
     */
    fun hideWhiteboard() {
        val animation: Animation = AlphaAnimation(1f, 0f)
        animation.setBackgroundColor(Color.WHITE)
        animation.setDuration(100)
        animation.setAnimationListener(ButtonClickListener(1))
        // A nullable cast, so a detached fragment skips the animation but still runs the rest.
        val host = activity as SessionActivity?
        if (host != null) {
            val contentView: View? = host.contentView
            if (contentView != null) {
                contentView.startAnimation(animation)
            }
        }

        setToolsEnabled(false)
        sendCommand("6", 0, 0, true)
        restoreSavedCursor()
        highlightSelected(binding.tvCursorWhiteboard)
    }

    /**
     * Removes this fragment with commitAllowingStateLoss so removal also works after state is
     * saved. It then notifies the listener, restores the cursor and sends "5".
     */
    fun closeWhiteboard() {
        val fm = activity?.supportFragmentManager
        if (fm != null) {
            val ft = fm.beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()
        }
        if (listener != null) listener!!.onWhiteBoardClosed()
        restoreSavedCursor()
        sendCommand("5", 0, 0, false)
    }

    override fun onPenWidthChanged(value: Int) {
    }

    fun updateLayoutForOrientation() {
        val host = requireActivity()
        var multiWindow = false
        // Any exception from the multi-window query is ignored, and the layout is treated as not
        // multi-window.
        try {
            multiWindow = host.isInMultiWindowMode
        } catch (e: Exception) {
        }
        // Compact when in multi-window or portrait. Compact mode blanks the cursor label, and
        // otherwise the label follows cursorActive.
        val isCompact = multiWindow ||
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        binding.setCompact(isCompact)

        if (!isCompact) {
            if (AppFlags.cursorActive) binding.tvCursorWhiteboard.setText(getString(2131820621))
            else binding.tvCursorWhiteboard.setText(getString(2131821285))
        } else binding.tvCursorWhiteboard.setText("")
    }

    /**
     * Toggles both clickable and enabled on all nine toolbar controls, the close and fullscreen
     * buttons included.
     */
    fun setToolsEnabled(enabled: Boolean) {
        val tools = listOf(
            binding.tvCursorWhiteboard,
            binding.tvPenWhiteboard,
            binding.tvEraserWhiteboard,
            binding.ivThreeDotsWhiteboard,
            binding.ivCloseWhiteboard,
            binding.ivEnterFullscreen,
            binding.tvCaptureWhiteboard,
            binding.tvHideWhiteboard,
            binding.tvClearWhiteboard
        )
        for (tool in tools) {
            tool.isClickable = enabled
            tool.isEnabled = enabled
        }
    }

    /**
     * Runs only when a pending restore exists and clears it first, so repeated calls leave
     * AppFlags.cursorActive untouched.
     */
    fun restoreSavedCursor() {
        if (pendingCursorRestore) {
            pendingCursorRestore = false
            AppFlags.cursorActive = true
        }
    }

    fun sendEraserCommand() {
        val size = mSocket.toolWidth
        val filled = mSocket.eraserSetting
        // Type "3" carries the shared tool width and the eraser setting as encoded by the socket
        // manager.
        sendCommand("3", size, mSocket.encodeEraser(filled), true)
    }

    fun sendPenCommand() {
        val size = mSocket.toolWidth
        val sc = mSocket.penSetting
        // Type "2" carries the same width with the pen setting as encoded by the socket manager.
        sendCommand("2", size, mSocket.encodePen(sc), true)
    }

    fun updateHideButton() {
        val iconRes = if (hidden) 2131231278 else 2131231277
        val textRes = if (hidden) 2131821246 else 2131821003

        binding.tvHideWhiteboard.setCompoundDrawablesWithIntrinsicBounds(
            iconRes, 0, 0, 0
        )
        binding.tvHideWhiteboard.setText(getString(textRes))
        binding.tvHideWhiteboard.setTooltip(getString(textRes))

        // Disable capture and clear while hidden
        binding.tvCaptureWhiteboard.isClickable = !hidden
        binding.tvCaptureWhiteboard.isEnabled = !hidden
        binding.tvClearWhiteboard.isClickable = !hidden
        binding.tvClearWhiteboard.isEnabled = !hidden

        // 128 draws the capture and clear icons at about half opacity while hidden, and 255 draws
        // them fully opaque.
        val alpha = if (hidden) 128 else 255
        // Index 0 is the start-side compound drawable.
        binding.tvCaptureWhiteboard.getCompoundDrawables()[0].setAlpha(alpha)
        binding.tvClearWhiteboard.getCompoundDrawables()[0].setAlpha(alpha)

        // While hidden the cursor is highlighted whatever tool is stored; when shown, a null
        // selectedTool clears every highlight.
        val active = if (hidden) binding.tvCursorWhiteboard else selectedTool
        highlightSelected(active)
    }

    fun showWhiteboard() {
        hidden = false
        updateHideButton()

        // Restore cursor
        if (selectedTool === binding.tvEraserWhiteboard || selectedTool === binding.tvPenWhiteboard) {
            if (AppFlags.cursorActive) {
                pendingCursorRestore = true
                AppFlags.cursorActive = false
            }
        } else restoreSavedCursor()

        // If nothing was selected yet, default to cursor
        if (selectedTool == null) selectedTool = binding.tvCursorWhiteboard

        // Re-send the active tool to whiteboard
        when (selectedTool!!.id) {
            R.id.tv_eraser_whiteboard -> sendEraserCommand()
            R.id.tv_pen_whiteboard -> sendPenCommand()
        }
    }
}

/**
 * Uses TooltipCompat so the tooltip works through the compat library on older platform versions
 * too.
 */
private fun View.setTooltip(text: CharSequence?) = TooltipCompat.setTooltipText(this, text)
