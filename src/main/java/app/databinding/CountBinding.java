/*
 * Holds direct references to the icon, container and title views of one inflated row layout, plus
 * a public mCount field and an abstract setCount for subclasses to implement. The static inflate
 * method builds an instance from the item_switch_monitor layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennetra.viewer.R;

public abstract class CountBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
      public Integer mCount;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final android.widget.RelativeLayout container;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
  public CountBinding(Object _bindingComponent, View _root,AppCompatImageView iconView, RelativeLayout container, AppCompatTextView titleView) {
    super(0, _root, _bindingComponent);
                this.iconView = iconView;
                this.container = container;
                this.titleView = titleView;
            }

    /**
     * Inflation goes through ViewDataBinding.inflateInternal with no binding component. The cast
     * throws ClassCastException if the binding built for that layout is not a CountBinding.
     */
    public static CountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (CountBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_switch_monitor, parent, attachToParent, null);
    }
    public abstract void setCount(Integer count);
}
