/*
 * Holds a row's image, SwitchCompat, divider and title, all fixed at construction. It adds no
 * binding logic, so subclasses supply the rebinding methods.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

public abstract class SwitchItemBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    public final View divider;
    public final androidx.appcompat.widget.SwitchCompat switchView;
    public final androidx.appcompat.widget.AppCompatTextView titleView;

  /**
   * switchView comes before divider here, unlike the field declarations above.
   */
  public SwitchItemBinding(Object _bindingComponent, View _root,AppCompatImageView imageView, SwitchCompat switchView, View divider, AppCompatTextView titleView) {
    super(0, _root, _bindingComponent);
                this.imageView = imageView;
                this.switchView = switchView;
                this.divider = divider;
                this.titleView = titleView;
            }
}
