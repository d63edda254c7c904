package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetra.viewer.R;

/**
 * Base binding of the bottom list sheet (dialog_bottom_list_view): a title over a list.
 */
public abstract class PickerSheetBinding extends ViewDataBinding {
    public final AppCompatTextView title;
    public final RecyclerView list;

    public PickerSheetBinding(Object bindingComponent, View root, AppCompatTextView title,
            RecyclerView list) {
        super(0, root, bindingComponent);
        this.title = title;
        this.list = list;
    }

    public static PickerSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        return (PickerSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_list_view,
                parent, attachToParent, null);
    }
}
