/*
 * Checks that BlackListWordCenter leaves text unchanged until a word list is loaded, and
 * afterwards masks every listed word with one mask string per character.
 */
package com.yy.wewatch.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlackListWordCenterTest {
    /** The profile, nickname and prediction text watchers mask what the word list names. */
    @Test
    public void textPassesUntilTheListLoadsThenEachListedWordIsMaskedLongestFirstIgnoringCase() {
        BlackListWordCenter center = new BlackListWordCenter();
        assertEquals("a bad day", center.replaceWords("a bad day", "*"));

        center.load(new JSONArray(Arrays.asList("bad", "badder", "")));
        // BAD is masked although only lowercase bad is listed, and badder becomes six stars rather
        // than three followed by der.
        assertEquals("a *** day, ****** still", center.replaceWords("a BAD day, badder still", "*"));
    }
}
