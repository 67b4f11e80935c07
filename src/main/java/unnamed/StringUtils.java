/*
 * Null-safe checks for emptiness and equality, joining and splitting of lists with a separator,
 * and a check that a string is a number that can be dialled. isNullOrEmpty and anyEmpty only
 * forward to isEmpty and isAnyEmpty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * String checks and the '|' lists the settings keep.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * With no arguments nothing is empty, so the result is false.
     */
    public static boolean isAnyEmpty(String... values) {
        for (String value : values) {
            if (isEmpty(value)) return true;
        }
        return false;
    }

    public static boolean anyEmpty(String... values) {
        return isAnyEmpty(values);
    }

    public static boolean areEqual(String a, String b) {
        // Two nulls count as equal; a null and a non-null do not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * ["1", "2"] with '|' gives "1|2", and an empty list gives "".
     */
    public static String join(List<String> values, char separator) {
        StringBuilder result = new StringBuilder();
        for (String value : values) {
            if (result.length() > 0) result.append(separator);
            result.append(value);
        }
        return result.toString();
    }

    /** Splits on every separator and keeps the empty parts, so "a||b" gives three parts. */
    public static String[] split(String value, char separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == separator) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last separator is always added, so "" gives one empty part and "a|"
        // gives "a" and "".
        parts.add(value.substring(start));
        return parts.toArray(new String[0]);
    }

    /** A number that can be dialled: digits, with an optional leading '+'. */
    public static boolean isValidPhoneNumber(String value) {
        // matches needs the whole string to fit the pattern, so "+34600111222" passes but "600 111
        // 222" fails on the spaces.
        return value != null && value.matches("\\+?[0-9]+");
    }
}
