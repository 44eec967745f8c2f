/*
 * Supplies fixed labels for the ignore-case, ignore-line-endings and line-number options.
 */
package norterex;

/** Labels of the compare options. */
public final class CompareOptionTexts {

    public static String ignoreCaseLabel() { return "Ignore Case"; }

    public static String ignoreLineEndingsLabel() { return "Ignore Line Endings"; }

    public static String lineNumbersLabel() { return "Show Line Numbers"; }
}
