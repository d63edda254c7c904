/*
 * Base Activity that acts as a LifecycleOwner and routes key events through KeyEventDispatcher.
 * The ReportFragment injected in onCreate reports lifecycle events for this owner. Key and
 * shortcut events are first offered to the decor view's pre-hierarchy listeners before normal
 * dispatch.
 */
package app.dispatch

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

abstract class LifecycleActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {

    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * KeyEventDispatcher calls this to fall back to platform dispatch; it must call super, since
     * calling dispatchKeyEvent would loop back into KeyEventDispatcher.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean = super.dispatchKeyEvent(event)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decor = window.decorView
        // A pre-hierarchy listener that consumes the event ends dispatch; otherwise
        // KeyEventDispatcher runs normal dispatch through superDispatchKeyEvent.
        return if (KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) true
        else KeyEventDispatcher.dispatchKeyEvent(this, decor, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decor = window.decorView
        return if (KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) true
        else super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The registry moves to CREATED before the state is saved, so observers stop treating the
        // owner as started from this point.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onSaveInstanceState(outState)
    }
}
