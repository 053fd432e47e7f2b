package fit.onerock.common.utils;

import android.content.Context;

/** Size conversions of the common module. */
public class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
