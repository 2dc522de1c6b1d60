package com.unionpay.uppay.util;

import java.util.ArrayList;

public abstract class Base64Util
{

    private static char alphabet[];

    static 
    {
        alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }

    public Base64Util()
    {
    }

    /**
     * text must not be null, since its length is logged before validation.
     */
    public static byte[] decode(String text)
    {
        Logger.infoLog("uppay", "Base64Util.decode() +++ \n");
        Logger.infoLog("uppay", (new StringBuilder("===>string is:")).append(text).append(" length:").append(text.length()).append("\n").toString());
        ArrayList bytes = new ArrayList();
        String encoded = text.toString();
        // The whole string must match: only alphabet characters, then at most two '=' at the end.
        // Otherwise null is returned.
        if (!encoded.matches("^[A-Za-z0-9+/]*[=]{0,2}"))
            return null;
        // '=' becomes 'A' (value 0) so padded blocks decode with the same arithmetic. The zero
        // bytes this yields for the padding are left out below.
        int padding = encoded.length() - encoded.replace("=", "").length();
        if (encoded.indexOf("=") != -1)
            encoded = encoded.replaceAll("=", "A");
        char chars[] = encoded.toCharArray();
        Logger.infoLog("uppay", (new StringBuilder("===>tmpString is:")).append(encoded).append(" length:").append(encoded.length()).append("\n").toString());
        // Each pass reads four characters, so the input length is expected to be a multiple of
        // four.
        for (int i = 0; i < chars.length; i += 4)
        {
            // Four 6-bit values form one 24-bit block of three bytes
            int block = (0x3f & "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(chars[i])) << 18 | (0x3f & "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(chars[i + 1])) << 12 | (0x3f & "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(chars[i + 2])) << 6 | 0x3f & "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(chars[i + 3]);
            // 0xFF0000, shifted down one byte per pass.
            int mask = 16711680;
            for (int shift = 16; shift >= 0; shift -= 8)
            {
                // Extracts one byte, high first. For example 0xFF becomes -1 and 0x80 becomes
                // -128.
                int value = (block & mask) >>> shift;
                // Convert values with the high bit set to their signed byte value
                if (Integer.highestOneBit(value) == 128)
                    value = -(1 + (~value << 24 >>> 24));
                if (bytes.size() < chars.length / 4 * 3 - padding)
                    bytes.add(Integer.valueOf(value));
                mask /= 256;
            }
        }
        byte result[] = new byte[bytes.size()];
        for (int j = 0; j < bytes.size(); j++)
            result[j] = ((Integer)bytes.get(j)).byteValue();
        Logger.infoLog("uppay", "Base64Util.decode() --- \n");
        return result;
    }

}
