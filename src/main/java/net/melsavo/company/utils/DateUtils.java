/*
 * Formats epoch-millisecond times as text with SimpleDateFormat in the device's default time zone,
 * so the same instant can read differently on devices set to different zones. Every call makes its
 * own formatter; no formatter object is shared between calls.
 */
package net.melsavo.company.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times (milliseconds since the epoch) for display.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Date only, so two times on the same day give the same text. For example "2024.03.05".
     */
    public static String formatDate(long time) {
        // The patterns hold only digits and separators, so Locale.CHINA changes no text; the time
        // zone is the default one.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * Date and time to the minute, for example "2024-03-05 14:30".
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * The time of day of a time given as text in milliseconds, for example "14:30". Text that is
     * not a number throws NumberFormatException.
     */
    public static String formatTime(String time) {
        // trim lets surrounding spaces pass, so " 1000 " parses as 1000; a null time throws
        // NullPointerException.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
    }
}
