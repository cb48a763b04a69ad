package com.yy.wewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void numericIdsKeepTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        // RegisterActivity inflates 2130903054; ApiErrorHandler shows 2131099675.
        View view = LayoutInflater.from(app).inflate(2130903054, null);
        assertNotNull(view);
        assertEquals(R.layout.activity_register, 2130903054);
        assertEquals("Wrong account or password", app.getString(2131099675));
        assertNotNull(app.getResources().getDrawable(2130837504, null));
    }
}
