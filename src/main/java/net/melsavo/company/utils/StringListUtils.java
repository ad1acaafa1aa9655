/*
 * Maps each element through String.valueOf into a new list.
 */
package net.melsavo.company.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns lists of any objects into lists of their text.
 */
public final class StringListUtils {

    private StringListUtils() {
    }

    /**
     * Each element as its text. A null list gives an empty list.
     */
    public static List<String> toStringList(List list) {
        List<String> strings = new ArrayList<>();
        if (list == null) {
            return strings;
        }
        for (Object o : list) {
            // String.valueOf turns a null element into the text "null" rather than throwing.
            strings.add(String.valueOf(o));
        }
        return strings;
    }
}
