/*
 * Abstract base that holds the views of a three-row button layout as public final fields: three
 * RelativeLayout rows, two AppCompatButtons and three TextViews. Subclasses pass in the views they
 * have located. The constructor stores each one once, so the fields never change after
 * construction.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBinding extends ViewDataBinding {
    /**
     * Set in the static block rather than at its declaration, so it is not a compile-time constant
     * and other classes read it at run time.
     */
    public static final int NO_FLAGS;
    @NonNull
    public final RelativeLayout layoutFirst;
    @NonNull
    public final RelativeLayout layoutSecond;
    @NonNull
    public final AppCompatButton firstButton;
    @NonNull
    public final RelativeLayout layoutThird;
    @NonNull
    public final AppCompatButton secondButton;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView thirdLabel;

    static {
        NO_FLAGS = 0;
    }

    public ButtonsBinding(Object component, @NonNull View root, @NonNull RelativeLayout first, @NonNull RelativeLayout second, @NonNull AppCompatButton firstButton, @NonNull RelativeLayout third, @NonNull AppCompatButton secondButton, @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel) {
        // Hands the root view and the component object to ViewDataBinding first, because Java
        // requires the super call before any field is assigned.
        super(0, root, component);
        this.layoutFirst = first;
        this.layoutSecond = second;
        this.firstButton = firstButton;
        this.layoutThird = third;
        this.secondButton = secondButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }
}
