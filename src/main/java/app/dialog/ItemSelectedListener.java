/*
 * Receives the tapped list entry's string just before the list dialog dismisses.
 */
package app.dialog;

public interface ItemSelectedListener {
	void onItemSelected(String item);
}
