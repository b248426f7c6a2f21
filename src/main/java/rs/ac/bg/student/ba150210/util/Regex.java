/*
 * Regular-expression fragments kept as string constants, to be joined into larger patterns that
 * match hex, decimal, whitespace, word and boolean tokens.
 */
package rs.ac.bg.student.ba150210.util;

@SuppressWarnings("unused")
public class Regex {
    // 3 bit number
    public static final String Bit3Num = "[0-7]";

    /**
     * One hex digit in either case, that is, a 4-bit value.
     */
    public static final String Bit4Num = "[0-9A-Fa-f]";

    // 8 bit number
    public static final String Bit8Num = "[0-9A-Fa-f]{1,2}";

    // 16 bit number
    public static final String Bit16Num = "[0-9A-Fa-f]{1,4}";

    // 1-2 number
    public static final String Num1to2 = "[1-2]";

    // 1-4 number
    public static final String Num1to4 = "[1-4]";

    // decimal 4-place number
    public static final String DecimalDig4Num = "[0-9]{1,4}";

    public static final String Whitespace = "[ \\t]";

    /**
     * Zero to 128 spaces or tabs; Whitespaces1 needs at least one.
     */
    public static final String Whitespaces = Whitespace + "{0,128}";

    public static final String Whitespaces1 = Whitespace + "{1,128}";

    /**
     * A whole word of 1 to 128 word characters. The boundaries keep it from matching inside a
     * longer word.
     */
    public static final String Word = "\\b\\w{1,128}\\b";

    /**
     * This is a capturing group, so it shifts the group numbers of any pattern it is joined into.
     */
    public static final String Boolean = "(true|false)";

}
