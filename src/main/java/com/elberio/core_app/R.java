package com.elberio.core_app;

public final class R {
    public static final class id {
        public static int idOne = 2131361863;

        public static int idThree = 2131362373;

        public static int idTwo = 2131361887;
    }

    public static final class layout {
        public static int layoutOne = 2131558428;
    }

    public static final class string {
    }

    public static final class style {
    }
}
