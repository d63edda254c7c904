/*
 * Receives the validated, trimmed name just before the rename dialog dismisses.
 */
package app.dialog;

public interface NameSubmitListener {
	void onNameSubmitted(String name);
}
