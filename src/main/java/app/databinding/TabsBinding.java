/*
 * Abstract base for a tabbed screen that keeps a FrameLayout container and a TabLayout as public
 * final fields set in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TabsBinding extends ViewDataBinding {
    public static final int NO_FLAGS;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final TabLayout tabLayout;

    static {
        // Static-block assignment, so NO_FLAGS is read at run time rather than inlined.
        NO_FLAGS = 0;
    }

    public TabsBinding(Object component, @NonNull View root, @NonNull FrameLayout frameContainer, @NonNull TabLayout tabLayout) {
        super(0, root, component);
        this.frameContainer = frameContainer;
        this.tabLayout = tabLayout;
    }
}
