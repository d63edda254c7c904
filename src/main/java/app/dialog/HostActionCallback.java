/*
 * Receives three strings on submit, or onCancel when the auth dialog is cancelled.
 */
package app.dialog;

public interface HostActionCallback {
	void onSubmit(String auth, String user, String pwd);

	void onCancel();
}
