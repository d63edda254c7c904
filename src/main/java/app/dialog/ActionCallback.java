/*
 * Callback contract with two argument-free signals: retry and close.
 */
package app.dialog;

public interface ActionCallback {
    void onRetry();
    void onClose();
}
