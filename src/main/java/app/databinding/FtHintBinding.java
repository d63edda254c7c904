package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the included file-transfer hint: its root layout and message.
 */
public abstract class FtHintBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final TextView messageText;
    /** The remote file transfer screen's name for messageText. */
    public final TextView tvHint;

    public FtHintBinding(Object bindingComponent, View root, RelativeLayout rootLayout,
            TextView messageText) {
        super(0, root, bindingComponent);
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.tvHint = messageText;
    }
}
