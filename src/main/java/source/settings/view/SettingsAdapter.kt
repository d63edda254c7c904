package source.settings.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBindingBase
import app.databinding.ItemSettingsProfileBinding
import app.databinding.SingleTextBinding
import app.databinding.SwitchRowBindingBase
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Rows of the settings screen: 0 profile, 1 switch bound to a preference, 2 a row that opens
 * something (SettingsActivity.onRowClicked), 3 the app version.
 */
class SettingsAdapter(val activity: SettingsActivity, val rows: List<SettingsRow>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = when (viewType) {
            TYPE_PROFILE -> R.layout.item_settings_profile
            TYPE_SWITCH -> R.layout.item_settings_check_box_hd
            TYPE_CONTENT -> R.layout.item_settings_content_hd
            else -> R.layout.item_settings_version
        }
        return BindingViewHolder2(DataBindingUtil.inflate(inflater, layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val binding = (holder as BindingViewHolder2).binding
        when (row.viewType) {
            TYPE_PROFILE -> {
                val profileBinding = binding as ItemSettingsProfileBinding
                profileBinding.primaryText.text = AppUtils.getStringPref("first_name", "")
                profileBinding.secondaryText.text = AppUtils.getStringPref("userName", "")
                profileBinding.tertiaryText.text = AppUtils.getStringPref("userType", "")
            }
            TYPE_SWITCH -> {
                val switchBinding = binding as SwitchRowBindingBase
                switchBinding.titleView.setText(row.titleRes)
                // The old listener is dropped first so showing the saved value writes nothing.
                switchBinding.switchView.setOnCheckedChangeListener(null)
                switchBinding.switchView.isChecked = AppUtils.getBooleanPrefOrDefault(row.prefKey, row.defaultValue)
                switchBinding.switchView.setOnCheckedChangeListener { _, isChecked ->
                    AppUtils.putBooleanPref(row.prefKey, isChecked)
                }
                // A tap anywhere on the row flips the switch.
                switchBinding.root.setOnClickListener { switchBinding.switchView.toggle() }
            }
            TYPE_CONTENT -> {
                val contentBinding = binding as ImageTextBindingBase
                contentBinding.label.setText(row.titleRes)
                contentBinding.root.setOnClickListener { activity.onRowClicked(row) }
            }
            else -> {
                val versionBinding = binding as SingleTextBinding
                versionBinding.label.text =
                    activity.getString(R.string.settings_version, ViewerUtils.getAppVersionName(activity))
            }
        }
    }

    companion object {
        const val TYPE_PROFILE = 0
        const val TYPE_SWITCH = 1
        const val TYPE_CONTENT = 2
        const val TYPE_VERSION = 3
    }
}
