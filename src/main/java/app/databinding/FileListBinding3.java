/*
 * Abstract base for the remote file list layout that holds its views and included bindings and
 * exposes them under two sets of names. The constructor stores each argument once. It then points
 * recyclerViewRemoteFt and recyclerView at listView, pathRecyclerView at secondListView and
 * processingLayout at hintView, so both names of a pair refer to the same object. progressView is
 * left unset here; FileListLayoutBinding fills it in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FileListBinding3 extends androidx.databinding.ViewDataBinding {

    public static final int defaultFlags = 0x0;

    public final AppCompatImageView icon;
    public final IconRowBinding selectedStrip;
    public final LinearLayoutCompat container;
    public final FtHintBinding hintView;
    public final RecyclerView listView;
    public final RecyclerView secondListView;
    public final TextView emptyView;
    public final TextView titleView;
    /**
     * The names the remote file transfer screen reads: the file list (listView), the breadcrumb
     * list (secondListView), the hint (hintView) and the view hidden while nothing loads (slot 9,
     * set by FileListLayoutBinding).
     */
    public final RecyclerView recyclerViewRemoteFt;
    public final RecyclerView recyclerView;
    public final RecyclerView pathRecyclerView;
    public final FtHintBinding processingLayout;
    /**
     * Not final and not set by this constructor; it stays null until a subclass assigns it.
     */
    public View progressView;

    public FileListBinding3(Object bindingComponent, View root, AppCompatImageView icon,
                            IconRowBinding selectedStrip, LinearLayoutCompat container,
                            FtHintBinding hintView, RecyclerView listView,
                            RecyclerView secondListView, TextView emptyView, TextView titleView) {
        // Two local field slots are reserved with ViewDataBinding.
        super(2, root, bindingComponent);
        this.icon = icon;
        this.selectedStrip = selectedStrip;
        this.container = container;
        this.hintView = hintView;
        this.listView = listView;
        this.secondListView = secondListView;
        this.emptyView = emptyView;
        this.titleView = titleView;
        this.recyclerViewRemoteFt = listView;
        this.recyclerView = listView;
        this.pathRecyclerView = secondListView;
        this.processingLayout = hintView;
    }

    /** Inflates fragment_ft_remote; the mapper builds a FileListLayoutBinding for it. */
    public static FileListBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes a null component to inflateInternal and casts the result. attachToParent decides
        // whether the new view is added to parent.
        return (FileListBinding3) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.fennetra.viewer.R.layout.fragment_ft_remote, parent, attachToParent, null);
    }
}
