package tools

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

/**
 * Tool popup of WhiteBoardFragment. From the three-dots button it lists capture, clear and
 * hide (or show, while hidden) and reports the chosen label through onMenuItemSelected; from the
 * pen or eraser button it shows a width slider that stores SessionSocketManager.toolWidth and
 * sends the tool with the new width.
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
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        val pad = (8 * context.resources.displayMetrics.density).toInt()
        content.setPadding(pad, pad, pad, pad)
        window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true

        when (anchor.id) {
            R.id.iv_three_dots_whiteboard -> {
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
                    content.addView(row)
                }
            }
            else -> {
                val type = if (anchor.id == R.id.tv_eraser_whiteboard) "3" else "2"
                val label = TextView(context)
                label.text = SessionSocketManager.toolWidth.toString()
                content.addView(label)
                val slider = SeekBar(context)
                slider.max = 50
                slider.progress = SessionSocketManager.toolWidth
                slider.minimumWidth = (200 * context.resources.displayMetrics.density).toInt()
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
                content.addView(slider)
                // Choosing the tool sends it at once with the stored width; the slider re-sends it.
                if (!hidden) sendTool(type)
            }
        }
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
