package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.q_2;

public abstract class ProgressBinding2 extends q_2 {
    public final ProgressBar progressBar;
    public final ToolbarBinding toolbar;

    public ProgressBinding2(Object obj, View view, ToolbarBinding toolbarBinding, ProgressBar progressBar1) {
        // Passes 1 up to q_2, matching its one nested binding, the toolbar.
        super(1, view, obj);
        this.toolbar = toolbarBinding;
        this.progressBar = progressBar1;
    }
}
