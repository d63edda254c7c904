package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the session summary screen: the included toolbar, the summary and duration texts
 * and the add-notes button.
 */
public abstract class SessionSummaryBinding extends ViewDataBinding {
    public final AppCompatButton addNotesButton;
    public final AppCompatTextView sessionDuration;
    public final AppCompatTextView summaryMessage;
    public final ToolbarBinding toolbarLayout;

    public SessionSummaryBinding(Object bindingComponent, View root, AppCompatButton addNotesButton,
            AppCompatTextView sessionDuration, AppCompatTextView summaryMessage,
            ToolbarBinding toolbarLayout) {
        // 1 for the one included binding, the toolbar.
        super(1, root, bindingComponent);
        this.addNotesButton = addNotesButton;
        this.sessionDuration = sessionDuration;
        this.summaryMessage = summaryMessage;
        this.toolbarLayout = toolbarLayout;
    }
}
