package app.listeners

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.adapter.LabelAdapter
import com.fennetra.viewer.session.view.adapter.WorkbenchTabAdapter
import whiteboard.ResultCallback

/**
 * Tool panel of EnhancedWhiteBoardFragment, opened under the tapped tab. More options lists the
 * white_board_* results; pen, highlighter and eraser show size, text shows the two text lists,
 * shape shows the shape list, colour a palette and opacity a slider. Settings are stored on
 * SessionSocketManager.instance and the selected tool is sent with them.
 */
class PanelBinding(
    val activity: Activity?,
    val anchor: View,
    val callback: ResultCallback,
    val toolActive: Boolean
) {
    /** The list popup opened from the text panel's labels. */
    class ListPopup {
        var window: PopupWindow? = null
    }

    val context: Context = anchor.context
    val dialog: PopupWindow
    val popup = ListPopup()
    val defaultLabel: TextView = TextView(context)
    val alternateLabel: TextView = TextView(context)
    private val holder = PanelHolder(this)
    private val pad = (8 * context.resources.displayMetrics.density).toInt()

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        content.setPadding(pad, pad, pad, pad)
        dialog = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        dialog.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.isOutsideTouchable = true
        val socket = SessionSocketManager.instance

        when (anchor.id) {
            R.id.iv_wb_tab_more_options -> {
                val results = listOf(
                    R.string.white_board_close,
                    R.string.white_board_clear,
                    if (toolActive) R.string.white_board_reset else R.string.white_board_enable
                )
                for (res in results) {
                    val row = row(context.getString(res))
                    row.setOnClickListener {
                        dialog.dismiss()
                        callback.onResult(context.getString(res))
                    }
                    content.addView(row)
                }
            }
            R.id.layout_wb_tab_color -> {
                val colors = intArrayOf(Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.WHITE)
                val line = LinearLayout(context)
                for (color in colors) {
                    val swatch = View(context)
                    swatch.setBackgroundColor(color)
                    val size = (32 * context.resources.displayMetrics.density).toInt()
                    val lp = LinearLayout.LayoutParams(size, size)
                    lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2)
                    swatch.setOnClickListener {
                        socket.penColor = color
                        socket.isColorSelected = true
                        socket.tabColor = color
                        callback.onTabColor(color)
                        dialog.dismiss()
                        applyOption(callback.toolCode())
                    }
                    line.addView(swatch, lp)
                }
                content.addView(line)
            }
            R.id.layout_wb_tab_opacity -> {
                content.addView(slider(socket.opacityLevel, 10) { socket.opacityLevel = it })
            }
            R.id.layout_wb_tab_text -> {
                val fonts = context.resources.getStringArray(R.array.font_type)
                val decorations = context.resources.getStringArray(R.array.text_decorations)
                defaultLabel.text = fonts[socket.fontTypeIndex]
                alternateLabel.text = decorations[socket.textDecorationIndex]
                defaultLabel.setPadding(pad, pad, pad, pad)
                alternateLabel.setPadding(pad, pad, pad, pad)
                defaultLabel.setOnClickListener { showList(it, WorkbenchTabAdapter(context, holder, SessionSocketManager.defaultSelection, false)) }
                alternateLabel.setOnClickListener { showList(it, WorkbenchTabAdapter(context, holder, SessionSocketManager.alternateSelection, true)) }
                content.addView(defaultLabel)
                content.addView(alternateLabel)
            }
            R.id.layout_wb_tab_shape -> {
                val list = RecyclerView(context)
                list.layoutManager = LinearLayoutManager(context)
                list.adapter = LabelAdapter(context, holder, SessionSocketManager.selectedLabelPosition, true)
                content.addView(list)
            }
            else -> {
                // Pen, highlighter and eraser: the size level of the tool.
                content.addView(slider(socket.penSizeLevel, 4) { socket.penSizeLevel = it })
            }
        }
    }

    private fun row(text: String): TextView {
        val row = TextView(context)
        row.text = text
        row.setPadding(pad, pad, pad, pad)
        return row
    }

    private fun slider(value: Int, max: Int, store: (Int) -> Unit): SeekBar {
        val bar = SeekBar(context)
        bar.max = max
        bar.progress = value
        bar.minimumWidth = (200 * context.resources.displayMetrics.density).toInt()
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                store(bar.progress)
                applyOption(callback.toolCode())
            }
        })
        return bar
    }

    private fun showList(label: View, adapter: RecyclerView.Adapter<*>) {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setBackgroundColor(Color.WHITE)
        val window = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        popup.window = window
        window.showAsDropDown(label)
    }

    /**
     * Sends tool type with every stored setting, as EnhancedWhiteBoardFragment.sendWhiteBoardState
     * does. The text lists store their choice as defaultSelection (font) and alternateSelection
     * (decoration).
     */
    fun applyOption(type: String) {
        val socket = SessionSocketManager.instance
        val fonts = context.resources.getStringArray(R.array.font_type)
        val decorations = context.resources.getStringArray(R.array.text_decorations)
        if (type == "7") {
            socket.fontTypeIndex = SessionSocketManager.defaultSelection.coerceIn(0, fonts.size - 1)
            socket.textDecorationIndex = SessionSocketManager.alternateSelection.coerceIn(0, decorations.size - 1)
        }
        callback.onWhiteBoardChanged(
            type,
            true,
            socket.penColor,
            socket.penSizeFor(socket.penSizeLevel),
            socket.opacityFor(socket.opacityLevel),
            socket.transparency,
            socket.isColorSelected,
            (socket.faderLevel * 10) + 10,
            socket.isBold,
            socket.isItalic,
            socket.isUnderlined,
            if (socket.isFirstFontStyle) 0 else if (socket.isSecondFontStyle) 1 else 2,
            fonts[socket.fontTypeIndex],
            decorations[socket.textDecorationIndex]
        )
    }

    fun sendCommand(type: String) {
        applyOption(type)
    }

    fun show(view: View, xOffset: Int) {
        dialog.showAsDropDown(view, xOffset, 0, Gravity.START)
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
