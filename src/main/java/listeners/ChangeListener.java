/*
 * Marker interface for change listeners, with no methods of its own.
 */
package listeners;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
}
