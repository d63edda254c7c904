/*
 * Keeps final references to seven views of a row: a name, a value, an icon, a label, and an action
 * group made of an icon, a text and a container. It declares no variables and no binding logic, so
 * callers read and write these views directly, and a subclass supplies the rebinding methods that
 * ViewDataBinding leaves abstract.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class DetailBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView nameView;
    public final androidx.appcompat.widget.AppCompatTextView valueView;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final androidx.appcompat.widget.AppCompatTextView labelView;
    public final androidx.appcompat.widget.AppCompatImageView actionIcon;
    public final androidx.appcompat.widget.AppCompatTextView actionText;
    public final androidx.appcompat.widget.LinearLayoutCompat actionContainer;
  /**
   * nameView, valueView, labelView and actionText are all AppCompatTextView, so subclasses must
   * pass them in exactly this order. Swapping two of them still compiles but points each field at
   * the wrong view.
   */
  public DetailBinding(Object _bindingComponent, View _root,AppCompatTextView nameView, AppCompatTextView valueView, AppCompatImageView iconView, AppCompatTextView labelView, AppCompatImageView actionIcon, AppCompatTextView actionText, LinearLayoutCompat actionContainer) {
    super(0, _root, _bindingComponent);
                this.nameView = nameView;
                this.valueView = valueView;
                this.iconView = iconView;
                this.labelView = labelView;
                this.actionIcon = actionIcon;
                this.actionText = actionText;
                this.actionContainer = actionContainer;
            }
}
