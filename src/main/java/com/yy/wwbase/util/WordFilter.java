/*
 * Scans text from left to right and replaces each listed word with a replacement string, either
 * once per word or once per character. Words are compared without regard to case at each position.
 * Characters that start no word are copied through unchanged.
 */
package com.yy.wwbase.util;

import java.util.ArrayList;

/**
 * Finds sensitive words in a text and covers them.
 */
public final class WordFilter {
    /** Each character of a found word is replaced. */
    public static final int MASK = 1;

    /**
     * A separate list, so later changes to the caller's list do not affect filtering.
     */
    private final ArrayList<String> words = new ArrayList<String>();

    public WordFilter(ArrayList<String> words) {
        for (String word : words) {
            // Words that CollectionUtils.isEmpty reports as empty are left out.
            if (!CollectionUtils.isEmpty(word)) {
                this.words.add(word);
            }
        }
    }

    /**
     * At each position the longest word found there is covered, ignoring case; with MASK every
     * character becomes replacement, otherwise the whole word becomes it once.
     */
    public String replace(String text, int mode, String replacement) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int found = 0;
            for (String word : words) {
                // Longer words win: with ab and abc listed, at ABCd the value of found ends at 3
                // whatever the list order.
                if (word.length() > found && text.regionMatches(true, i, word, 0, word.length())) {
                    found = word.length();
                }
            }
            // No word starts here, so the character is copied and the scan moves on by one.
            if (found == 0) {
                out.append(text.charAt(i++));
                continue;
            }
            // Example with words ab and abc, text xABCd and replacement *: MASK gives x***d, and
            // any other mode gives x*d.
            for (int n = mode == MASK ? found : 1; n > 0; n--) {
                out.append(replacement);
            }
            // Skipping the whole word means matches never overlap; an empty replacement simply
            // deletes the word.
            i += found;
        }
        return out.toString();
    }
}
