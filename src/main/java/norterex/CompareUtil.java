/*
 * Walks both strings with separate indexes, because digit runs of different lengths are consumed
 * as whole units. Only when everything else is equal does it fall back to a plain case-sensitive
 * comparison.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/** Orders names the way people read them: case-insensitively, with runs of digits compared by their value ("v2" before "v10"); ties are broken case-sensitively. */
public final class CompareUtil {

    public static int compare(@Nullable String s1, @Nullable String s2) {
        if (s1 == null || s2 == null) {
            // Null sorts before any string, and two nulls are equal.
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < s1.length() && j < s2.length()) {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(j);
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int end1 = digitsEnd(s1, i);
                int end2 = digitsEnd(s2, j);
                String n1 = stripZeros(s1.substring(i, end1));
                String n2 = stripZeros(s2.substring(j, end2));
                // With leading zeros stripped, a longer run is the larger number, and runs of
                // equal length compare digit by digit, so no parse can overflow. For "v2" against
                // "v10", "2" has length 1 and "10" has length 2, giving -1.
                int c = n1.length() != n2.length() ? Integer.compare(n1.length(), n2.length()) : n1.compareTo(n2);
                if (c != 0) {
                    return c;
                }
                i = end1;
                j = end2;
                continue;
            }
            int c = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
            if (c != 0) {
                return c;
            }
            i++;
            j++;
        }
        // The shorter remainder sorts first, so "ab" comes before "abc". For "a01" against "a1",
        // both digit runs become "1" and both strings end together, so compareTo decides: '0'
        // sorts before '1', putting "a01" first.
        int c = Integer.compare(s1.length() - i, s2.length() - j);
        return c != 0 ? c : s1.compareTo(s2);
    }

    private static int digitsEnd(String s, int start) {
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }

    private static String stripZeros(String digits) {
        int k = 0;
        // Keeps the last digit, so an all-zero run such as "000" becomes "0" rather than an empty
        // string.
        while (k < digits.length() - 1 && digits.charAt(k) == '0') {
            k++;
        }
        return digits.substring(k);
    }
}
