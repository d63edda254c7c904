/*
 * Builds, on first class load, a static table turning each APIResponse.Status into a branch
 * number: SUCCESS 1, ERROR 2, EXCEPTION 3.
 */
package source.account.view.activity;

import com.fennetra.viewer.utils.retrofit.APIResponse;

public abstract class AccountStatusSwitchMap6 {

    // Maps APIResponse.Status ordinals to when-branch numbers.
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length so every status ordinal indexes in range; any status not stored
        // below reads 0.
        int[] mapping = new int[APIResponse.Status.values().length];
        $EnumSwitchMapping$0 = mapping;
        try {
            mapping[APIResponse.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[APIResponse.Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[APIResponse.Status.EXCEPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
