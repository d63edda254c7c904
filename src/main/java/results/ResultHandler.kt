package results

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Activity results of launchers that keep no state of their own. Kind 24: the local file
 * transfer tab's started-activity launcher, whose result is only logged.
 */
class ResultHandler(private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            24 -> Log.d("LocalFTFragment", "Activity result = ${result.resultCode}")
        }
    }
}
