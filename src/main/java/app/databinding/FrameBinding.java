/*
 * Abstract base that keeps a frame layout, a progress bar and two nested bindings, the content
 * list container and the toolbar, as public final fields for subclasses and callers to reach.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    /**
     * Nested binding for the content area. It is set once in the constructor and can never be
     * replaced.
     */
    public final ListContainerBinding contentLayout;

    public final ProgressBar progressBar;

    public final ToolbarBinding toolbar;

    public FrameBinding(Object obj, View view, FrameLayout frameLayout1, ListContainerBinding listContainerBinding, ToolbarBinding toolbarBinding, ProgressBar progressBar1) {
        // Passes 2 up to ViewDataBinding, matching its two nested bindings, contentLayout and
        // toolbar.
        super(2, view, obj);
        this.frameLayout = frameLayout1;
        this.contentLayout = listContainerBinding;
        this.toolbar = toolbarBinding;
        // Fields are copied straight from the arguments with no null check, so a null argument
        // leaves its field null.
        this.progressBar = progressBar1;
    }
}
