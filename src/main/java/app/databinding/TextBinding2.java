package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding2 extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final AppCompatTextView textView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public TextBinding2(Object obj, View view, AppCompatTextView appCompatTextView) {
        // Passes 0 up to ViewDataBinding, since the only field is a text view, not a nested
        // binding.
        super(0, view, obj);
        this.textView = appCompatTextView;
    }
}
