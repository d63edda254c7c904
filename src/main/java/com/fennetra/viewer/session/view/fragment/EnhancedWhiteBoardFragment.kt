/*
 * Runs the whiteboard toolbar and canvas inside a session screen and turns toolbar taps and popup
 * results into numbered whiteboard updates sent through the shared SessionSocketManager. Taps go
 * through onClick, which records and highlights the active tab, opens a PanelBinding popup for
 * option tabs and adjusts the session bars. Popup outcomes come back through onResult as codes
 * matched against string resources. Updates from this class pass through sendWhiteBoardState,
 * which reads the pen, opacity and text settings from the socket manager. AppFlags.flag is turned
 * off while a drawing tool is active and turned back on through shouldEnableFlagOnClose, so the
 * two always change together.
 */
package com.fennetra.viewer.session.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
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
import com.fennetra.viewer.session.view.activity.HintRunnable
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionActivityTask
import com.fennetra.viewer.session.view.activity.SessionTapListener
import com.fennetra.viewer.utils.AppFlags
import app.databinding.EnhancedWhiteBoardBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.appcompat.widget.TooltipCompat
import androidx.databinding.DataBindingUtil
import app.listeners.PanelBinding
import whiteboard.ResultCallback
import app.listeners.TouchListener
import app.dispatch.TaskRunner

/**
 * Serves as the click listener for every toolbar control and as the ResultCallback that onClick
 * hands to each PanelBinding popup.
 */
class EnhancedWhiteBoardFragment : Fragment(), View.OnClickListener, ResultCallback {

    lateinit var binding: EnhancedWhiteBoardBinding

    /**
     * Set by the enable result and cleared by resetSelection; it is passed to each popup and makes
     * the next tool tap reset the selection first.
     */
    private var isToolActive = false
    /**
     * Records that this fragment switched AppFlags.flag off, so restoreFlagIfNeeded turns it back
     * on only in that case and only once.
     */
    private var shouldEnableFlagOnClose = false
    /**
     * The tab whose tool is in use, set by cursor and tool taps but never by more options, color
     * or opacity; it stays null until the first such tap.
     */
    private var activeTab: View? = null
    /**
     * The view last passed to highlightTab, which toolCode reads; it can differ from activeTab,
     * e.g. after a close result highlights the cursor while activeTab stays on pen.
     */
    private var lastActiveTab: View? = null

    var toolClickHandler: PanelBinding? = null
    /**
     * Resolved lazily on first use and then reused for every state message this fragment builds.
     */
    private val socketManager: SessionSocketManager by lazy { SessionSocketManager.instance }
    private var listener: WhiteBoardListener? = null
    lateinit var mGestureDetector: GestureDetector

    var sessionMode = 0
    var defaultWidth = 100
    var savedOrientation = 0
    /**
     * Attached to the canvas in onViewCreated.
     */
    private val touchHandler: TouchListener = TouchListener(this, 2)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement WhiteBoardListener fails here with a clearer message
        // instead of failing later, so listener is set whenever the fragment is attached.
        listener = try {
            context as WhiteBoardListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WhiteBoardListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans the whole fragment lifetime, not just its view, and pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this@EnhancedWhiteBoardFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned only here, so every member that touches binding must run after
        // onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_white_board_tab, container, false)
        return binding.root
    }

