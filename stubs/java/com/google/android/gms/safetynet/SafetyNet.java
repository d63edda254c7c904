package com.google.android.gms.safetynet;

import android.app.Activity;

/**
 * Stand-in for Play services SafetyNet, which Maven Central does not serve.
 */
public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
