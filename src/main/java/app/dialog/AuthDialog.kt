/*
 * Shows one dialog class in three layouts chosen by mode: a one-button message, a host
 * authentication form that takes either an auth key or a username and password, and a full-screen
 * re-authentication form. Callers set content, binding, cancelable and callback through the
 * setters before the dialog is shown, because onCreate reads them to fill the layout. Each form
 * checks its inputs and marks errors on the fields. On success the host form dismisses and then
 * reports to a HostActionCallback. The re-authentication form instead sends the credentials
 * through BrokerSocketListener and dismisses the session's reconnect dialog.
 */
package app.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.base.BaseDialog
import app.broker.BrokerSocketListener
import app.databinding.FormBinding
import app.databinding.InputFormBinding
import androidx.databinding.ViewDataBinding
import com.google.gson.Gson
import app.databinding.DialogSingleButtonAlertBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.SessionAuthRequest
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.dialog.DismissActionListener
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

class AuthDialog : BaseDialog {

    // Message text in mode 0, host detail in mode 1, error text otherwise
    var content: Any? = null
    // Button text in mode 0, the inflated binding otherwise
    lateinit var binding: Any
    /**
     * Cast differently per mode when used: a non-null HostActionCallback in mode 1, a nullable
     * SessionAuthRequest in the re-authentication form. Any other type throws ClassCastException
     * at submit time.
     */
    @JvmField
    var callback: Any? = null
    /**
     * Means different things per mode: in mode 0 it allows back and outside-touch dismissal, in
     * mode 1 it shows the invalid-password error on open, and in the re-authentication form it
     * shows helpText.
     */
    @JvmField
    var cancelable = false
    // 0: message with one button, 1: host authentication form, otherwise: username/password form
    val mode: Int

    /**
     * Always builds a mode 0 message dialog; cancelable stays false unless the caller sets it
     * afterwards.
     */
    constructor(ctx: Context) : super(ctx, R.style.AppCompatDialogStyleCustom) {
        mode = 0
        cancelable = false
    }

