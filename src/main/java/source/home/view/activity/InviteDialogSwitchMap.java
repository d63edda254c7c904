/*
 * Builds, on first class load, a static table turning InviteActivity.DialogType into branch
 * numbers: CREATE_SESSION_ID 1, SESSION_ID_DETAILS 2, OLD_ACCOUNT_LOGIN 3.
 */
package source.home.view.activity;

public abstract class InviteDialogSwitchMap {

    // Maps InviteActivity.DialogType ordinals to when-branch numbers.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[InviteActivity.DialogType.values().length];
        $EnumSwitchMapping$0 = mapping;
        // Guarded stores let loading finish if a constant is missing at runtime, leaving that
        // slot, like any other type's, at 0.
        try {
            mapping[InviteActivity.DialogType.CREATE_SESSION_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[InviteActivity.DialogType.SESSION_ID_DETAILS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[InviteActivity.DialogType.OLD_ACCOUNT_LOGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
