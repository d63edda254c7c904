package tools

/**
 * Callbacks from the whiteboard tool popup (PopupColor) to the fragment that opened it.
 */
interface ToolsListener {
    fun getTitle(): String?

    /** item is the label of the chosen menu entry. */
    fun onMenuItemSelected(item: String)

    fun onSettingsChanged(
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
    )

    /** Sends a whiteboard command (type "1".."9") with its two values and flag to the host. */
    fun sendCommand(type: String, firstNum: Int, secondNum: Int, pos: Boolean)

    fun onPenWidthChanged(value: Int)
}
