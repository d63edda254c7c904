package app.databinding;

import android.view.View;

import androidx.databinding.q_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of dialog_text_font_and_size_dialog; it keeps the list of the text panel's fonts or
 * decorations and binds no variables.
 */
public final class DialogTextFontAndSizeDialogBinding extends q_2 {

    /**
     * Starts at -1, with all bits set, and is replaced with 0x1 by the f() call at the end of the
     * constructor.
     */
    public long mDirtyFlags = -1;

    public final RecyclerView list;

    public DialogTextFontAndSizeDialogBinding(View root) {
        super(0, root, null);
        list = (RecyclerView) q_2.h(root, 2, null, null)[1];
        root.setTag(null);
        j(root);
        f();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        i();
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
