package com.yy.pushsvc;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020057;
        public static final int pushlogo=0x7f0200bc;
        public static final int pushlogo2=0x7f0200bd;
        public static final int yy_bear_logo=0x7f020193;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
