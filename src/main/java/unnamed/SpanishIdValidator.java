/*
 * Checks Spanish identifiers and returns a normalized form. normalize uppercases the input, strips
 * everything but letters and digits, and asks detectType which pattern the result matches. It then
 * compares the last character with the control letter from computeControlLetter. A non-null result
 * means the check passed, and any failure, including logged parse errors, yields null.
 */
package unnamed;

import android.util.Log;

import java.util.regex.Pattern;

public class SpanishIdValidator {
    /**
     * Only the NIF and NIE branches can set result, so input detected as CIF returns null. Null or
     * empty input returns null without logging.
     */
    public static String normalize(String id) {

        boolean result = false;

        if (id != null && !id.isEmpty()) {
            try {
                id = id.toUpperCase();
                id = id.replaceAll("[^A-Z0-9]", "");

                String type = detectType(id);
                String toCompare = id.substring(id.length() - 1);

                if (type.equals("NIF")) {
                    int number = Integer.parseInt(id.substring(0, id.length() - 1));
                    // Numbers above eight digits are rejected here; digit strings too long for an
                    // int fail in parseInt and land in the catch.
                    if (number <= 99999999) {
                        String applied = computeControlLetter(number);
                        String expected = applied.substring(applied.length() - 1);
                        result = toCompare.equalsIgnoreCase(expected);
                        // A number shorter than eight digits is zero-padded. For example, for
                        // "1234567L", 1234567 % 23 = 19 gives letter L, and the id becomes
                        // "01234567L".
                        if (applied.length() < 9) {
                            id = String.format("%08d", number) + expected;
                        }
                    }
                } else if (type.equals("NIE")) {
                    String compose = id.substring(0, 1);

                    String first;

                    // The leading NIE letter maps to a digit before the checksum is computed.
                    if (compose.equalsIgnoreCase("K")) first = "0" + id.substring(1, id.length() - 1);
                    else if (compose.equalsIgnoreCase("L")) first = "0" + id.substring(1, id.length() - 1);
                    else if (compose.equalsIgnoreCase("M")) first = "0" + id.substring(1, id.length() - 1);
                    else if (compose.equalsIgnoreCase("X")) first = "0" + id.substring(1, id.length() - 1);
                    else if (compose.equalsIgnoreCase("Y")) first = "1" + id.substring(1, id.length() - 1);
                    else if (compose.equalsIgnoreCase("Z")) first = "2" + id.substring(1, id.length() - 1);
                    else first = id.substring(1, id.length() - 1);

                    // Unlike the NIF branch, no range check or padding is applied here, and the
                    // returned id keeps its leading letter.
                    int number = Integer.parseInt(first);

                    String expected = computeControlLetter(number);
                    expected = expected.substring(expected.length() - 1);

                    result = toCompare.equalsIgnoreCase(expected);
                }
            } catch (Exception e) {
                Log.e(SpanishIdValidator.class.getSimpleName(), e.getMessage());
            }
        }

        return result ? id : null;
    }

    public static String detectType(String value) {
        // Patterns are tried in order, so a value starting with a listed letter and ending in a
        // digit is CIF even if it could match a later pattern. Anything unmatched falls back to
        // NIF.
        if (Pattern.compile("(^[ABCDEFGHJPQRSUVNW]{1}.*\\d$)").matcher(value).matches()) {
            return "CIF";
        } else if (Pattern.compile("(^[0-9]{7,8}.*[TRWAGMYFPDXBNJZSQVHLCKE]{1}$)").matcher(value).matches()) {
            return "NIF";
        } else if (Pattern.compile("(^[KLMXYZ][0-9]{7}.*[A-Z]{1}$)").matcher(value).matches()) {
            return "NIE";
        } else {
            return "NIF";
        }
    }

    public static String computeControlLetter(int value) {
        String list = "TRWAGMYFPDXBNJZSQVHLCKE";
        // Appends the letter at index value % 23. For example, 12345678 % 23 = 14 selects Z,
        // giving "12345678Z"; callers keep only the last character.
        return String.valueOf(value) + list.charAt(value % 23);
    }
}
