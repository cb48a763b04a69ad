package com.yy.wwbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    @Test
    public void versionComesFromTheManifestAndParsesOnlyThreeNumbers() {
        assertEquals("1.0.0", AppVersion.getVersionName(RuntimeEnvironment.getApplication()));
        assertEquals("1.0.0#1", AppVersion.getVersionName() + "#" + AppVersion.getBuildNumber());

        assertEquals("2.10.3", AppVersion.parse("2.10.3").toString());
        assertNull(AppVersion.parse("2.10"));
        assertNull(AppVersion.parse("2.x.3"));
    }
}
