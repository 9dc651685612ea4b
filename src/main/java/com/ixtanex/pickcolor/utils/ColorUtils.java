package com.ixtanex.pickcolor.utils;

public class ColorUtils {

    /**
     * 根据十六进制字符串获取 RGB 值
     *
     * @param hexValue 十六进制字符串
     * @return int[0] R; int[1] G; int[2] B
     */
    public static int[] toRGB(String hexValue) {
        // Only the "#" signs are removed; any other non-hex character makes parseInt throw
        // NumberFormatException.
        hexValue = hexValue.replace("#", "");

        int i = Integer.parseInt(hexValue, 16);

        // Only the low 24 bits are read, so a leading alpha byte is dropped. For example,
        // "#ff8800" gives 255, 136, 0.
        int r = (i & 0xff0000) >> 16;
        int g = (i & 0xff00) >> 8;
        int b = i & 0xff;

        return new int[]{r, g, b};
    }

    /**
     * 根据 RGB 值获取十六进制字符串
     *
     * @param r 0-255 范围内的值
     * @param g 0-255 范围内的值
     * @param b 0-255 范围内的值
     * @return 十六进制字符串
     */
    public static String toHex(int r, int g, int b) {
        String R = Integer.toHexString(r);
        String G = Integer.toHexString(g);
        String B = Integer.toHexString(b);

        // Pads single-digit parts, so 10 becomes "0a". Values above 255 give longer parts and
        // break the six-digit form.
        R = R.length() < 2 ? ("0" + R) : R;
        G = G.length() < 2 ? ("0" + G) : G;
        B = B.length() < 2 ? ("0" + B) : B;

        return '#' + R + G + B;
    }
}
