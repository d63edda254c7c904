package com.google.android.gms.safetynet;

/**
 * Stand-in for Play services SafetyNet, which Maven Central does not serve: the reCAPTCHA
 * response type.
 */
public interface SafetyNetApi {
    class RecaptchaTokenResponse {
        private final String tokenResult;

        public RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
