/*
 * Holds the chat layout's view references as public final fields, so callers reach views without
 * lookups. The constructor forwards the root view and component object to ViewDataBinding, then
 * stores eight of the views passed to it.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChatBindingBase extends ViewDataBinding {
    public final AppCompatImageView avatar;
    public final RelativeLayout contentLayout;
    public final AppCompatEditText messageInput;
    public final AppCompatImageView sendButton;
    public final LinearLayoutCompat actionsLayout;
    public final ProgressBar progressBar;
    public final RecyclerView messageList;
    public final AppCompatTextView emptyText;

    /**
     * Each field gets the argument of the same name, stored as given with no null checks.
     */
    public ChatBindingBase(Object obj, View view, AppCompatImageView avatar, RelativeLayout contentLayout, AppCompatEditText messageInput, AppCompatImageView sendButton, RelativeLayout relativeLayout, LinearLayoutCompat actionsLayout, AppCompatCheckedTextView appCompatCheckedTextView, ProgressBar progressBar, RecyclerView messageList, AppCompatTextView appCompatTextView, AppCompatTextView emptyText) {
        // ViewDataBinding receives a fixed 0 as its first argument, followed by the root view and
        // the component object.
        super(0, view, obj);
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.actionsLayout = actionsLayout;
        this.progressBar = progressBar;
        this.messageList = messageList;
        this.emptyText = emptyText;
    }

    public static final int sLayoutIndex = 0;
}
