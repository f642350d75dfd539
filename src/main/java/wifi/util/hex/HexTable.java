/*
 * Lowercase hex digits indexed by value, so index 10 gives 'a'.
 */
package wifi.util.hex;

/**
 * 十六进制字符表
 */
public final class HexTable {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
}
