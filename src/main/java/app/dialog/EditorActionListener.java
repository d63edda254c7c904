/*
 * Handles editor actions on the auth dialog's inputs. Action 0 submits the key through
 * submitAuthKey, and any other action submits credentials through submitUserCredentials. A trigger
 * is the IME Done action (6) or the Enter key (0x42); on ARC devices Enter submits on key-up,
 * elsewhere on key-down. After submitting, the keyboard is hidden only outside portrait, and the
 * returned flag tells the TextView whether the event was consumed.
 */
package app.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import app.databinding.InputFormBinding;

import com.fennetra.viewer.utils.ViewerUtils;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int action;
    public final AuthDialog fragment;

    public EditorActionListener(AuthDialog dialog, int action) {
        this.action = action;
        this.fragment = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent kkeycode) {
        boolean matched;

        AuthDialog dialog = fragment;
        switch (action) {
            case 0:
                if (ViewerUtils.isArcDevice(dialog.getContext())) {
                    // On ARC, both the key-down and the key-up of Enter count as matched and are
                    // consumed, but only the key-up (action 1) submits, so one press submits once.
                    matched = actionId == 0x6 || kkeycode != null && 0x42 == kkeycode.getKeyCode();
                    if (matched && kkeycode != null && kkeycode.getAction() == 1) {
                        dialog.submitAuthKey();
                        if (!dialog.isPortrait())
                            ViewerUtils.hideKeyboard(dialog.getContext(), ((InputFormBinding) dialog.binding).thirdInput);
                    }
                } else {
                    // Here only Enter's key-down (action 0) matches, so the key-up falls through
                    // unconsumed and cannot trigger a second submit.
                    matched = actionId == 0x6
                            || (kkeycode != null && kkeycode.getAction() == 0 && 0x42 == kkeycode.getKeyCode());
                    if (matched) {
                        dialog.submitAuthKey();
                        if (!dialog.isPortrait())
                            ViewerUtils.hideKeyboard(dialog.getContext(), ((InputFormBinding) dialog.binding).thirdInput);
                    }
                }
                return matched;
            // Follows the same logic as case 0, but submits credentials and hides the keyboard
            // from firstInput instead of thirdInput.
            default:
                if (ViewerUtils.isArcDevice(dialog.getContext())) {
                    matched = actionId == 0x6 || kkeycode != null && 0x42 == kkeycode.getKeyCode();
                    if (matched && kkeycode != null && kkeycode.getAction() == 1) {
                        dialog.submitUserCredentials();
                        if (!dialog.isPortrait())
                            ViewerUtils.hideKeyboard(dialog.getContext(), ((InputFormBinding) dialog.binding).firstInput);
                    }
                } else {
                    matched = actionId == 0x6
                            || (kkeycode != null && kkeycode.getAction() == 0 && 0x42 == kkeycode.getKeyCode());
                    if (matched) {
                        dialog.submitUserCredentials();
                        if (!dialog.isPortrait())
                            ViewerUtils.hideKeyboard(dialog.getContext(), ((InputFormBinding) dialog.binding).firstInput);
                    }
                }
                return matched;
        }
    }
}
