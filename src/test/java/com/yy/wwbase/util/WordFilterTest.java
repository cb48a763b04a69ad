package com.yy.wwbase.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WordFilterTest {
    @Test
    public void masksTheLongestWordAtEachPlaceIgnoringCase() {
        WordFilter filter = new WordFilter(new ArrayList<String>(Arrays.asList("bad", "badder", "")));

        assertEquals("a *** day, ****** still", filter.replace("a BAD day, badder still", WordFilter.MASK, "*"));
    }
}
