/*
 * Invite screen that shows a session's connection ID and link and sends email or SMS invites for
 * it. On create it requests a new connection ID, or fetches details when an ID came in the intent
 * extras. Both paths observe view-model live data, store connectionId and inviteLink, and render
 * through showSessionInfo. Failures go through a confirm dialog whose dialogType tells onRetry and
 * onClose whether to recreate, refetch, log out or leave. An EventBus subscriber closes the screen
 * and opens the session once a matching host reports status "1".
 */
package source.home.view.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.base.ShowMessageRunnable
import app.databinding.ToolbarButtonProgressBinding
import app.invite.dialog.CaptchaDialog
import compat.ColorCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.InviteAutoConnectSession
import com.fennetra.viewer.filetransfer.utils.CaptchaHelper
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import source.home.model.InviteEmailBody
import source.home.model.InviteMessageBody
import source.home.viewmodel.HomeViewModel

class InviteActivity : BaseActivity() {

    companion object {
        private const val TAG: String = "InviteActivity"

        /**
         * Chooses the verification path. CaptchaHelper is used when isArcDevice is false and
         * isPlayServicesAvailable is true; otherwise the in-app CaptchaDialog is shown. Both get a
         * callback holding the invite kind and recipient.
         */
        fun promptForInvite(activity: InviteActivity, isEmail: Boolean, emailOrPhone: String) {
            val shouldShowCaptcha =
                !ViewerUtils.isArcDevice(activity) && ViewerUtils.isPlayServicesAvailable(activity)
            if (shouldShowCaptcha) {
                CaptchaHelper(activity, CaptchaInviteCallback(activity, isEmail, emailOrPhone))
            } else {
                CaptchaDialog(activity).apply {
                    callback = CaptchaInviteCallback(activity, isEmail, emailOrPhone)
                    show()
                }
            }
        }

        /**
         * Shows a waiting message and builds the body for the chosen channel. It then starts the
         * view-model call keyed by the activity's current connectionId and reports the result
         * observed on inviteLiveData as a toast.
         */
        fun sendInvite(
            activity: InviteActivity,
            isEmail: Boolean,
            hostname: String?,
            emailOrPhone: String
        ) {
            activity.apply {
                val message = getString(R.string.please_wait)
                refreshOnUiThread()
                runOnUiThread(ShowMessageRunnable(this, 0, this, message))

                // Email and SMS invites differ only in channel, recipient field and view-model
                // call. The SMS number comes with the picked country code.
                if (isEmail) {
                    val body = InviteEmailBody(
                        AppUtils.proxyTopic,
                        AppUtils.accessToken,
                        hostname,
                        "0",
                        "email",
                        emailOrPhone
                    )
                    viewModel.sendInviteEmail(connectionId, body)
                } else {
                    val body = InviteMessageBody(
                        AppUtils.proxyTopic,
                        AppUtils.accessToken,
                        hostname,
                        "0",
                        "sms",
                        emailOrPhone
                    )
                    viewModel.sendInviteSms(connectionId, body)
                }

                // The observer is tied to the activity's lifecycle. If inviteLiveData is null,
                // nothing is observed and no result toast appears.
                viewModel.inviteLiveData?.observe(activity) { response ->
                    refreshOnUiThread()

                    when (response.status) {
                        APIResponse.Status.SUCCESS -> ViewerUtils.showToastMessage(activity, "Invite Sent")

                        APIResponse.Status.ERROR -> {
                            // Takes the first error's description and falls back to the generic
                            // message when it is null.
                            val errorMessage =
                                response.error.errors()[0].description
                                    ?: getString(R.string.something_went_wrong)

                            ViewerUtils.logDebug(
                                message = "INVITE -> Send invite to user API Error = $errorMessage",
                                tag = TAG
                            )
                            ViewerUtils.showToastMessage(activity, errorMessage)
                        }

                        APIResponse.Status.EXCEPTION -> {
                            // For exceptions the error carries a string resource id rather than
                            // text, so it is resolved here.
                            val errorMessage: String =
                                getString(response.error.messageId)

                            ViewerUtils.logDebug(
                                message = "INVITE -> Send invite to user API Exception = $errorMessage",
                                tag = TAG
                            )

                            ViewerUtils.showToastMessage(activity, errorMessage)
                        }

                        else -> ViewerUtils.showToastMessage(activity, getString(R.string.something_went_wrong))
                    }
                }
            }
        }

        fun showSessionInfo(activity: InviteActivity) {
            // Groups the ID in blocks of three characters separated by dashes
            val formattedId = StringBuilder()
            activity.connectionId.let { id ->
                var end = 3
                var start = 0
                // Counts the dash-terminated groups written before the last group. For a
                // 9-character ID such as "123456789" this is 2, so the loop writes "123-" and
                // "456-" and the final append adds "789". IDs shorter than 6 characters give 0 or
                // less, so the loop is skipped.
                var remaining = id.length / 3 - 1
                while (remaining > 0) {
                    formattedId.append(id.substring(start, end))
                    formattedId.append("-")
                    start += 3
                    end += 3
                    remaining--
                }
                // minOf keeps the end inside the string. A 2-character ID therefore yields itself,
                // and an empty ID yields an empty label.
                formattedId.append(id.substring(start, minOf(end, id.length)))
            }
            activity.binding.labelText.text = formattedId.toString()

            // The message shows only the trimmed text before the first question mark. The URL span
            // below still opens the full inviteLink.
            val link = activity.inviteLink.split("?")
                .let { if (it.isNotEmpty()) it[0].trim() else "https://www.viewer-app.example/hd-app/help" }

            val messageString = activity.resources.getString(R.string.session_message_text, link)

            val spannableMessageString = SpannableString(messageString)
            spannableMessageString.apply {
                // Finds the displayed link inside the formatted resource string, so that the
                // colour and URL spans cover exactly those characters. indexOf gives the first
                // occurrence.
                val startIndex = messageString.indexOf(link)
                val endIndex = startIndex + link.length

                setSpan(
                    ForegroundColorSpan(
                        ColorCompat.getColor(
                            activity,
                            com.fennetra.viewer.R.color.blue_5cb7ff
                        )
                    ),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                setSpan(URLSpan(activity.inviteLink), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Without LinkMovementMethod, the URLSpan would not respond to taps.
            activity.binding.messageText.movementMethod = LinkMovementMethod.getInstance()
            activity.binding.messageText.text = spannableMessageString
            // Reveals the content and hides the progress only after the label and message are
            // filled.
            activity.setLoading(false)
        }
    }

    /**
     * Records which failure or prompt the confirm dialog is answering. onRetry and onClose read it
     * to pick their action.
     */
    enum class DialogType {
        CREATE_SESSION_ID, SESSION_ID_DETAILS, OLD_ACCOUNT_LOGIN
    }

    lateinit var viewModel: HomeViewModel
    lateinit var binding: ToolbarButtonProgressBinding

    /**
     * elapsedRealtime in milliseconds of the last accepted invite-button click.
     * ActionClickListener reads and updates it to debounce.
     */
    var lastClickTime: Long = 0L

    var dialogType: DialogType? = null

    /**
     * Filled from the ID extra or by a successful create call. If it is still empty at startup, a
     * new ID is requested.
     */
    var connectionId: String = ""
    var customerEmail: String = ""
    /**
     * Full link from the server. It is split for display and used whole as the span target.
     */
    var inviteLink: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite)
        // Registration lasts until onDestroy so that onEvent can receive session lists while the
        // screen is alive.
        EventBus.getDefault().register(this)
        setupToolbar(binding.toolbarBinding.toolbar, getString(R.string.invite), true)

        binding.button.setOnClickListener(ActionClickListener(this, ActionClickListener.ACTION_INVITE))

        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // Reads the ID and EMAIL keys. A missing key leaves the empty default.
        intent?.extras?.also {
            connectionId = it.getString("ID", "")
            customerEmail = it.getString("EMAIL", "")
        }

        if (connectionId.isEmpty()) createConnectionId()
        else fetchSessionDetails()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate. Without it, the default bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Loads details for an existing connectionId. Only the link is taken from a success. Failures
     * use the details dialog type, so Retry refetches instead of creating a new ID.
     */
    fun fetchSessionDetails() {
        setLoading(true)

        viewModel.getSessionDetails(connectionId)

        viewModel.sessionDetailsLiveData?.observe(this) { response ->
            when (response.status) {
                APIResponse.Status.SUCCESS -> {
                    // A missing message or link becomes an empty string rather than null.
                    inviteLink = response.data?.message?.conLink?.trim() ?: ""
                    showSessionInfo(this)
                }

                APIResponse.Status.ERROR -> {
                    val errorMessage = response.error.errors()[0].description
                        ?: getString(R.string.something_went_wrong_with_server)
                    ViewerUtils.logDebug("HOME -> Connection ID Details API ERROR = $errorMessage", TAG)
                    showErrorDialog(errorMessage, false)
                }

                APIResponse.Status.EXCEPTION -> {
                    val errorMessage: String =
                        getString(response.error.messageId)
                    ViewerUtils.logDebug(message = "HOME -> Connection ID API Exception = $errorMessage", TAG)
                    showErrorDialog(errorMessage, false)
                }

                else -> showErrorDialog(getString(R.string.something_went_wrong_with_server), false)
            }
        }
    }

    /**
     * Requests a new connection ID for the selected group and customer email.
     * AppUtils.selectedGroupId must be non-null, or the !! throws before any request is made.
     */
    fun createConnectionId() {
        setLoading(true)
        viewModel.createNewConnectionId(
            groupID = AppUtils.selectedGroupId!!,
            customerEmail = customerEmail
        )

        viewModel.connectionIdLiveData?.observe(this) { response ->
            when (response.status) {
                APIResponse.Status.SUCCESS -> {
                    ViewerUtils.logDebug("HOME -> Create Connection ID Success", TAG)
                    // Both ID and link come from the same response and are trimmed, so the
                    // equality check in onEvent compares against trimmed host names.
                    connectionId = response.data!!.message?.connectionID?.trim() ?: ""
                    inviteLink = response.data!!.message?.conLink?.trim() ?: ""
                    showSessionInfo(this)
                }

                APIResponse.Status.ERROR -> {
                    val errorMessage = response.error.errors()[0].description
                        ?: getString(R.string.connection_id_error)
                    ViewerUtils.logDebug("HOME -> Create Connection ID API ERROR = $errorMessage", TAG)

                    // An error text containing LEGACY_HD_USER leads to a log-out prompt with an
                    // empty second label instead of a retry dialog. With OLD_ACCOUNT_LOGIN set,
                    // both onRetry and onClose log out.
                    if (errorMessage.contains("LEGACY_HD_USER")) {
                        dialogType = DialogType.OLD_ACCOUNT_LOGIN
                        setLoading(false)
                        showConfirmDialog(
                            getString(R.string.heads_up),
                            getString(R.string.old_user_error_message),
                            getString(R.string.log_out),
                            ""
                        )
                    } else {
                        showErrorDialog(errorMessage, true)
                    }

                }

                APIResponse.Status.EXCEPTION -> {
                    val errorMessage: String =
                        getString(response.error.messageId)
                    ViewerUtils.logDebug(message = "HOME -> Create Connection ID API Exception = $errorMessage", TAG)
                    showErrorDialog(errorMessage, true)
                }

                else -> showErrorDialog(getString(R.string.connection_id_error), true)
            }
        }
    }

    /**
     * Hides the progress and tags the dialog as create or details, so Retry repeats the right
     * call. It then offers Retry and Cancel.
     */
    fun showErrorDialog(message: String, isCreateId: Boolean) {
        setLoading(false)
        dialogType = if (isCreateId) DialogType.CREATE_SESSION_ID else DialogType.SESSION_ID_DETAILS
        showConfirmDialog(
            getString(R.string.heads_up),
            message,
            getString(R.string.retry),
            getString(R.string.cancel)
        )
    }

    /**
     * Content and progress indicator always take opposite visibility.
     */
    fun setLoading(isLoading: Boolean) {
        binding.container.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Delivered on the main thread. For each entry whose trimmed host name equals connectionId and
     * whose host status is "1", it opens that session and finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: InviteAutoConnectSession) {
        for (index in data.list.indices) {
            if (connectionId == data.list[index].hostName?.trim() && data.list[index].hostStatus == "1") {
                ViewerUtils.openSessionActivity(data.list[index], this)
                finish()
            }
        }
    }

    /**
     * Maps the dialog's positive button to the stored dialogType. When none is set, Retry does
     * nothing.
     */
    override fun onRetry() {
        when (dialogType) {
            DialogType.CREATE_SESSION_ID -> createConnectionId()
            DialogType.SESSION_ID_DETAILS -> fetchSessionDetails()
            DialogType.OLD_ACCOUNT_LOGIN -> ViewerUtils.logout(this)
            else -> {}
        }
    }

    /**
     * Closing the legacy-account prompt also logs out. Closing any other dialog, including when no
     * dialogType is set, leaves the screen.
     */
    override fun onClose() {
        when (dialogType) {
            DialogType.OLD_ACCOUNT_LOGIN -> ViewerUtils.logout(this)
            else -> {
                finish()
            }
        }
    }
}
