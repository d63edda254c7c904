/*
 * Abstract base for a search bar. It keeps an edit text, an auto-complete field, three image
 * buttons, a divider view, a text view and a nested WaveLoaderBinding2 as public final fields.
 * Each field is set once in the constructor, with no null check.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBinding extends ViewDataBinding {
    /**
     * Always 0, set in the static block.
     */
    public static final int DEFAULT_FLAGS;

    public final EditText editText;
    /**
     * The one nested binding in this class, which is why the constructor passes 1 to its
     * superclass.
     */
    public final WaveLoaderBinding2 loaderLayout;
    public final AutoCompleteTextView autoCompleteView;
    public final ImageButton menuButton, searchButton, clearButton;
    public final View divider;
    public final AppCompatTextView textView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public SearchBarBinding(Object obj, View view,WaveLoaderBinding2 waveLoaderBinding2, AppCompatTextView appCompatTextView,AutoCompleteTextView autoCompleteTextView, EditText editText1, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, View list) {
        // Passes 1 up to ViewDataBinding, matching its one nested binding, loaderLayout.
        super(1, view, obj);
        this.loaderLayout = waveLoaderBinding2;
        this.textView = appCompatTextView;
        this.autoCompleteView = autoCompleteTextView;
        this.editText = editText1;
        // The three ImageButton arguments are stored in order as clearButton, searchButton and
        // menuButton, so callers must pass them in that order.
        this.clearButton = imageButton;
        this.searchButton = imageButton2;
        this.menuButton = imageButton3;
        // The last argument, named list, becomes divider.
        this.divider = list;
    }
}
