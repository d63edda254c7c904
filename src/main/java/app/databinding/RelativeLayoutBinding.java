package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeLayoutBinding extends ViewDataBinding {
    public final RelativeLayout relativeLayout;

    public RelativeLayoutBinding(Object obj, View view, RelativeLayout relativeLayout2) {
        // Passes 0 up to ViewDataBinding, like each base here that holds no nested binding.
        super(0, view, obj);
        this.relativeLayout = relativeLayout2;
    }
}
