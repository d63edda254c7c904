/*
 * Shows one of three layouts, chosen by type when onCreate runs: a non-cancelable message, a
 * cancelable note editor, or a full-screen message with three clickable actions. message holds a
 * String for the message layouts and a SessionNoteCallback for the note layout. submitNote checks
 * the network, then blank input, then forbidden characters, shows progress, and hands the text to
 * that callback. submitNote and setProgressVisible cast binding to InputRowBinding, so they apply
 * only to type 1.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import app.base.BaseDialog
import app.dispatch.TaskRunner
import app.invite.dialog.EditorActionListener
import ui.recording.TextChangeWatcher
import com.fennetra.viewer.R
import app.databinding.InputRowBinding
import app.databinding.TextBinding
import app.databinding.TextBlockBinding
import com.fennetra.viewer.session.view.dialog.SessionDialogClickListener
import com.fennetra.viewer.session.view.dialog.SessionNoteCallback
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Dialog whose layout depends on [type]: 0 shows a plain message, 1 asks for a session note,
 * any other value shows a message with three actions.
 */
class SessionNoteDialog : BaseDialog {

    // Message text for the message layouts, the note listener for the note layout
    @JvmField
    var message: Any? = null
    /**
     * Fixed at construction; onCreate reads it once to pick the layout.
     */
    @JvmField
    val type: Int
    /**
     * Only the type 0 and type 1 branches assign this; the options branch keeps its binding local.
     */
    lateinit var binding: ViewDataBinding

    /**
     * Types other than 1 need a String message; type 1 needs the SessionNoteCallback that receives
     * the note (setMessageDialogListener).
     */
    constructor(context: Context, theme: Int, type: Int) : super(context, theme) {
        this.type = type
    }

    /**
     * Defaults to type 0 with an empty message, so the String cast in onCreate succeeds even if no
     * text is set.
     */
    constructor(context: Context) : super(context, R.style.FullWidthDialog) {
        this.type = 0
        message = ""
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        when (type) {
            0 -> {
                super.onCreate(savedInstanceState)
                val inflater = LayoutInflater.from(context)
                // fragment_file_access_menu_options is the one-text layout of TextBinding.
                val binding = ViewDataBinding.inflateInternal(inflater, R.layout.fragment_file_access_menu_options, null, false, null) as TextBinding
                this.binding = binding
                setContentView(binding.root)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // The cast needs message to be a String here; a listener stored through
                // setMessageDialogListener would fail it.
                binding.textView.text = message as String

            }
            1 -> {
                super.onCreate(savedInstanceState)
                val inflater = LayoutInflater.from(context)
                val binding = ViewDataBinding.inflateInternal(inflater, R.layout.dialog_hd_session_notes, null, false, null) as InputRowBinding
                this.binding = binding
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                binding.waveLoader.titleView.setText(R.string.Submit)
                binding.input.addTextChangedListener(TextChangeWatcher(binding.inputLayout, 1))
                binding.input.requestFocus()
                // The delayed post runs on the main thread 200 ms later, after onCreate has
                // returned and the content view is set.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunner(this, 20), 200)

                binding.input.setOnEditorActionListener(EditorActionListener(this, 4))
                binding.waveLoader.rootLayout.setOnClickListener(ActionClickListener(this, 4))
            }
            else -> {
                super.onCreate(savedInstanceState)
                val inflater = LayoutInflater.from(context)
                val binding = TextBlockBinding(inflater.inflate(R.layout.dialog_session_options, null, false))
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                val window = window
                if (window != null) {
                    // -1 is MATCH_PARENT, so the window spans the full width and height.
                    window.setLayout(-1, -1)
                }
                binding.tertiaryText.text = message as String
                binding.primaryText.setOnClickListener(SessionDialogClickListener(this, 0))
                binding.secondaryText.setOnClickListener(SessionDialogClickListener(this, 1))
                binding.icon.setOnClickListener(SessionDialogClickListener(this, 2))
            }
        }
    }

    fun submitNote (){
        val networkAvailable = ViewerUtils.isNetworkConnected(context)

        // When offline, the method stops before the field is read, so the user sees only a
        // snackbar and no field error.
        if (!networkAvailable) {
            ViewerUtils.showSnackbar(binding.root, R.string.NoInternetConnection)
            return
        }

        val input = AppUtils.getString((binding as InputRowBinding).input)
        if (input.isEmpty()) {
            (binding as InputRowBinding).inputLayout.error = context.getString(R.string.ValidationFieldBlankMessage)
            (binding as InputRowBinding).input.requestFocus()
            (binding as InputRowBinding).inputLayout.errorIconDrawable = null
            return
        }

        // For example, a note of a:b or a|b is rejected here even when every character passes
        // hasUnknownChars.
        if (AppUtils.hasUnknownChars(input) || input.contains("|") || input.contains(":")) {
            (binding as InputRowBinding).inputLayout.error = context.getString(R.string.ERROR_CHARSET)
            (binding as InputRowBinding).input.requestFocus()
            (binding as InputRowBinding).inputLayout.errorIconDrawable = null
            return
        }
        // Nothing in this class turns progress off again, so the field and the submit button stay
        // disabled until setProgressVisible(false) is called.
        setProgressVisible(true)
        ViewerUtils.hideKeyboard(context, (binding as InputRowBinding).input)
        // A null host skips the submit but leaves progress shown.
        val activity = message as SessionNoteCallback?
        if (activity != null) {
            activity.saveNotes(input)
        }
    }

    // The type 1 layout hands the note to this listener
    fun setMessageDialogListener(listener: SessionNoteCallback) {
        // The listener shares the message field and replaces any text; a type 0 or options dialog
        // would then fail its String cast in onCreate.
        message = listener
    }

    fun setProgressVisible(status : Boolean){
        // true swaps the submit title for the loader and disables both the field and the submit
        // button, so a second submit cannot start while one is pending; false reverses all four.
        if(status == true) {
            (binding as InputRowBinding).waveLoader.waveLoader.visibility = View.VISIBLE
            (binding as InputRowBinding).waveLoader.titleView.visibility = View.GONE
        }else{
            (binding as InputRowBinding).waveLoader.waveLoader.visibility = View.GONE
            (binding as InputRowBinding).waveLoader.titleView.visibility = View.VISIBLE
        }
        (binding as InputRowBinding).input.setEnabled(!status);
        (binding as InputRowBinding).waveLoader.rootLayout.setClickable(!status);
    }
}
