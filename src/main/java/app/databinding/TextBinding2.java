package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.q_2;

public abstract class TextBinding2 extends q_2 {
    public static final int DEFAULT_FLAGS;
    public final AppCompatTextView textView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public TextBinding2(Object obj, View view, AppCompatTextView appCompatTextView) {
        // Passes 0 up to q_2, since the only field is a text view, not a nested binding.
        super(0, view, obj);
        this.textView = appCompatTextView;
    }
}
