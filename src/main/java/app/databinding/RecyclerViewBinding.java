/*
 * Abstract base that holds one RecyclerView as a public final field. It passes 0 up to
 * ViewDataBinding because it holds no nested binding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final RecyclerView recyclerView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public RecyclerViewBinding(Object obj, View view, RecyclerView recyclerView2) {
        super(0, view, obj);
        // Stored once, with no null check.
        this.recyclerView = recyclerView2;
    }
}
