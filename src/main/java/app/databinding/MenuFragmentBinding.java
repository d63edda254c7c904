package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/**
 * Binding of the home screen's settings-menu page: built on the root of the settings list layout
 * (fragment_settings_hd); the page only shows its toolbar menu, so it keeps no views of its own.
 */
public final class MenuFragmentBinding {

    private final View root;

    private MenuFragmentBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static MenuFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        ViewDataBinding list = ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_hd, parent,
                attachToParent, null);
        return new MenuFragmentBinding(list.getRoot());
    }
}
