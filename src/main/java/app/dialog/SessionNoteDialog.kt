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
import com.fennetra.viewer.databinding.TextBinding
import app.databinding.TextTripleBindingBase
import com.fennetra.viewer.session.view.activity.SessionSummaryActivity
import com.fennetra.viewer.session.view.dialog.SessionDialogClickListener
import com.fennetra.viewer.session.view.dialog.SessionSummaryHost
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
     * Fixed at construction; selects the layout in onCreate.
     */
    @JvmField
    val type: Int
    /**
     * Assigned only for types 0 and 1; the other layout never sets it, so reading it there throws.
     */
    lateinit var binding: ViewDataBinding

    /**
     * Types other than 1 need a String message; type 1 needs the SessionSummaryHost that receives
     * the note.
     */
    constructor(context: Context, theme: Int, type: Int) : super(context, theme) {
        this.type = type
    }

    constructor(context: Context) : super(context, R.style.FullWidthDialog) {
        this.type = 0
        message = ""
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        when (type) {
            0 -> {
                super.onCreate(savedInstanceState)
                val inflater = LayoutInflater.from(context)
                val binding = TextBinding.inflate(inflater, null, false)
                this.binding = binding
                setContentView(binding.root)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // Throws if message is null or not a String.
                binding.textView.text = message as String

            }
            1 -> {
                super.onCreate(savedInstanceState)
                val inflater = LayoutInflater.from(context)
                val binding = InputRowBinding.inflate(inflater, null, false)
                this.binding = binding
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                binding.waveLoader.rightText.setText(R.string.Submit)
                binding.edtSessionNote.addTextChangedListener(TextChangeWatcher(binding.inputLayout, 1))
                binding.edtSessionNote.requestFocus()
                Handler(Looper.getMainLooper()).postDelayed(TaskRunner(this, 20), 200)

                binding.edtSessionNote.setOnEditorActionListener(EditorActionListener(this, 4))
                binding.waveLoader.actionButton.setOnClickListener(ActionClickListener(this, 4))
            }
            else -> {
                super.onCreate(savedInstanceState)
                val inflater = LayoutInflater.from(context)
                val binding = TextTripleBindingBase.inflate(inflater, null, false)
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                val window = window
                if (window != null) {
                    // -1 is MATCH_PARENT, so the window fills the screen both ways.
                    window.setLayout(-1, -1)
                }
                binding.rightText.text = message as String
                binding.primaryText.setOnClickListener(SessionDialogClickListener(this, 0))
                binding.secondaryText.setOnClickListener(SessionDialogClickListener(this, 1))
                binding.icon.setOnClickListener(SessionDialogClickListener(this, 2))
            }
        }
    }

    fun submitNote (){
        // Connectivity is checked before validation, so an offline tap leaves any earlier field
        // error in place.
        val networkAvailable = ViewerUtils.isNetworkConnected(context)

        if (!networkAvailable) {
            ViewerUtils.showSnackbar(binding.root, R.string.NoInternetConnection)
            return
        }

        // Trimmed first, so a note of only spaces counts as blank.
        val input = AppUtils.getString((binding as InputRowBinding).edtSessionNote)
        if (input.isEmpty()) {
            (binding as InputRowBinding).inputLayout.error = context.getString(R.string.ValidationFieldBlankMessage)
            (binding as InputRowBinding).edtSessionNote.requestFocus()
            (binding as InputRowBinding).inputLayout.errorIconDrawable = null
            return
        }

        // Notes containing '|' or ':' are rejected along with whatever hasUnknownChars flags.
        if (AppUtils.hasUnknownChars(input) || input.contains("|") || input.contains(":")) {
            (binding as InputRowBinding).inputLayout.error = context.getString(R.string.ERROR_CHARSET)
            (binding as InputRowBinding).edtSessionNote.requestFocus()
            (binding as InputRowBinding).inputLayout.errorIconDrawable = null
            return
        }
        // Input stays disabled from here; this method never turns the progress off again.
        setProgressVisible(true)
        ViewerUtils.hideKeyboard(context, (binding as InputRowBinding).edtSessionNote)
        // A null host skips the submit but leaves progress shown; a host other than
        // SessionSummaryActivity throws.
        val activity = message as SessionSummaryHost?
        if (activity != null) {
            (activity as SessionSummaryActivity).submitSessionNote(input)
        }
    }

    /**
     * Needs the type 1 layout. While true, the field and button are disabled so the note can't be
     * edited or sent twice.
     */
    fun setProgressVisible(status : Boolean){
        if(status == true) {
            (binding as InputRowBinding).waveLoader.loader.visibility = View.VISIBLE
            (binding as InputRowBinding).waveLoader.rightText.visibility = View.GONE
        }else{
            (binding as InputRowBinding).waveLoader.loader.visibility = View.GONE
            (binding as InputRowBinding).waveLoader.rightText.visibility = View.VISIBLE
        }
        (binding as InputRowBinding).edtSessionNote.setEnabled(!status);
        (binding as InputRowBinding).waveLoader.actionButton.setClickable(!status);
    }
}
