package unnamed;

import java.util.Locale;

/**
 * Formats what the user types for the account.
 */
public class TextFormatter {

    /** Capitalises each word: "maría  de la o" gives "María De La O". */
    public static String formatName(String name) {
        StringBuilder result = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (result.length() > 0) result.append(' ');
            result.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return result.toString();
    }
}
