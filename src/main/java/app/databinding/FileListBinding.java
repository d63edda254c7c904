/*
 * Exposes eleven views of one screen: a toolbar with a title, a subtitle and a back button, a
 * header, an action bar, a swipe-refresh layout with a progress bar, two RecyclerViews, and the
 * emptyState sub-binding of type StatusBarBinding. It adds no binding logic of its own. Subclasses
 * implement the rebinding methods, and callers work on the exposed views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FileListBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.appcompat.widget.AppCompatImageView backButton;
    public final android.widget.LinearLayout headerContainer;
    public final StatusBarBinding emptyState;
    public final androidx.appcompat.widget.LinearLayoutCompat actionBar;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView fileList;
    public final androidx.recyclerview.widget.RecyclerView selectionList;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    public final androidx.appcompat.widget.Toolbar toolbar;
  /**
   * The parameter order puts toolbar before titleView and subtitleView, unlike the field
   * declarations. titleView and subtitleView share a type, as do fileList and selectionList, so
   * swapping either pair still compiles but assigns the wrong views.
   */
  public FileListBinding(Object _bindingComponent, View _root,AppCompatImageView backButton, LinearLayout headerContainer, StatusBarBinding emptyState, LinearLayoutCompat actionBar, SwipeRefreshLayout refreshLayout, ProgressBar progressBar, RecyclerView fileList, RecyclerView selectionList, Toolbar toolbar, AppCompatTextView titleView, AppCompatTextView subtitleView) {
    super(1, _root, _bindingComponent);
                this.backButton = backButton;
                this.headerContainer = headerContainer;
                this.emptyState = emptyState;
                this.actionBar = actionBar;
                this.refreshLayout = refreshLayout;
                this.progressBar = progressBar;
                this.fileList = fileList;
                this.selectionList = selectionList;
                this.toolbar = toolbar;
                this.titleView = titleView;
                this.subtitleView = subtitleView;
            }
}
