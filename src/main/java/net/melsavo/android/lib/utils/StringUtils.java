/*
 * Static string checks for input: emptiness, and whether a text is a mobile number, which also
 * serves as the user name.
 */
package net.melsavo.android.lib.utils;

import java.util.regex.Pattern;

public final class StringUtils {
    /** A mainland mobile number: 11 digits starting with 1 and a network digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /** Null or of length 0; blanks count as text. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isMobileNO(String s) {
        // The null check comes first because the matcher cannot take null. An 11-digit string
        // beginning 13 matches; one beginning 12 fails on its second digit, and 12 digits fail the
        // end anchor.
        return s != null && MOBILE.matcher(s).matches();
    }

    /** A user name is the member's mobile number. */
    public static boolean validateUsername(String s) {
        return isMobileNO(s);
    }
}