    override fun onCreate(savedInstance: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstance)
                // dialog_single_button_alert: textView2 is the message and textView1 the button;
                // this mode has no title.
                val textBinding = ViewDataBinding.inflateInternal(LayoutInflater.from(context), R.layout.dialog_single_button_alert, null, false, null) as DialogSingleButtonAlertBinding
                setContentView(textBinding.root)
                textBinding.textView3.visibility = View.GONE
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
                // Both casts rely on setMessageAndButton having run first; without it, reading the
                // lateinit binding on the next line throws.
                textBinding.textView2.text = content as String?
                textBinding.textView1.text = binding as String?
                textBinding.textView1.setOnClickListener(ActionClickListener(this, 0))
            }

            1 -> {
                super.onCreate(savedInstance)
                val inputBinding = ViewDataBinding.inflateInternal(LayoutInflater.from(context), R.layout.dialog_personal_key, null, false, null) as InputFormBinding
                binding = inputBinding
                setContentView(inputBinding.root)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                ViewerUtils.markHelpdesk()
                inputBinding.checkBox.visibility = View.GONE

                // Needs loadHostDetail to have run; null or non-HostDetail content throws here.
                val host = content as HostDetail
                if (cancelable) {
                    inputBinding.thirdLayout.error = context.getString(R.string.str_rc_st_enter_valid_machine_password)
                } else {
                    // A missing preference becomes an empty string, so the check below then rests
                    // on flag3 alone.
                    val flag = AppUtils.securePrefs.getString("sys_auth_flag", null) ?: ""
                    // Android hosts ignore the stored flag. For example, an Android hostOs with a
                    // stored "1" gives an empty showFlag, so only flag3 can trigger the branch.
                    val showFlag = if (ViewerUtils.isAndroidOs(host.hostOs)) "" else flag

                    // Either condition is enough: flag3 matches "1" case-insensitively, while
                    // showFlag must be exactly "1".
                    if (
                        (host.flag3 != null && host.flag3.equals("1", ignoreCase = true)) ||
                        !showFlag.isNullOrEmpty() && showFlag.equals("1")
                    ) {
                        ViewerUtils.markHelpdesk()
                    }
                }

                inputBinding.footerView.text = host.hostName

                // After 300 ms, portrait focuses the auth key field and landscape focuses the
                // password field.
                Handler().postDelayed({
                    if (isPortrait()) {
                        ViewerUtils.showKeyboard(context, inputBinding.thirdInput)
                    } else {
                        ViewerUtils.showKeyboard(context, inputBinding.firstInput)
                    }
                }, 300)

                inputBinding.subtitleView.setOnClickListener(ButtonClickListener(this, 0))
                inputBinding.titleView.setOnClickListener(ButtonClickListener(this, 1))

                inputBinding.thirdInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Only the Go action submits; returning false leaves every other action to
                        // its default handling.
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            submitAuthKey()
                            return true
                        }
                        return false
                    }
                })

                // Go on this field takes the username/password path instead of the auth key path.
                inputBinding.firstInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            submitUserCredentials()
                            return true
                        }
                        return false
                    }
                })
            }

            else -> {
                super.onCreate(savedInstance)
                // Unlike the other two modes, this binding wraps a view inflated by LayoutInflater
                // rather than by a data-binding inflate.
                val formBinding = FormBinding(LayoutInflater.from(context).inflate(R.layout.dialog_reauth_form, null, false))
                binding = formBinding
                setContentView(formBinding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                formBinding.errorText.text = content as String?
                if (cancelable) {
                    formBinding.helpText.visibility = View.VISIBLE
                } else {
                    formBinding.helpText.visibility = View.GONE
                }

                // The keyboard opens on the username field, which is the first field that
                // submitCredentials checks.
                formBinding.nameInput.requestFocus()
                ViewerUtils.showKeyboard(context, formBinding.nameInput)

                // submitCredentials reads emailInput as the password, so Go here submits the form.
                formBinding.emailInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            submitCredentials()
                            return true
                        }
                        return false
                    }
                })

                formBinding.label.setOnClickListener(DismissActionListener(this, 0))
                formBinding.toggleIcon.setOnClickListener(DismissActionListener(this, 1))
            }
        }
    }

    fun isPortrait(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    constructor(ctx: Context, theme: Int, mode: Int) : super(ctx, theme) {
        this.mode = mode
    }

    /** Sets [callback]: the listener that the button or the form reports to. */
    fun setCallback(listener: Any?) {
        callback = listener
    }

    fun setMessageAndButton(message: String, buttonText: String) {
        content = message
        binding = buttonText
    }

    /**
     * Checks the username, then the password, and stops at the first empty one with a field error
     * and focus on that field.
     */
    fun submitCredentials() {
        val formBinding = binding as FormBinding
        val username = AppUtils.getString(formBinding.nameInput)
        val password = AppUtils.getString(formBinding.emailInput)

        if (username.isEmpty()) {
            formBinding.nameInput.error = context.getString(R.string.str_enter_username)
            formBinding.nameInput.requestFocus()
            return
        }

        if (password.isEmpty()) {
            formBinding.emailInput.error = context.getString(R.string.str_enter_password)
            formBinding.emailInput.requestFocus()
            return
        }

        // A null callback ends the method after validation with nothing sent.
        val request = callback as SessionAuthRequest?
        if (request != null) {
            SessionSocketManager.appIsInBackground = true
            // hostId and connectionId are cast to String?, so values of any other type throw; the
            // result is the payload passed to sendMessage.
            val data = com.bumptech.glide.f_2.h(
                request.hostId as String?,
                request.connectionId as String?,
                username,
                password
            )
            ViewerUtils.markHelpdesk()
            // The message goes out before the reconnect dialog is looked up. If the activity has
            // no reconnect dialog, the method returns with the message already sent.
            BrokerSocketListener.sendMessage(data)
            ((request.activity as SessionActivity).sessionReconnectDialog ?: return).dismiss()
        }
    }

    /**
     * Parses the JSON with Gson into the HostDetail that mode 1 reads. Malformed JSON makes
     * fromJson throw, and this cancelable decides whether the invalid-password error shows on
     * open.
     */
    fun loadHostDetail(json: String, cancelable: Boolean) {
        content = Gson().fromJson(json, HostDetail::class.java)
        this.cancelable = cancelable
    }

    fun submitAuthKey() {
        // The trim drops every leading and trailing char up to the space, control chars included.
        val input = (binding as InputFormBinding).thirdInput.text.toString().trim { it <= ' ' }

        if (input.isEmpty()) {
            (binding as InputFormBinding).thirdLayout.error = context.getString(R.string.str_rc_st_enter_valid_machine_password)
            return
        }

        // Accepts 4 to 25 chars inclusive: "abc" (3) fails, a 25-char key passes and a 26-char key
        // fails.
        if (input.length < 4 || input.length > 25) {
            (binding as InputFormBinding).thirdLayout.error = context.getString(R.string.str_enter_authentication_key)
            (binding as InputFormBinding).thirdInput.requestFocus()
            return
        }

        // Comes after the field checks, so input errors still show when offline; offline input
        // stays in the field and nothing is stored.
        if (!ViewerUtils.isNetworkConnected(context)) {
            ViewerUtils.showToast(context, R.string.no_internet_connection)
            return
        }

        (content as HostDetail).authKey = input
        ViewerUtils.markHelpdesk()
        // Dismisses before the callback, which receives the key with a null username and password.
        dismiss()
        (callback as HostActionCallback).onSubmit(input, null, null)
    }

    /**
     * The username is checked before the password, so a form with both fields empty flags only
     * secondInput.
     */
    fun submitUserCredentials() {
        val username = (binding as InputFormBinding).secondInput.text.toString().trim { it <= ' ' }
        val password = (binding as InputFormBinding).firstInput.text.toString().trim { it <= ' ' }

        if (username.isEmpty()) {
            (binding as InputFormBinding).secondInput.requestFocus()
            (binding as InputFormBinding).secondLayout.error = context.getString(R.string.str_enter_username)
            return
        }

        if (password.isEmpty()) {
            (binding as InputFormBinding).firstInput.requestFocus()
            (binding as InputFormBinding).firstLayout.error = context.getString(R.string.str_enter_password)
            return
        }

        if (!ViewerUtils.isNetworkConnected(context)) {
            ViewerUtils.showToast(context, R.string.no_internet_connection)
            return
        }

        (content as HostDetail).authUserName = username
        (content as HostDetail).authPassword = password
        ViewerUtils.markHelpdesk()
        // The callback receives a null key plus both credentials, the reverse of the argument
        // pattern in submitAuthKey.
        dismiss()
        (callback as HostActionCallback).onSubmit(null, username, password)
    }
}
