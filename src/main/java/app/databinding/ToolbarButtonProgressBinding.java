/*
 * Abstract base for a screen with a button, a LinearLayoutCompat container, a progress bar, a
 * label, a message text and an included ToolbarBinding. It only stores these as public final
 * fields. Subclasses locate the views and drive binding of the included toolbar.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarButtonProgressBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final LinearLayoutCompat container;
    /**
     * A binding of its own, not a view; subclasses forward execute, pending and invalidate calls
     * to it.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final AppCompatTextView messageText;

    public ToolbarButtonProgressBinding(Object component, @NonNull View root, @NonNull AppCompatButton button, @NonNull LinearLayoutCompat container, @NonNull ToolbarBinding toolbarBinding,
                                        @NonNull ProgressBar progress, @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView messageText) {
        super(1, root, component);
        this.button = button;
        this.container = container;
        this.toolbarBinding = toolbarBinding;
        this.progress = progress;
        this.labelText = labelText;
        this.messageText = messageText;
    }
}
