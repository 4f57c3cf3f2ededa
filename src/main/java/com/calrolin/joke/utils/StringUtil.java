/*
 * Validates account-style input with regular expressions and derives a short password string from
 * an MD5 hex digest. The three name checks use the same character class, word characters plus two
 * CJK ranges, and differ only in the weighted length bounds from getStrLength. isAccount accepts
 * either a mobile number or a user name. getIMUserPassword runs stringToMD5 and then subEnd8,
 * returning the last 8 hex characters of the digest.
 */
package com.calrolin.joke.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean isAccount(String account) {
        return isMobileNO(account) || isUserName(account);
    }

    /**
     * 大小写字母，数字，下划线，汉字
     */
    public static boolean isUserName(String username) {
        boolean result = false;
        // The length is weighted, so "abcd" counts 4 and two CJK characters also count 4; the
        // bounds 4..16 therefore allow between 2 and 8 such characters.
        int length = getStrLength(username);
        if (length >= 4
                && length <= 16) {
            try {
                String regx = "^[\\w\u4e00-\u9fa5\uf900-\ufa2d]+$";
                Pattern p = Pattern.compile(regx);
                Matcher m = p.matcher(username);
                result = m.matches();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static int getStrLength(String value) {
        int valueLength = 0;
        // This range runs from Greek capitals up to fullwidth forms, so CJK characters and
        // fullwidth punctuation count 2 and ASCII characters count 1.
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 大小写字母，数字，下划线，汉字
     */
    public static boolean isCompanyName(String companyName) {
        boolean result = false;
        int length = getStrLength(companyName);
        // Same check as isUserName, but the weighted upper bound is 32.
        if (length >= 4
                && length <= 32) {
            try {
                String regx = "^[\\w\u4e00-\u9fa5\uf900-\ufa2d]+$";
                Pattern p = Pattern.compile(regx);
                Matcher m = p.matcher(companyName);
                result = m.matches();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 大小写字母，数字，下划线，汉字
     */
    public static boolean isOccupationName(String occupationName) {
        boolean result = false;
        int length = getStrLength(occupationName);
        // Same check as isUserName, but the weighted upper bound is 12.
        if (length >= 4
                && length <= 12) {
            try {
                String regx = "^[\\w\u4e00-\u9fa5\uf900-\ufa2d]+$";
                Pattern p = Pattern.compile(regx);
                Matcher m = p.matcher(occupationName);
                result = m.matches();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean isMobileNO(String mobiles) {
        boolean result = false;
        try {
            Pattern p = Pattern
                    .compile("^(13[0-9]|17[0-9]|14[57]|15[012356789]|18[02356789])\\d{8}$");
            Matcher m = p.matcher(mobiles);
            result = m.matches();
        } catch (Exception e) {
        }
        return result;
    }

    //四位纯数字
    public static boolean isValCode(String code) {
        boolean result = false;
        try {
            Pattern p = Pattern
                    .compile("^\\d{4}$");
            Matcher m = p.matcher(code);
            result = m.matches();
        } catch (Exception e) {
        }
        return result;
    }

    //密码规则，6~15位，不能是纯数字或纯字母
    public static boolean isPassword(String code) {
        boolean result = false;
        try {
            Pattern p = Pattern
                    .compile("(?!^\\d+$)(?!^[a-zA-Z]+$).{6,15}");
            Matcher m = p.matcher(code);
            result = m.matches();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 此方法用于产生给定public标识的密码
     */
    public static String getIMUserPassword(String userId) {
        // A null or empty userId returns "" without hashing.
        return !TextUtils.isEmpty(userId) ? subEnd8(stringToMD5(userId)) : "";
    }

    /**
     * 求字符串后8位
     */
    public static String subEnd8(String str) {
        // The input must have at least 8 characters; a 32-character MD5 hex string yields
        // characters 24 to 31.
        return str.substring(str.length() - 8, str.length());
    }

    public static String stringToMD5(String string) {
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero so each byte gives two lowercase hex
            // digits, for example 0x0a gives "0a". A digest therefore becomes 32 characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
