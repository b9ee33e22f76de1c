/*
 * Builds random unique-local IPv6 address strings: an fd prefix followed by random hex, eight
 * colon-separated groups in all.
 */
package com.rendara.utils;

public class NetUtils {

    /**
     * 生成block值
     *
     * @param nBits block的数据长度，为4的整数倍的数值
     * @return 长度为"nBits/4"的HexString（十六进制字符数组）
     */
    private static String randomIPv6Block(int nBits, boolean isRealRand) {
        // Draws a value below 2^nBits and left-pads its lowercase hex with zeros to nBits/4
        // digits, e.g. nBits 16 and 0x3f gives "003f".
        StringBuilder res = new StringBuilder();
        double d;
        long n;
        d = Math.random();
        n = (long) Math.floor(d * Math.pow(2, nBits));
        String str = Long.toHexString(n);
        if (isRealRand) {
            str.toUpperCase();
        }
        res.append("0000".substring(0, nBits / 4 - str.length()));
        res.append(str);
        return res.toString();
    }

    /**
     * 生成IPv6地址前缀(48Bits)
     */
    private static String randomIPv6LocalPrefix() {
        // fd plus one 8-bit block fills the first group, then two 16-bit blocks complete 48 bits.
        StringBuilder sb = new StringBuilder("fd");
        sb.append(randomIPv6Block(8, true)).append(":");
        sb.append(randomIPv6Block(16, false)).append(":");
        sb.append(randomIPv6Block(16, false));
        return sb.toString();
    }

    /**
     * 生成随机IPv6 Local地址
     */
    public static String randomLocalIPv6Address() {
        // Five more 16-bit groups follow the three prefix groups.
        StringBuilder sb = new StringBuilder(randomIPv6LocalPrefix());
        for (int i = 0; i < 5; i++) {
            sb.append(":").append(randomIPv6Block(16, false));
        }
        return sb.toString();
    }

}
