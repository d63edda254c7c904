package androidx.profileinstaller

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils

/**
 * App code kept under the library package name FTSocket gives it. Kind 2 reports a remote
 * create-folder request on the remote tab: code is the host's answer to the final rename of the
 * new folder to name (7 done), -8 an invalid path, and any other value a failure.
 */
class a_2(
    private val activity: FileTransferActivity,
    private val code: Int,
    private val name: String,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragment = activity.remoteFragment ?: return
                if (!fragment.isAdded) return
                // The loader shown while the folder was being created is dismissed first.
                fragment.postUiUpdate()
                ViewerUtils.logDebug("FT -> Create folder ack = $code", "RemoteFTFragment")
                when (code) {
                    7 -> {
                        ViewerUtils.showToastMessage(
                            fragment.requireContext(),
                            fragment.getString(R.string.error_ft_folder_created, name)
                        )
                        fragment.navigateToPath(FTSocket.remoteFtPath)
                    }
                    -8 -> ViewerUtils.showToast(fragment.requireContext(), R.string.ft_path_not_exist_message)
                    else -> ViewerUtils.showToast(fragment.requireContext(), R.string.ft_error)
                }
            }
        }
    }
}
