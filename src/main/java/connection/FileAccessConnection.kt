package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.fennetra.viewer.fileaccess.utils.FileAccessService
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity

/**
 * Connection to FileAccessService: hands the bound service to the activity.
 */
class FileAccessConnection(private val activity: FileAccessActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        activity.fileAccessService = (service as? FileAccessService.LocalBinder)?.service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.fileAccessService = null
    }
}
