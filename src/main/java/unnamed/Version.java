/*
 * Parses each dot-separated part to its leading digits. It compares the part arrays left to right
 * and treats the shorter one as padded with zeros.
 */
package unnamed;

/**
 * A dotted version number such as "1.10.2", compared part by part; missing parts count as 0.
 */
public class Version implements Comparable<Version> {
    public final int[] parts;

    public Version(String version) {
        String[] items = version.trim().split("\\.");
        parts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Drops everything from the first non-digit onward, so "0-beta" gives 0 and "rc1"
            // gives 0.
            String digits = items[i].replaceAll("[^0-9].*$", "");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            // "1.10" is greater than "1.9" because 10 > 9 in the second part, and "1.0" equals
            // "1".
            if (a != b) return Integer.compare(a, b);
        }
        return 0;
    }
}
