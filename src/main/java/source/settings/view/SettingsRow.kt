package source.settings.view

/**
 * One row of the settings list. viewType picks the row layout (see SettingsAdapter); a switch row
 * shows and writes the boolean preference prefKey, defaultValue when it was never set.
 */
class SettingsRow(
    val id: Int,
    val viewType: Int,
    val titleRes: Int = 0,
    val prefKey: String? = null,
    val defaultValue: Boolean = false
)