    override fun onDestroy() {
        try {
            // Any failure while unregistering is swallowed so super.onDestroy still runs.
            EventBus.getDefault().unregister(this@EnhancedWhiteBoardFragment)
        } catch (e: Throwable) {
        }
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the fragment is hosted by any activity other than SessionActivity.
        sessionMode = (activity as SessionActivity).sessionMode

        // All eleven controls share onClick, which tells them apart by view id.
        binding.ivWbTabClose.setOnClickListener(this)
        binding.ivWbTabEnterFullscreen.setOnClickListener(this)
        binding.ivWbTabMoreOptions.setOnClickListener(this)
        binding.ivWbTabCursor.setOnClickListener(this)
        binding.layoutWbTabPen.setOnClickListener(this)
        binding.layoutWbTabHighlighter.setOnClickListener(this)
        binding.layoutWbTabEraser.setOnClickListener(this)
        binding.layoutWbTabText.setOnClickListener(this)
        binding.layoutWbTabShape.setOnClickListener(this)
        binding.layoutWbTabColor.setOnClickListener(this)
        binding.layoutWbTabOpacity.setOnClickListener(this)

        binding.ivWbTabClose.setTooltip(getString(R.string.wb_close))
        binding.ivWbTabEnterFullscreen.setTooltip(getString(R.string.wb_enter_full_screen))
        binding.ivWbTabMoreOptions.setTooltip(getString(R.string.wb_more_option))
        // The tooltip, like the icon set below, is picked once from AppFlags.flag as it stands
        // when the view is created.
        binding.ivWbTabCursor.setTooltip(
            if (AppFlags.flag) {
                getString(R.string.wb_select)
            } else {
                getString(R.string.zoom_indicator)
            }
        )
        binding.layoutWbTabPen.setTooltip(getString(R.string.wb_pen))
        binding.layoutWbTabHighlighter.setTooltip(getString(R.string.wb_high))
        binding.layoutWbTabEraser.setTooltip(getString(R.string.wb_erase))
        binding.layoutWbTabText.setTooltip(getString(R.string.wb_text))
        binding.layoutWbTabShape.setTooltip(getString(R.string.wb_shape))
        binding.layoutWbTabColor.setTooltip(getString(R.string.wb_color))
        binding.layoutWbTabOpacity.setTooltip(getString(R.string.wb_opacuty))

        //Color picker Label
        onTabColor(socketManager.tabColor)

        //Zoom indicator icon
        val cursorRes = if (AppFlags.flag) {
            R.drawable.ic_modeselect
        } else {
            R.drawable.ic_zoom
        }
        binding.ivWbTabCursor.setImageResource(cursorRes)

        mGestureDetector = GestureDetector(activity, SessionTapListener(1))

        binding.wbCanvas.setOnTouchListener(touchHandler)

        // Places and hides the side panel once, 1000 ms after the view is created, as
        // WhiteBoardFragment does with task 22.
        Handler(Looper.getMainLooper()).postDelayed(TaskRunner(this, 21), 1000)



        // The board opens with the cursor highlighted while activeTab stays null, so toolCode
        // reports "1" from the start.
        highlightTab(binding.ivWbTabCursor)
        adjustForWindowMode()
    }

    /**
     * Snapshots the current tool settings and forwards them with the given type and state. The
     * fader value is scaled as level times ten plus ten, so level 3 sends 40. Font style is 0 for
     * the first style, 1 for the second and 2 otherwise. The font and decoration indexes select
     * entries from the font_type and text_decorations arrays, and an index outside either array
     * throws.
     */
    fun sendWhiteBoardState(type: String, b: Boolean) {
        onWhiteBoardChanged(
            type,
            b,
            getSocket().penColor,
            getSocket().penSizeFor(getSocket().penSizeLevel),
            getSocket().opacityFor(getSocket().opacityLevel),
            getSocket().transparency,
            getSocket().isColorSelected,
            (getSocket().faderLevel * 10) + 10,
            getSocket().isBold,
            getSocket().isItalic,
            getSocket().isUnderlined,
            if (getSocket().isFirstFontStyle) 0 else if (getSocket().isSecondFontStyle) 1 else 2,
            resources.getStringArray(R.array.font_type)[getSocket().fontTypeIndex],
            resources.getStringArray(R.array.text_decorations)[getSocket().textDecorationIndex]
        )
    }

