/*
 * Builds a lookup table from the "pinyin" asset on a background thread and uses it to turn text
 * into one letter per character for keyword search. loadDictionary fills the shared volatile lists
 * codes and pinyins, whose entries pair up by index. toPinyin resolves multi-byte characters
 * through getPinyinInitial and getCharPinyin, which encode the character as GB2312 and look its
 * code up in those lists. Any read or parse failure clears the shared enabled flag, after which
 * toPinyin returns null.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterParser {
    public static volatile boolean enabled = true;
    public static volatile List<Integer> codes;
    public static volatile List<String> pinyins;

    public static void loadDictionary(final Context context) {
        if (!enabled) {
            return;
        }
        // Skips reloading once a load has produced a non-empty table with one pinyin per code.
        if (codes != null && pinyins != null && codes.size() > 0 && pinyins.size() == codes.size()) {
            return;
        }
        Thread thread = Jarvis.newThread("switchtestenv-CharacterParser", new Runnable() {
            @Override
            public void run() {
                String pinyin = null;
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open("pinyin");
                    int len = inputStream.available();
                    byte[] bytes = new byte[len];
                    inputStream.read(bytes);
                    pinyin = new String(bytes, "utf8");
                } catch (Exception e) {
                    // A failure to open or read the asset turns the parser off; pinyin stays null,
                    // so the parse below is skipped.
                    enabled = false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                if (pinyin == null) {
                    return;
                }
                try {
                    // Each entry is a minus sign, a number with no leading zero, a comma and
                    // lowercase letters, such as "-20319,a"; text between entries is ignored.
                    Pattern pattern = Pattern.compile("-[1-9]\\d*,[a-z]+");
                    Matcher matcher = pattern.matcher(pinyin);
                    List<Integer> newCodes = new ArrayList<>();
                    List<String> newPinyins = new ArrayList<>();
                    while (matcher.find()) {
                        String[] data = matcher.group().split(",");
                        // Integer.valueOf keeps the minus sign, so codes are negative, like the
                        // values getGb2312Code gives for two-byte characters.
                        newCodes.add(Integer.valueOf(data[0]));
                        newPinyins.add(data[1]);
                    }
                    // Both lists are built locally and pinyins is published before codes, so a
                    // reader that sees the new codes also finds a pinyins list of the same size.
                    pinyins = newPinyins;
                    codes = newCodes;
                } catch (Exception e) {
                    enabled = false;
                    codes = null;
                    pinyins = null;
                }
            }
        });
        thread.start();
    }

    /**
     * Maps each character to one letter. Characters of two or more bytes in the platform charset
     * become the first letter of their pinyin, others are kept as they are, and characters with no
     * match are dropped. Returns null when disabled; text must not be null.
     */
    public static String toPinyin(String text) {
        if (!enabled) {
            return null;
        }
        StringBuilder outBuilder = new StringBuilder();
        int offset = 0;
        while (offset < text.length()) {
            String strChr = text.substring(offset, ++offset);
            String pinyin;
            if (strChr.getBytes().length >= 2) {
                pinyin = getPinyinInitial(strChr);
            } else {
                pinyin = String.valueOf(strChr.charAt(0));
            }
            if (!TextUtils.isEmpty(pinyin)) {
                outBuilder.append(pinyin);
            }
        }
        return outBuilder.toString();
    }

    /**
     * Returns the GB2312 bytes as one int: the byte value for one byte, a negative number for two,
     * and 0 when encoding fails or gives any other length.
     */
    private static int getGb2312Code(String chn) {
        int chnCode = 0;
        try {
            byte[] bytes = chn.getBytes("gb2312");
            if (bytes == null || bytes.length > 2 || bytes.length <= 0) {// 错误
                throw new RuntimeException("illegal resource string");
            }
            if (bytes.length == 1) {// 英文或数字
                chnCode = bytes[0];
            }
            if (bytes.length == 2) {// 中文
                // Java bytes are signed, so bytes -80 and -95 give (-80+256)*256 + (-95+256) -
                // 65536 = 176*256 + 161 - 65536 = -20319.
                chnCode = (bytes[0] + 256) * 256 + (bytes[1] + 256) - 65536;
            }
        } catch (Exception e) {
            //ignore
        }
        return chnCode;
    }

    private static String getCharPinyin(String character) {
        int charGbkCode = getGb2312Code(character);
        if (charGbkCode > 0 && charGbkCode < 160) {// 英文
            return String.valueOf ((char) charGbkCode);
        } else if (codes != null && codes.size() > 0) {// 中文
            // Scans from the end and takes the highest index whose code is at or below the
            // character's code; with codes in ascending order, this is the entry whose range holds
            // the character.
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (codes.get(i) <= charGbkCode) {
                    return pinyins.get(i);
                }
            }
        }
        return null;
    }

    private static String getPinyinInitial(String character) {
        String pinyin = getCharPinyin(character);
        if (TextUtils.isEmpty(pinyin)) {
            return null;
        }
        return String.valueOf(pinyin.charAt(0));
    }
}
