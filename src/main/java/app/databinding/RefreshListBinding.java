/*
 * Abstract base that stores a retry button, an empty-state container and its text, a RecyclerView
 * and the SwipeRefreshLayout around it as public final fields. It looks nothing up and binds
 * nothing; a subclass supplies the views and the rebind methods.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {

    /**
     * Passed as the first ViewDataBinding constructor argument, with the same value 0 the other
     * simple bases pass.
     */
    public static final int NO_VALUE = 0;

    public final AppCompatButton retryButton;

    public final LinearLayoutCompat emptyContainer;

    public final RecyclerView listView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView emptyText;

    public RefreshListBinding(Object bindingComponent, View root,
            AppCompatButton retryButton, LinearLayoutCompat emptyContainer,
            RecyclerView listView, SwipeRefreshLayout refreshLayout,
            TextView emptyText) {
        super(NO_VALUE, root, bindingComponent);
        // Each field is assigned once, in parameter order, with no null checks.
        this.retryButton = retryButton;
        this.emptyContainer = emptyContainer;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }
}
