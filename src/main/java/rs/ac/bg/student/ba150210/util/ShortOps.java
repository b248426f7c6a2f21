package rs.ac.bg.student.ba150210.util;

public class ShortOps {

    /**
     * Parses into an int and keeps the low 16 bits, so "FFFF" gives -1 and "10000" gives 0.
     */
    public static short parseShort(String hex) {
        return (short) Integer.parseInt(hex, 16);
    }

    /**
     * Reads the value as unsigned, pads it with zeros on the left, then keeps the last length
     * digits in lowercase. For example, toHex((short) 10, 4) is "000a" and toHex((short) 0x1234,
     * 2) is "34".
     */
    public static String toHex(short num, int length) {
        String hex = Integer.toHexString(Short.toUnsignedInt(num));

        for (int i = hex.length(); i < length; ++i)
            hex = "0" + hex;

        return hex.substring(hex.length() - length);
    }

    /**
     * Always returns 16 digits.
     */
    public static String toBinary(short num) {
        String binary = Integer.toBinaryString(Short.toUnsignedInt(num));

        for (int i = binary.length(); i < 16; ++i)
            binary = "0" + binary;

        return binary.substring(0, 16);
    }

    public static int unsigned(short num) {
        return Short.toUnsignedInt(num);
    }

    /**
     * True when the 16-bit truncated sum of both values is zero.
     */
    public static boolean checkZ(short before, short after) {
        if ((short) (before + after) == 0)
            return true;
        return false;
    }

    /**
     * True when the 16-bit truncated sum of both values is negative.
     */
    public static boolean checkN(short before, short after) {
        if ((short) (unsigned(before) + unsigned(after)) < 0)
            return true;
        return false;
    }

    /**
     * True when the unsigned sum carries out of 16 bits, e.g. 0xFFFF and 1.
     */
    public static boolean checkC(short before, short after) {
        if (unsigned(before) + unsigned(after) > 0xFFFF)
            return true;
        return false;
    }

    /**
     * True when a - b borrows, that is when a is below b as unsigned values.
     */
    public static boolean checkBorrow(short a, short b) {
        return unsigned(a) < unsigned(b);
    }

    /**
     * True when two values of one sign sum to the other sign. For example, 0x7FFF and 1 give
     * 0x8000, and 0x8000 and 0x8000 give 0.
     */
    public static boolean checkV(short before, short after) {
        short sum = (short) (unsigned(before) + unsigned(after));
        if (sum >= 0 && before < 0 && after < 0 || sum < 0 && before > 0 && after > 0)
             return true;
        return false;
    }

    /**
     * True when a - b leaves the signed 16-bit range, e.g. 0x8000 - 1.
     */
    public static boolean checkSubV(short a, short b) {
        int difference = a - b;
        return difference < Short.MIN_VALUE || difference > Short.MAX_VALUE;
    }

}
