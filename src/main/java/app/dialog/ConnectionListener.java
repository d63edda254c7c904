/*
 * Declares one argument-free callback, onRefreshed, that implementers receive.
 */
package app.dialog;

public interface ConnectionListener {
	void onRefreshed();
}
