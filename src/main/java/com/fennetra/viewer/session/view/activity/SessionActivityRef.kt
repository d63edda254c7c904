package com.fennetra.viewer.session.view.activity

/** Holds the session screen for a dialog that reports back to it. */
class SessionActivityRef(val activity: SessionActivity)
