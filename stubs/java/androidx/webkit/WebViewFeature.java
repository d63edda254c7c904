package androidx.webkit;

/**
 * Stand-in for androidx.webkit (the registry serves only 1.4.0, which lacks algorithmic
 * darkening). The host (Robolectric) has no WebView provider, so it supports no feature.
 */
public class WebViewFeature {
    public static final String FORCE_DARK = "FORCE_DARK";
    public static final String ALGORITHMIC_DARKENING = "ALGORITHMIC_DARKENING";

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
