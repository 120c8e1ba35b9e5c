/*
 * Defines the short codes used to name rich-text attributes, plus three lookup tables built once
 * when the class initializes. attributeNames turns a short code into a long lowercase attribute
 * name. fontIconDigits and fontIconLetters turn a single digit, the dot or an uppercase letter
 * into a single character from the Unicode private use range.
 */
package com.dianping.richtext;

import java.util.HashMap;

/**
 * Every member is static, so the class is used without instances; the key fields are public and
 * not final, so code can reassign them at run time.
 */
public class RichTextKey {
    /**
     * Each key is a short code of one to three letters, and all codes are distinct; a repeated
     * code would make the later put in attributeNames overwrite the earlier one.
     */
    public static String textKey = "te";
    public static String textStyleKey = "tst";
    public static String kerningKey = "ke";
    public static String backgroundColorKey = "bgc";
    public static String textColorKey = "tc";
    public static String strikethroughKey = "st";
    public static String underlineKey = "ul";
    public static String textSizeKey = "ts";
    public static String fontNameKey = "fn";
    /**
     * heightKey, widthKey, urlKey, indentKey, linkKey and languageKey get no entry in
     * attributeNames, so looking up their codes there returns null.
     */
    public static String heightKey = "h";
    public static String widthKey = "w";
    public static String urlKey = "u";
    public static String indentKey = "in";
    public static String linkKey = "lk";
    public static String languageKey = "la";
    public static String alignmentKey = "al";
    public static String verticalAlignmentKey = "va";
    public static String lineSpacingKey = "ls";
    public static String richTextListKey = "rl";

    public static String labelColorKey = "lc";
    public static String startColorKey = "sc";
    public static String endColorKey = "ec";
    public static String gradientOrientationKey = "go";
    public static String cornerRadiusKey = "cr";
    public static String rectCornerKey = "rc";
    public static String borderColorKey = "bc";
    public static String borderWidthKey = "bw";

    public static String firstLineHeadIndentKey = "fhi";

    public static String paddingKey = "pd";
    public static String paddingTopKey = "pdt";
    public static String paddingRightKey = "pdr";
    public static String paddingBottomKey = "pdb";
    public static String paddingLeftKey = "pdl";

    /**
     * typefaceKey also has no attributeNames entry.
     */
    public static String typefaceKey = "tp";


    /**
     * Keyed by a code's value, e.g. get("bgc") gives "backgroundcolor". It is filled from the key
     * fields as they stand at class initialization, so reassigning a key field later leaves the
     * old code in the map.
     */
    public static HashMap<String, String> attributeNames = new HashMap<>();

    static {
        // Each long name is the attribute's words joined in lowercase with no separator, e.g.
        // lineSpacingKey "ls" maps to "linespacing".
        attributeNames.put(alignmentKey, "alignment");
        attributeNames.put(verticalAlignmentKey, "verticalalignment");
        attributeNames.put(lineSpacingKey, "linespacing");
        attributeNames.put(richTextListKey, "richtextlist");


        attributeNames.put(labelColorKey, "labelcolor");
        attributeNames.put(startColorKey, "startcolor");
        attributeNames.put(endColorKey, "endcolor");
        attributeNames.put(gradientOrientationKey, "gradientorientation");
        attributeNames.put(cornerRadiusKey, "cornerradius");
        attributeNames.put(rectCornerKey, "rectcorner");
        attributeNames.put(borderColorKey, "bordercolor");
        attributeNames.put(borderWidthKey, "borderwidth");

        attributeNames.put(firstLineHeadIndentKey, "firstlineheadindent");

        attributeNames.put(paddingKey, "padding");
        attributeNames.put(paddingTopKey, "paddingtop");
        attributeNames.put(paddingRightKey, "paddingright");
        attributeNames.put(paddingBottomKey, "paddingbottom");
        attributeNames.put(paddingLeftKey, "paddingleft");

        attributeNames.put(textKey, "text");
        attributeNames.put(textStyleKey, "textstyle");
        attributeNames.put(kerningKey, "kerning");
        attributeNames.put(backgroundColorKey, "backgroundcolor");
        attributeNames.put(textColorKey, "textcolor");
        attributeNames.put(strikethroughKey, "strikethrough");
        attributeNames.put(underlineKey, "underline");

        attributeNames.put(textSizeKey, "textsize");
        attributeNames.put(fontNameKey, "fontname");
    }


    /**
     * Keys are the one-character strings "0" to "9" and "."; each maps to one private use
     * character, which shows as intended only in a font that defines that code point. Any other
     * string, such as "12", returns null, so a number must be converted one character at a time.
     */
    public static HashMap<String, String> fontIconDigits = new HashMap<>();

    static {
        //1.数字字体
        fontIconDigits.put("0", "\ue90e");
        fontIconDigits.put("1", "\ue90f");
        fontIconDigits.put("2", "\ue910");
        fontIconDigits.put("3", "\ue911");
        fontIconDigits.put("4", "\ue912");
        fontIconDigits.put("5", "\ue913");
        fontIconDigits.put("6", "\ue914");
        fontIconDigits.put("7", "\ue915");
        fontIconDigits.put("8", "\ue916");
        fontIconDigits.put("9", "\ue917");
        // The decimal point is the only key here that is not a digit.
        fontIconDigits.put(".", "\ue918");

    }

    /**
     * Only uppercase "A" to "Z" are keys, so get("a") returns null unless the caller uppercases
     * first.
     */
    public static HashMap<String, String> fontIconLetters = new HashMap<>();

    static {
        //2.字母字体
        fontIconLetters.put("A", "\ue938");
        fontIconLetters.put("B", "\ue939");
        fontIconLetters.put("C", "\ue93a");
        fontIconLetters.put("D", "\ue93b");
        fontIconLetters.put("E", "\ue93c");
        fontIconLetters.put("F", "\ue93d");
        fontIconLetters.put("G", "\ue93e");
        fontIconLetters.put("H", "\ue93f");
        fontIconLetters.put("I", "\ue940");
        fontIconLetters.put("J", "\ue941");
        fontIconLetters.put("K", "\ue942");
        fontIconLetters.put("L", "\ue943");
        fontIconLetters.put("M", "\ue944");
        fontIconLetters.put("N", "\ue945");
        fontIconLetters.put("O", "\ue92e");
        fontIconLetters.put("P", "\ue92f");
        fontIconLetters.put("Q", "\ue946");
        fontIconLetters.put("R", "\ue947");
        fontIconLetters.put("S", "\ue948");
        fontIconLetters.put("T", "\ue932");
        fontIconLetters.put("U", "\ue949");
        fontIconLetters.put("V", "\ue94a");
        fontIconLetters.put("W", "\ue94b");
        fontIconLetters.put("X", "\ue94c");
        fontIconLetters.put("Y", "\ue94d");
        fontIconLetters.put("Z", "\ue94e");
    }
}
