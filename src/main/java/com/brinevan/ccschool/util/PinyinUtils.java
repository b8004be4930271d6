/*
 * Both public methods run the same character loop in convert with one shared output format; they
 * differ only in whether each reading is cut to its first letter.
 */
package com.brinevan.ccschool.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names, for the lists grouped by first letter. Chinese characters become lower-case
 * pinyin without tones; every other character is kept as it is.
 */
public class PinyinUtils {

    /**
     * Configured once in the static block and only read afterwards, so every call uses the same
     * settings.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 reads "lv" and the output stays plain ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Full pinyin of every character, joined: "张三" gives "zhangsan".
     */
    public static String getFullPinyin(String text) {
        return convert(text, false);
    }

    /**
     * First letter of each character's pinyin: "张三" gives "zs".
     */
    public static String getPinyin(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean initialsOnly) {
        StringBuilder sb = new StringBuilder();
        // A null text gives the empty string.
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for characters that are not Chinese, such as letters and
                // digits; these are appended unchanged, so "A张" gives "Az" with initials only.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (readings == null || readings.length == 0) {
                sb.append(c);
            } else {
                // A character with several readings always takes the first reading pinyin4j lists.
                sb.append(initialsOnly ? readings[0].substring(0, 1) : readings[0]);
            }
        }
        return sb.toString();
    }
}
