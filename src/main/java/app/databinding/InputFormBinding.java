/*
 * Abstract base that keeps a form's views as public final fields: title and subtitle text views, a
 * check box, three text inputs with three input layouts, and a footer text view. Subclasses supply
 * every view through one long constructor. This class writes each field exactly once there and
 * never reads the fields itself.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFormBinding extends ViewDataBinding {
    /**
     * Always 0. It is assigned in the static block and never changed here.
     */
    public static final int DEFAULT_FLAGS;
    public final TextView titleView;
    public final TextView subtitleView;

    public final CheckBox checkBox;

    /**
     * The three inputs and the three layouts on the next line are separate fields, and nothing in
     * this class links an input to a layout.
     */
    public final TextInputEditText firstInput, secondInput, thirdInput;
    public final TextInputLayout firstLayout, secondLayout, thirdLayout;

    public final TextView footerView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public InputFormBinding(Object obj, View view,
                               TextView titleView, TextView subtitleView, CheckBox checkBox, TextInputEditText firstInput, TextInputEditText secondInput, TextInputEditText thirdInput, ImageView imageView, RelativeLayout layoutCheckBox, RelativeLayout layoutSecond,
                               TextInputLayout firstLayout, TextInputLayout secondLayout, TextInputLayout thirdLayout, LinearLayout layoutFooter, TextView textView, TextView footerView) {
        // Passes 0 up to ViewDataBinding, since no field here is a nested binding.
        super(0, view, obj);
        // Each assignment takes an argument as given, with no null check, so a missing view stays
        // null in its field.
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.checkBox = checkBox;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.footerView = footerView;
    }
}
