/*
 * Builds two static tables on first class load: one turning TwoFAType into branch numbers (SMS 1,
 * EMAIL 2, GOOGLE_AUTHENTICATOR 3), the other turning CaptchaType into them (TWO_FA 1, RESEND_OTP
 * 2).
 */
package source.account.view.activity;

public abstract class TwoStepAuthSwitchMap {

    // Maps TwoStepAuthActivity.CaptchaType ordinals to when-branch numbers.
    public static final int[] $EnumSwitchMapping$1;

    // Maps TwoStepAuthActivity.TwoFAType ordinals to when-branch numbers.
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The TwoFAType table is filled first; each store is guarded, so a constant missing at
        // runtime leaves its slot at 0.
        int[] typeMapping = new int[TwoStepAuthActivity.TwoFAType.values().length];
        $EnumSwitchMapping$0 = typeMapping;
        try {
            typeMapping[TwoStepAuthActivity.TwoFAType.SMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[TwoStepAuthActivity.TwoFAType.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[TwoStepAuthActivity.TwoFAType.GOOGLE_AUTHENTICATOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Sized by CaptchaType.values().length, so any CaptchaType ordinal is in range; types not
        // stored below read 0.
        int[] captchaMapping = new int[TwoStepAuthActivity.CaptchaType.values().length];
        $EnumSwitchMapping$1 = captchaMapping;
        try {
            captchaMapping[TwoStepAuthActivity.CaptchaType.TWO_FA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$1[TwoStepAuthActivity.CaptchaType.RESEND_OTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
