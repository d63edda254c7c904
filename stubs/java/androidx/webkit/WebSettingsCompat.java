package androidx.webkit;

import android.webkit.WebSettings;

/**
 * Stand-in for androidx.webkit (the registry serves only 1.4.0, which lacks algorithmic
 * darkening). With no WebView provider (WebViewFeature supports nothing) these are never reached.
 */
public class WebSettingsCompat {
    public static final int FORCE_DARK_AUTO = 1;

    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        throw new UnsupportedOperationException("FORCE_DARK is not supported");
    }

    public static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        throw new UnsupportedOperationException("ALGORITHMIC_DARKENING is not supported");
    }
}
