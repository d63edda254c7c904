package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding2 extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final ToolbarBinding toolbar;

    public ProgressBinding2(Object obj, View view, ToolbarBinding toolbarBinding, ProgressBar progressBar1) {
        // Passes 1 up to ViewDataBinding, matching its one nested binding, the toolbar.
        super(1, view, obj);
        this.toolbar = toolbarBinding;
        this.progressBar = progressBar1;
    }
}
