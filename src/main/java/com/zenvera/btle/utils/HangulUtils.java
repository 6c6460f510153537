/*
 * Makes an initial-consonant keyword findable with indexOf by rewriting the target text instead of
 * the keyword. getHangulInitialSound slides a window the keyword's length over value. Under each
 * consonant of the keyword it reduces a precomposed syllable to its initial, and it stops at the
 * first window that then equals the keyword.
 */
package com.zenvera.btle.utils;

/**
 * Korean initial-consonant (choseong) search: a keyword such as "ㄱㄹ" or "골ㄷ" finds "골든 리트리버".
 */
public class HangulUtils {

    /**
     * The range of precomposed syllables; any other char, such as a space or a Latin letter, is
     * compared as it is.
     */
    private static final char HANGUL_BEGIN = 0xAC00;
    private static final char HANGUL_END = 0xD7A3;
    // Initial consonants in syllable order: a syllable's initial is (c - 0xAC00) / (21 * 28).
    private static final char[] INITIAL_SOUND = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    /**
     * Returns value with the syllables that line up with an initial consonant of the keyword
     * replaced by their initial, at the first place where the keyword then matches, so that
     * indexOf(searchKeyword) finds it. Returns value unchanged when there is no such place.
     * Example: ("골든 리트리버", "ㄹㅌ") gives "골든 ㄹㅌ리버".
     */
    public static String getHangulInitialSound(String value, String searchKeyword) {
        // A keyword longer than value skips the loop and value comes back unchanged. An empty
        // keyword matches at 0 and also returns value.
        int len = searchKeyword.length();
        for (int start = 0; start + len <= value.length(); start++) {
            StringBuilder part = new StringBuilder();
            for (int i = 0; i < len; i++) {
                char c = value.charAt(start + i);
                // Syllables under a full-syllable keyword char stay whole, so "골ㄷ" matches only
                // where 골 is written out.
                if (isInitialSound(searchKeyword.charAt(i)) && c >= HANGUL_BEGIN && c <= HANGUL_END) {
                    // Example: 리 is 0xB9AC, and (0xB9AC - 0xAC00) / 588 = 3500 / 588 = 5, the
                    // sixth entry.
                    c = INITIAL_SOUND[(c - HANGUL_BEGIN) / (21 * 28)];
                }
                part.append(c);
            }
            if (part.toString().equals(searchKeyword)) {
                return value.substring(0, start) + part + value.substring(start + len);
            }
        }
        return value;
    }

    private static boolean isInitialSound(char c) {
        for (char initial : INITIAL_SOUND) {
            if (initial == c)
                return true;
        }
        return false;
    }
}
