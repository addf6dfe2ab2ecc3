/*
 * Renders a byte array as lowercase hexadecimal text, two digits per byte with no separators, so
 * the output is twice as long as the input.
 */
package com.draratro.snei.np.android.sso.share.util;

public class ByteUtils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] data) {
        int dataLength = data.length;
        char hexDigits[] = HEX_DIGITS;

        int length = dataLength;
        if (length < 0) {
            throw new IllegalArgumentException();
        }
        int dataLen = data.length;
        if (dataLen < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (hexDigits.length != 16) {
            throw new IllegalArgumentException();
        }
        if (length > dataLen) {
            length = dataLen;
        }
        StringBuilder buf = new StringBuilder((length << 1));
        int byteValue;
        for (int index = 0; index < length; index++) {
            // Masking with 0xff turns a negative byte into its unsigned value before the high and
            // low nibbles index the digit table; for example byte -1 becomes 255 and yields "ff",
            // while byte 10 yields "0a".
            byteValue = data[index] & 0xff;
            buf.append(hexDigits[byteValue >>> 4]);
            buf.append(hexDigits[byteValue & 0xf]);
        }
        return buf.toString();
    }
}
