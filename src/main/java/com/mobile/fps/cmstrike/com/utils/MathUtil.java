/*
 * Formats A divided by B as a locale percent string with at least two decimals. For example, 1 and
 * 3 give 0.3333, which becomes "33.33%" in an English locale. Any exception, such as a null
 * argument, yields the text "null".
 */
package com.mobile.fps.cmstrike.com.utils;

import java.text.NumberFormat;

public class MathUtil {
    public static String percentage(Long A,Long B){
        String result="";
        try{
            double a=A;
            double b=B;
            NumberFormat num = NumberFormat.getPercentInstance();

            num.setMinimumFractionDigits(2);
            result = num.format(a/b);
        }catch (Exception e){
            e.printStackTrace();
            result="null";
        }
        return result;
    }
}
