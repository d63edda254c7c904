package app.listeners

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogTabWhiteBoardColorsBinding
import app.databinding.DialogTabWhiteBoardEraserBinding
import app.databinding.DialogTabWhiteBoardHighlighterBinding
import app.databinding.DialogTabWhiteBoardOpacityBinding
import app.databinding.DialogTabWhiteBoardPenBinding
import app.databinding.DialogTabWhiteBoardShapesBinding
import app.databinding.DialogTabWhiteBoardTextBinding
import app.databinding.DialogTextFontAndSizeDialogBinding
import app.databinding.ThumbnailBinding2
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.adapter.LabelAdapter
import com.fennetra.viewer.session.view.adapter.WorkbenchTabAdapter
import com.fennetra.viewer.utils.BindingViewHolder2
import whiteboard.ResultCallback

/**
 * Tool panel of EnhancedWhiteBoardFragment, opened under the tapped tab: the tab's
 * dialog_tab_white_board_* layout. More options lists the white_board_* results; pen, highlighter
 * and eraser show size, text shows the two text lists, shape shows the shape list, colour a palette
 * and opacity a slider. Settings are stored on SessionSocketManager.instance and the selected tool
 * is sent with them.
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
    /** The text panel's font and decoration labels; set only while the text panel is open. */
    lateinit var defaultLabel: TextView
    lateinit var alternateLabel: TextView
    private val holder = PanelHolder(this)
    private val inflater = LayoutInflater.from(context)

    init {
        val socket = SessionSocketManager.instance
        val content: View = when (anchor.id) {
            R.id.iv_wb_tab_more_options -> moreOptions()
            R.id.layout_wb_tab_color -> {
                val binding = DataBindingUtil.inflate<DialogTabWhiteBoardColorsBinding>(inflater, R.layout.dialog_tab_white_board_colors, null, false)
                binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                binding.list.adapter = ColorAdapter()
                binding.root
            }
            R.id.layout_wb_tab_opacity -> {
                val binding = DataBindingUtil.inflate<DialogTabWhiteBoardOpacityBinding>(inflater, R.layout.dialog_tab_white_board_opacity, null, false)
                slider(binding.slider, socket.opacityLevel, 10) { socket.opacityLevel = it }
                binding.root
            }
            R.id.layout_wb_tab_text -> {
                val binding = DataBindingUtil.inflate<DialogTabWhiteBoardTextBinding>(inflater, R.layout.dialog_tab_white_board_text, null, false)
                defaultLabel = binding.defaultLabel
                alternateLabel = binding.alternateLabel
                defaultLabel.text = context.resources.getStringArray(R.array.font_type)[socket.fontTypeIndex]
                alternateLabel.text = context.resources.getStringArray(R.array.text_decorations)[socket.textDecorationIndex]
                defaultLabel.setOnClickListener { showList(it, WorkbenchTabAdapter(context, holder, SessionSocketManager.defaultSelection, false)) }
                alternateLabel.setOnClickListener { showList(it, WorkbenchTabAdapter(context, holder, SessionSocketManager.alternateSelection, true)) }
                binding.root
            }
            R.id.layout_wb_tab_shape -> {
                val binding = DataBindingUtil.inflate<DialogTabWhiteBoardShapesBinding>(inflater, R.layout.dialog_tab_white_board_shapes, null, false)
                binding.list.layoutManager = LinearLayoutManager(context)
                binding.list.adapter = LabelAdapter(context, holder, SessionSocketManager.selectedLabelPosition, true)
                binding.root
            }
            // Pen, highlighter and eraser: the size level of the tool.
            R.id.layout_wb_tab_highlighter -> sizePanel(DataBindingUtil.inflate<DialogTabWhiteBoardHighlighterBinding>(inflater, R.layout.dialog_tab_white_board_highlighter, null, false).let { it.slider to it.root })
            R.id.layout_wb_tab_eraser -> sizePanel(DataBindingUtil.inflate<DialogTabWhiteBoardEraserBinding>(inflater, R.layout.dialog_tab_white_board_eraser, null, false).let { it.slider to it.root })
            else -> sizePanel(DataBindingUtil.inflate<DialogTabWhiteBoardPenBinding>(inflater, R.layout.dialog_tab_white_board_pen, null, false).let { it.slider to it.root })
        }
        dialog = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        dialog.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.isOutsideTouchable = true
    }

    /** The results of more options, one row each; the chosen one goes to the callback. */
    private fun moreOptions(): View {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        val pad = (8 * context.resources.displayMetrics.density).toInt()
        val results = listOf(
            R.string.white_board_close,
            R.string.white_board_clear,
            if (toolActive) R.string.white_board_reset else R.string.white_board_enable
        )
        for (res in results) {
            val row = TextView(context)
            row.text = context.getString(res)
            row.setPadding(pad * 2, pad, pad * 2, pad)
            row.setOnClickListener {
                dialog.dismiss()
                callback.onResult(context.getString(res))
            }
            content.addView(row)
        }
        return content
    }

    private fun sizePanel(panel: Pair<SeekBar, View>): View {
        val socket = SessionSocketManager.instance
        slider(panel.first, socket.penSizeLevel, 4) { socket.penSizeLevel = it }
        return panel.second
    }

    private fun slider(bar: SeekBar, value: Int, max: Int, store: (Int) -> Unit) {
        bar.max = max
        bar.progress = value
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                store(bar.progress)
                applyOption(callback.toolCode())
            }
        })
    }

    /** The palette: item_whiteboard_tab_colors rows; a pick stores the colour and sends the tool with it. */
    private inner class ColorAdapter : RecyclerView.Adapter<BindingViewHolder2>() {
        val colors = intArrayOf(Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.WHITE)

        override fun getItemCount(): Int = colors.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2 =
            BindingViewHolder2(DataBindingUtil.inflate<ThumbnailBinding2>(inflater, R.layout.item_whiteboard_tab_colors, parent, false))

        override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
            val socket = SessionSocketManager.instance
            val color = colors[position]
            holder.binding.setVariable(1, color)
            holder.binding.setVariable(4, socket.isColorSelected && socket.tabColor == color)
            holder.binding.executePendingBindings()
            holder.binding.root.setOnClickListener {
                socket.penColor = color
                socket.isColorSelected = true
                socket.tabColor = color
                callback.onTabColor(color)
                dialog.dismiss()
                applyOption(callback.toolCode())
            }
        }
    }

    private fun showList(label: View, adapter: RecyclerView.Adapter<*>) {
        val binding = DataBindingUtil.inflate<DialogTextFontAndSizeDialogBinding>(inflater, R.layout.dialog_text_font_and_size_dialog, null, false)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        val window = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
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
