/*
 * Gives every subclass the same lifecycle: the StandIns servers start once before the class and
 * stop after it. Every screen opened through StandIns.open is destroyed after each test, so no
 * screen carries its listeners into the next one.
 */
package com.yy.wewatch;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** What every app test does around its tests: the stand-ins for the class, the screens closed after each test. */
public abstract class AppTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        StandIns.stop();
    }

    @After
    public void closeScreens() {
        StandIns.closeScreens();
    }
}
