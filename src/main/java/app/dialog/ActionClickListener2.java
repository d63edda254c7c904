/*
 * Routes clicks from the rename dialog's two text views to FileNameDialogFragment. Action 0 runs
 * submit, which validates the name and may dismiss the dialog; any other value dismisses it
 * outright.
 */
package app.dialog;

import android.view.View;

import com.fennetra.viewer.utils.ViewerUtils;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;
    public final FileNameDialogFragment fragment;

    public ActionClickListener2(FileNameDialogFragment dialogFragment, int action) {
        this.action = action;
        this.fragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        FileNameDialogFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // submit dismisses only when validation passes; otherwise the dialog stays open
                // with an error on the input.
                fragment.submit();
                break;
            // Any other action hides the keyboard from valueInput before dismiss.
            default:
                ViewerUtils.hideKeyboard(fragment.getActivity(), fragment.binding.valueInput);
                fragment.dismiss();
                break;
        }
    }
}
