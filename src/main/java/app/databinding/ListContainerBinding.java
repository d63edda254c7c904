package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the included subscription banner: a message and its button.
 */
public abstract class ListContainerBinding extends ViewDataBinding {
    public final AppCompatButton btnSubscription;
    public final AppCompatTextView tvSubscriptionMsg;

    public ListContainerBinding(Object bindingComponent, View root, AppCompatButton btnSubscription,
            AppCompatTextView tvSubscriptionMsg) {
        super(0, root, bindingComponent);
        this.btnSubscription = btnSubscription;
        this.tvSubscriptionMsg = tvSubscriptionMsg;
    }
}
