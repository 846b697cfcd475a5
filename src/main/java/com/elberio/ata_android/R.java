package com.elberio.ata_android;

public final class R {
  public static final class color {
  }

  public static final class drawable {
    public static int drawable_7f080155 = 2131231061;

    public static int drawable_7f080156 = 2131231062;

    public static int drawable_7f0801d7 = 2131231191;

    public static int drawable_7f0801d8 = 2131231192;

    public static int drawable_7f0801d9 = 2131231193;

    public static int drawable_7f0801da = 2131231194;

    public static int drawable_7f0801db = 2131231195;

    public static int drawable_7f0801dc = 2131231196;

    public static int drawable_7f0801dd = 2131231197;
  }

  public static final class id {
  }

  public static final class layout {
    public static int layout_7f0d001e = 2131558430;
  }

  public static final class xml {
  }
}
