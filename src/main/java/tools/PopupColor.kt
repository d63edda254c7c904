package tools

import android.app.Activity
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
import app.databinding.DialogWhiteBoardEraserBinding
import app.databinding.DialogWhiteBoardPenBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

/**
 * Tool popup of WhiteBoardFragment. From the three-dots button it lists capture, clear and
 * hide (or show, while hidden) and reports the chosen label through onMenuItemSelected; from the
 * pen or eraser button it shows dialog_white_board_pen or dialog_white_board_eraser, a width
 * slider that stores SessionSocketManager.toolWidth and sends the tool with the new width.
 */
class PopupColor(
    val activity: Activity?,
    val anchor: View,
    val listener: ToolsListener,
    val hidden: Boolean
) {
    val window: PopupWindow

    init {
        val context = anchor.context
        val content: View

        when (anchor.id) {
            R.id.iv_three_dots_whiteboard -> {
                val menu = LinearLayout(context)
                menu.orientation = LinearLayout.VERTICAL
                menu.setBackgroundColor(Color.WHITE)
                val pad = (8 * context.resources.displayMetrics.density).toInt()
                menu.setPadding(pad, pad, pad, pad)
                content = menu
                val items = listOf(
                    context.getString(2131820850),
                    context.getString(2131820854),
                    context.getString(if (hidden) 2131821246 else 2131821003)
                )
                for (item in items) {
                    val row = TextView(context)
                    row.text = item
                    row.setPadding(pad, pad, pad, pad)
                    row.setOnClickListener {
                        window.dismiss()
                        listener.onMenuItemSelected(item)
                    }
                    menu.addView(row)
                }
            }
            else -> {
                val type = if (anchor.id == R.id.tv_eraser_whiteboard) "3" else "2"
                val inflater = LayoutInflater.from(context)
                val panel = if (type == "3") {
                    DataBindingUtil.inflate<DialogWhiteBoardEraserBinding>(inflater, R.layout.dialog_white_board_eraser, null, false).let { Triple(it.root, it.widthLabel, it.widthSlider) }
                } else {
                    DataBindingUtil.inflate<DialogWhiteBoardPenBinding>(inflater, R.layout.dialog_white_board_pen, null, false).let { Triple(it.root, it.widthLabel, it.widthSlider) }
                }
                content = panel.first
                val label = panel.second
                val slider = panel.third
                label.text = SessionSocketManager.toolWidth.toString()
                slider.progress = SessionSocketManager.toolWidth
                slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        label.text = progress.coerceAtLeast(1).toString()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        val width = slider.progress.coerceAtLeast(1)
                        SessionSocketManager.toolWidth = width
                        listener.onPenWidthChanged(width)
                        sendTool(type)
                    }
                })
                // Choosing the tool sends it at once with the stored width; the slider re-sends it.
                if (!hidden) sendTool(type)
            }
        }
        window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
    }

    private fun sendTool(type: String) {
        val socket = SessionSocketManager
        val setting = if (type == "3") socket.encodeEraser(socket.eraserSetting) else socket.encodePen(socket.penSetting)
        listener.sendCommand(type, socket.toolWidth, setting, true)
    }

    fun show(view: View, xOffset: Int) {
        window.showAsDropDown(view, xOffset, 0, Gravity.START)
    }

    fun dismiss() {
        window.dismiss()
    }
}
