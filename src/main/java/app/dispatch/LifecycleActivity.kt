package app.dispatch

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.view.k_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

abstract class LifecycleActivity : Activity(), LifecycleOwner, k_2 {

    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Exposes the unmodified base dispatch so the helper can reach it without re-entering the
     * override.
     */
    final override fun a(event: KeyEvent): Boolean = super.dispatchKeyEvent(event)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decor = window.decorView
        // If e handles the event, it stops here. Otherwise f gets both this activity and the decor
        // view.
        return if (android.support.v4.media.session.a_2.e(decor, event)) true
        else android.support.v4.media.session.a_2.f(this, decor, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decor = window.decorView
        return if (android.support.v4.media.session.a_2.e(decor, event)) true
        else super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets ReportFragment dispatch lifecycle events for this activity.
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Observers see the owner drop to CREATED before any state is saved.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onSaveInstanceState(outState)
    }
}
