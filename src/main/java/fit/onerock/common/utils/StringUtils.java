package fit.onerock.common.utils;

/** Text checks of the common module. */
public class StringUtils {
    /** True for null, empty or blank text. */
    public static boolean strIsEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
