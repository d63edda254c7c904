package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.q_2;

/**
 * Abstract base pairing a radio button with a text view.
 */
public abstract class RadioTextBinding extends q_2 {
    public static final int DEFAULT_FLAGS;
    public final AppCompatRadioButton radioButton;
    public final AppCompatTextView textView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public RadioTextBinding(Object obj, View view, AppCompatRadioButton appCompatRadioButton, AppCompatTextView appCompatTextView) {
        // Passes 0 up to q_2, since neither field is a nested binding.
        super(0, view, obj);
        this.radioButton = appCompatRadioButton;
        this.textView = appCompatTextView;
    }
}