    /**
     * Result codes are compared with string resources, so a null or unknown code matches no branch
     * and does nothing.
     */
    override fun onResult(resultCode: String?) {

        if (resultCode == getString(R.string.white_board_close)) {

            // Fades from full to zero alpha over 100 ms; fillAfter is not set, so the view returns
            // to full opacity when the animation ends.
            val fadeAnimation = AlphaAnimation(1.0f, 0f)
            fadeAnimation.setBackgroundColor(Color.WHITE)
            fadeAnimation.duration = 100
            fadeAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation?) {}
            })
            (activity as SessionActivity?)?.let {
                // Skipped when the fragment has no activity or the activity returns no whiteboard
                // view.
                it.whiteBoardView()?.startAnimation(fadeAnimation)
            }

            // The toolbar stays disabled until event 311 re-enables it.
            setToolbarEnabled(false)

            val type = "6"
            val state = true
            sendWhiteBoardState(type, state)
            restoreFlagIfNeeded()
            highlightTab(binding.ivWbTabCursor)

        } else if (resultCode == getString(R.string.white_board_clear)) {
            //clear all whiteBoard
            val type = "4"
            val state = true
            sendWhiteBoardState(type, state)
        } else if (resultCode == getString(R.string.white_board_enable)) {

            // Marks a tool as active so the next tool tap calls resetSelection before opening its
            // popup; this path sends type "1" with state false, unlike a cursor tap.
            isToolActive = true
            highlightTab(binding.ivWbTabCursor)
            //Restore flag if it was auto-disabled
            restoreFlagIfNeeded()
            //send switch tool request
            val type = "1"
            val state = false
            sendWhiteBoardState(type, state)

        } else if (resultCode == getString(R.string.white_board_reset)) {
            resetSelection()
        }

    }

    /**
     * Passes every argument unchanged to the socket manager's whiteboard update.
     */
    override fun onWhiteBoardChanged(
        type: String,
        state: Boolean,
        penColor: Int,
        penSize: Int,
        opacity: Int,
        transparency: Int,
        selectedColor: Boolean,
        popFader: Int,
        isBold: Boolean,
        isItalics: Boolean,
        isUnderlined: Boolean,
        fontStyle: Int,
        fontType: String,
        textDecoration: String
    ) {
        SessionSocketManager.instance.sendWhiteBoardUpdate(
            type,
            state,
            penColor,
            penSize,
            opacity,
            transparency,
            selectedColor,
            popFader,
            isBold,
            isItalics,
            isUnderlined,
            fontStyle,
            fontType,
            textDecoration
        )
    }

    /**
     * This callback is accepted but ignored here.
     */
    override fun onWhiteBoardEvent(input: String, x: Int, y: Int, z: Boolean) {}

    /**
     * Delivered on the main thread because the handler touches views; a null event is ignored and
     * only type 311 is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusData: EventBusData?) {

        eventBusData ?: return

        when (eventBusData.type) {
            // Re-enables the toolbar that the close result disabled and replays the tool that was
            // active before, since activeTab is left untouched on close. With no tab tapped yet,
            // the cursor that the board opens with is replayed.
            311 -> {

                setToolbarEnabled(true)
                if (activeTab == null) activeTab = binding.ivWbTabCursor
                highlightTab(activeTab)

                // Replaying any tool other than the cursor switches the flag off, just as a direct
                // tap on that tool does.
                if (activeTab != binding.ivWbTabCursor) {
                    if (AppFlags.flag) {
                        shouldEnableFlagOnClose = true
                        AppFlags.flag = false
                    }
                }

                // Views are compared by identity, and color and opacity never become activeTab, so
                // these six tabs are the only branches needed.
                when (activeTab) {
                    binding.ivWbTabCursor -> {
                        val type = "1"
                        val state = false
                        sendWhiteBoardState(type, state)
                    }

                    binding.layoutWbTabPen -> {
                        val type = "2"
                        val state = true
                        sendWhiteBoardState(type, state)
                    }

                    binding.layoutWbTabHighlighter -> {
                        val type = "9"
                        val state = true
                        sendWhiteBoardState(type, state)
                    }

                    binding.layoutWbTabEraser -> {
                        val type = "3"
                        val state = true
                        sendWhiteBoardState(type, state)
                    }

                    binding.layoutWbTabText -> {
                        val type = "7"
                        val state = true
                        sendWhiteBoardState(type, state)
                    }

                    binding.layoutWbTabShape -> {
                        val type = "8"
                        val state = true
                        sendWhiteBoardState(type, state)
                    }
                }
            }
        }
    }

    /**
     * The first when performs the tapped action and the second adjusts the session bars for the
     * same tap.
     */
    override fun onClick(view: View) {


        when (view.id) {

            R.id.iv_wb_tab_close -> {
                exitWhiteBoard()
            }

            R.id.iv_wb_tab_cursor -> {
                restoreFlagIfNeeded()
                highlightTab(view)
                // A cursor tap sends type "1" with state true, while the enable result sends the
                // same type with state false.
                activeTab=view
                //send switch tool state
                val type = "1"
                val state = true
                sendWhiteBoardState(type, state)
            }

            R.id.iv_wb_tab_enter_fullscreen -> {
                // Drops the canvas's right margin and hides the side panel so the canvas can take
                // the freed width.
                val params = binding.wbCanvas.layoutParams as RelativeLayout.LayoutParams
                params.rightMargin = 0
                binding.wbPanel.visibility = View.GONE
                binding.wbCanvas.visibility = View.VISIBLE
            }

            R.id.iv_wb_tab_more_options, R.id.layout_wb_tab_color, R.id.layout_wb_tab_eraser, R.id.layout_wb_tab_highlighter, R.id.layout_wb_tab_opacity, R.id.layout_wb_tab_pen, R.id.layout_wb_tab_shape, R.id.layout_wb_tab_text -> {

                // While a tool is active, tapping any tool, color or opacity tab first replays the
                // current active tool through resetSelection; more options skips this.
                if (isToolActive) {
                    if (view.id == R.id.layout_wb_tab_pen ||
                        view.id == R.id.layout_wb_tab_highlighter ||
                        view.id == R.id.layout_wb_tab_eraser ||
                        view.id == R.id.layout_wb_tab_text ||
                        view.id == R.id.layout_wb_tab_shape ||
                        view.id == R.id.layout_wb_tab_color ||
                        view.id == R.id.layout_wb_tab_opacity
                    ) {
                        resetSelection()
                    }
                }

                // Each tap builds a new popup with the current isToolActive value, and the new
                // reference replaces the one from the previous tap.
                toolClickHandler = PanelBinding(activity, view, this, isToolActive)
                toolClickHandler!!.show(view, IntArray(2)[0])

                // More options, color and opacity only open their popup, leaving activeTab, the
                // highlight and the flag unchanged.
                if (view.id != R.id.iv_wb_tab_more_options && view.id != R.id.layout_wb_tab_color && view.id != R.id.layout_wb_tab_opacity) {
                    activeTab = view

                    highlightTab(view)

                    if (AppFlags.flag) {
                        shouldEnableFlagOnClose = true
                        AppFlags.flag = false
                    }
                }
            }


        }

        // ✅ Update session bars visibility
        when (view.id) {
            // The text tool needs the session bars visible, while the other listed controls ask
            // for them without hiding; close, color and opacity do not appear here.
            R.id.layout_wb_tab_text -> {
                updateSessionBars(show = true, hide = false)
            }

            R.id.iv_wb_tab_cursor,
            R.id.layout_wb_tab_pen,
            R.id.layout_wb_tab_highlighter,
            R.id.layout_wb_tab_eraser,
            R.id.layout_wb_tab_shape,
            R.id.iv_wb_tab_more_options,
            R.id.iv_wb_tab_enter_fullscreen -> {


                updateSessionBars(show = false, hide = false)
            }
        }


    }

    /**
     * SRC_IN keeps the icon's shape and replaces its pixels with the chosen color.
     */
    override fun onTabColor(selectedColor: Int) {
        binding.ivWbTabColor.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * The removal commits even after state has been saved, at the risk of losing that state. The
     * commit runs later rather than at once, so binding is still usable for the close message sent
     * below.
     */
    fun exitWhiteBoard() {
        activity?.supportFragmentManager?.let {
            val transaction = it.beginTransaction()
            transaction.remove(this@EnhancedWhiteBoardFragment)
            transaction.commitAllowingStateLoss()
        }
        // The host is the WhiteBoardListener checked in onAttach.
        listener?.let {
            // Runs only when a listener was set by onAttach.
            it.onWhiteBoardClosed()
        }

        restoreFlagIfNeeded()

        // send whiteboard close state
        val type = "5"
        val state = false
        sendWhiteBoardState(type, state)

        // Hides the bars because the board is closing, unlike the tool taps, which pass hide as
        // false.
        updateSessionBars(show = false, hide = true)
    }

    /**
     * Gives the members of this class one accessor for the lazily created manager.
     */
    fun getSocket(): SessionSocketManager {
        return socketManager
    }

    fun adjustForWindowMode() {
        // Falls back to false when no activity is attached, because requireActivity throws in that
        // case.
        val inMultiWindow = try {
            requireActivity().isInMultiWindowMode
        } catch (e: Exception) {
            false
        }

        if (!inMultiWindow) {
            val currentOrientation = resources.configuration.orientation
        }
        binding
    }

    // ✅ Disable/Enable all toolbar buttons
    fun setToolbarEnabled(enabled: Boolean) {
        // Covers all eleven controls that are wired to onClick, so a disabled toolbar accepts no
        // tap at all.
        val buttons = listOf(
            binding.ivWbTabCursor,
            binding.layoutWbTabPen,
            binding.layoutWbTabHighlighter,
            binding.layoutWbTabEraser,
            binding.layoutWbTabText,
            binding.layoutWbTabShape,
            binding.layoutWbTabColor,
            binding.layoutWbTabOpacity,
            binding.ivWbTabMoreOptions,
            binding.ivWbTabEnterFullscreen,
            binding.ivWbTabClose
        )

        for (button in buttons) {
            // Both flags are set so the views neither react to touches nor appear active.
            button.isClickable = enabled
            button.isEnabled = enabled
        }
    }

    /**
     * When show is true only the bottom bar is checked, and hide is ignored. Otherwise the top bar
     * is checked and hide is passed to the runnable. In both cases work is posted to the
     * activity's UI thread, and only when the bar is in the state named below.
     */
    fun updateSessionBars(show: Boolean, hide: Boolean) {
        val socket = getSocket()

        if (show) {
            // ✅ Text tool clicked → Ensure session bars are VISIBLE
            val activity = socket.sessionActivity
            val visibility = activity.getBinding().bottomBar.root.visibility
            if (visibility == View.GONE) {
                // Move to MAIN thread to update UI
                activity.runOnUiThread(SessionActivityTask(10, activity))
            }
        } else {
            val activity = socket.sessionActivity
            val visibility = activity.getBinding().topBar.root.visibility
            if (visibility == View.INVISIBLE) {
                // Move to MAIN thread to update UI
                activity.runOnUiThread(HintRunnable(activity, hide, 1))
            }
        }
    }


    // ✅ Restore AppFlags.flag if it was auto-disabled
    fun restoreFlagIfNeeded() {
        // Safe to call repeatedly, because the marker is cleared on first use and later calls do
        // nothing.
        if (shouldEnableFlagOnClose) {
            AppFlags.flag = true
            shouldEnableFlagOnClose = false
        }
    }

    /**
     * Reapplies the active tool after a popup, clears isToolActive and re-highlights activeTab.
     * For example, with pen active the flag is switched off and type "2" is sent with state true.
     * With no tab chosen it falls back to the cursor, which has no branch below, so no message is
     * sent.
     */
    fun resetSelection() {
        isToolActive = false
        highlightTab(activeTab)

        // ⚠️ ONLY disable flag for drawing tools, NOT for cursor/zoom/color
        if (activeTab == binding.layoutWbTabEraser ||
            activeTab == binding.layoutWbTabPen ||
            activeTab == binding.layoutWbTabHighlighter ||
            activeTab == binding.layoutWbTabText ||
            activeTab == binding.layoutWbTabShape
        ) {
            if (AppFlags.flag) {
                shouldEnableFlagOnClose = true
                AppFlags.flag = false
            }
        } else {
            // Cursor, or no tab yet, means zoom and select behavior may return, so a flag this
            // fragment cleared is restored.
            restoreFlagIfNeeded()
        }

        if (activeTab == null) {
            activeTab = binding.ivWbTabCursor
        }

        when (activeTab!!.id) {
            R.id.layout_wb_tab_pen -> {
                val type = "2"
                val state = true
                sendWhiteBoardState(type, state)
            }

            R.id.layout_wb_tab_highlighter -> {
                val type = "9"
                val state = true
                sendWhiteBoardState(type, state)
            }

            R.id.layout_wb_tab_eraser -> {
                val type = "3"
                val state = true
                sendWhiteBoardState(type, state)
            }

            R.id.layout_wb_tab_text -> {
                val type = "7"
                val state = true
                sendWhiteBoardState(type, state)
            }

            R.id.layout_wb_tab_shape -> {
                val type = "8"
                val state = true
                sendWhiteBoardState(type, state)
            }
        }
    }

    /**
     * Compares by identity, so null or a view that is not one of these six tabs clears every
     * highlight; lastActiveTab is recorded even when it is null.
     */
    fun highlightTab(selectedView: View?) {
        val tabs: List<View> = listOf(
            binding.ivWbTabCursor,
            binding.layoutWbTabPen,
            binding.layoutWbTabHighlighter,
            binding.layoutWbTabEraser,
            binding.layoutWbTabText,
            binding.layoutWbTabShape
        )

        for (i in tabs.indices) {
            if (tabs[i] === selectedView) {
                tabs[i].background =
                    ResourcesCompat.getDrawable(resources, R.drawable.box_rounded_shadow, null)
            } else {
                tabs[i].background = null
            }
        }

        lastActiveTab = selectedView
    }

    /**
     * Any view outside the six tabs, including null, falls back to the cursor code "1".
     */
    override fun toolCode() : String {
        /*
        * 1 for Cursor/Reset. zoomIndicater
        * 2 for Pen
        * 9 for Highlighter
        * 3 for Eraser
        * 7 for Text
        * 8 for Shape
        * */
        return if (lastActiveTab == binding.ivWbTabCursor) {
            "1"
        }else if (lastActiveTab == binding.layoutWbTabPen) {
            "2"
        } else if (lastActiveTab == binding.layoutWbTabHighlighter) {
            "9"
        } else if (lastActiveTab == binding.layoutWbTabEraser) {
            "3"
        } else if (lastActiveTab == binding.layoutWbTabText) {
            "7"
        } else if (lastActiveTab == binding.layoutWbTabShape) {
            "8"
        } else {
            "1"
        }
    }
}

/**
 * TooltipCompat also sets the tooltip on platform versions that lack the native tooltip call.
 */
private fun View.setTooltip(text: CharSequence?) = TooltipCompat.setTooltipText(this, text)
