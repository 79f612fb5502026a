/*
 * Hash helpers built on MD5: a lowercase hex digest of a string, a file digest written as a
 * decimal number, an SDBM-style string hash, and a numeric id that combines the two. Errors are
 * printed and turned into null, zero or an empty string instead of being thrown.
 */
package com.cytato.weiduan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static final String MD5(String source) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest messageDigest = null;

        try {
            // Uses the platform default charset, so non-ASCII input can hash differently where
            // that default differs.
            byte[] strTemp = source.getBytes();
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strTemp);
            byte[] tmp = messageDigest.digest();
            char[] str = new char[16 * 2];
            int k = 0;

            for(int i = 0; i < 16; ++i) {
                byte byte0 = tmp[i];
                // The mask after the shift drops the sign-extended bits; byte 0xAB gives 'a' then
                // 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 15];
                str[k++] = hexDigits[byte0 & 15];
            }

            String s = new String(str);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long SDBMHash(char[] str) {
        long hash = 0;

        for (char c : str) {
            // In effect each step computes c + hash * 65599, since 64 + 65536 - 1 = 65599, and
            // wraps on long overflow.
            hash = (int) c + (hash << 6) + (hash << 16) - hash;
        }

        // Clears the sign bit so the result is never negative.
        return hash & 0x7FFFFFFFFFFFFFFFL;
    }

    public static long generateFakeUUID(String uid) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return 0L;
        }
        byte[] bytes = md.digest(uid.toString().getBytes());
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Keeps only the low four bits of each of the 16 digest bytes, so the string is always
            // 16 hex digits, one for each byte.
            int tempInt = bytes[i] & 0x0000000f;
            stringBuffer.append(Integer.toHexString(tempInt));
        }

        long hash = SDBMHash(stringBuffer.toString().toCharArray());
        return hash;
    }

    public static String md5FromFile(File file) {
        MessageDigest md = null;
        FileInputStream fis = null;
        try {
            md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] b = new byte[1024];
            int size = 0;
            while ((size = fis.read(b, 0, b.length)) != -1) {
                md.update(b, 0, size);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Signum 1 reads the digest as unsigned; toString gives base ten with no leading zeros,
        // not hex.
        BigInteger bigInt = new BigInteger(1, md.digest());
        return bigInt.toString();
    }

}
