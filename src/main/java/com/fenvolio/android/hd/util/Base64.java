/*
 * Converts between bytes and hex text. enCodeHexString writes two lower-case digits for each byte.
 * deCodeHexString reads such digits back and decodes the bytes as UTF-8 text.
 */
package com.fenvolio.android.hd.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex text of bytes and back (despite its name, no base64 here).
 */
public class Base64 {

    /**
     * The bytes as lower-case hex text, two digits a byte.
     */
    public static String enCodeHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives the unsigned value, so byte -1 prints as "ff" rather than a
            // sign-extended number.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Reads the bytes as hex text (two digits a byte) and gives the UTF-8 string they encode.
     * Text that is not hex throws NumberFormatException.
     */
    public static String deCodeHexString(byte[] hex) {
        String text = new String(hex, StandardCharsets.US_ASCII);
        // Halving drops an odd trailing digit: "486" decodes only "48", the letter H.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
