/*
 * Abstract base that keeps the views of a toolbar layout with tabs as final fields: a root
 * RelativeLayout, an action button, a FrameLayout, a LinearLayout, a TabLayout, a Toolbar, and
 * title and subtitle texts. The constructor passes zero local fields to ViewDataBinding and stores
 * each view exactly as given. A subclass decides how the views are found and how rebinds are
 * tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

public abstract class TabToolbarBinding extends androidx.databinding.ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final AppCompatButton actionButton;
    public final FrameLayout frameLayout;
    public final LinearLayout linearLayout;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;

    public TabToolbarBinding(Object bindingComponent, View root, RelativeLayout rootLayout,
                             AppCompatButton actionButton, FrameLayout frameLayout,
                             LinearLayout linearLayout, TabLayout tabLayout, Toolbar toolbar,
                             TextView titleView, TextView subtitleView) {
        // Zero: this base tracks nothing observable.
        super(0, root, bindingComponent);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
