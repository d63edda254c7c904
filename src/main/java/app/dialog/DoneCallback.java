/*
 * Declares one argument-free callback, onDone, that implementers receive.
 */
package app.dialog;

public interface DoneCallback {
	void onDone();
}
