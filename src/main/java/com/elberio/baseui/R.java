package com.elberio.baseui;

public final class R {
    public static final class drawable {
        public static int drawableOne = 2131231198;

        public static int drawableTwo = 2131231199;
    }

    public static final class string {
        public static int stringOne = 2131951735;

        public static int stringTwo = 2131951923;
    }
}
