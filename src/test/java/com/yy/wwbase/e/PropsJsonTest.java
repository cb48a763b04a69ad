package com.yy.wwbase.e;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropsJsonTest {
    @Test
    public void propsComeBackFromTheirJson() {
        Int2StrProps props = new Int2StrProps();
        props.addProp(new Int2StrProp(32, "1001"));
        props.addProp(new Int2StrProp(40960, "{\"title\":\"live\"}"));

        Int2StrProps back = new Int2StrProps(props.toJson());

        assertEquals(2, back.props.length);
        assertEquals(40960, back.props[1].key);
        assertEquals("{\"title\":\"live\"}", back.props[1].value);
        Str2StrProp op = new Str2StrProp(new Str2StrProp("OPTYPE", "1").toJson());
        assertEquals("OPTYPE=1", op.key + "=" + op.value);
    }
}
