/*
 * Exposes an edit field with a clear button, a progress bar, a RecyclerView, a toolbar and a text
 * view. It keeps only these final references, and filtering, visibility changes and rebinding
 * happen outside this class.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    public final androidx.appcompat.widget.AppCompatImageView clearButton;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final androidx.appcompat.widget.AppCompatTextView emptyText;
  /**
   * Each parameter has a distinct type that none of the others extends, so a misordered call fails
   * to compile rather than silently swapping views.
   */
  public SearchBinding(Object _bindingComponent, View _root,AppCompatEditText searchInput, AppCompatImageView clearButton, ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar, AppCompatTextView emptyText) {
    super(0, _root, _bindingComponent);
                this.searchInput = searchInput;
                this.clearButton = clearButton;
                this.progressBar = progressBar;
                this.recyclerView = recyclerView;
                this.toolbar = toolbar;
                this.emptyText = emptyText;
            }
}
