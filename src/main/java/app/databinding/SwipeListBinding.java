/*
 * Abstract base that keeps seven views as public final fields: a button, a SwipeRefreshLayout, an
 * image view, a LinearLayoutCompat, a progress bar, a RecyclerView and a text view. Subclasses
 * pass all seven through one constructor, which stores each exactly once.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeListBinding extends ViewDataBinding {
    /**
     * Always 0. It is assigned in the static block and never changed.
     */
    public static final int DEFAULT_FLAGS;
    public final AppCompatButton button;
    public final SwipeRefreshLayout refreshLayout;
    public final AppCompatImageView imageView;
    public final LinearLayoutCompat linearLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView textView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public SwipeListBinding(Object obj, View view, AppCompatButton appCompatButton, SwipeRefreshLayout swipeRefreshLayout, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat, ProgressBar progressBar, RecyclerView recyclerView,
                               TextView textView) {
        // Passes 0 up to ViewDataBinding, since none of these fields is a nested binding.
        super(0, view, obj);
        // Each field takes the argument in the same position. There are no null checks, so a
        // missing view leaves its field null.
        this.button = appCompatButton;
        this.refreshLayout = swipeRefreshLayout;
        this.imageView = appCompatImageView;
        this.linearLayout = linearLayoutCompat;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }
}
