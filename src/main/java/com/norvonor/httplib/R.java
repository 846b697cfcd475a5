package com.norvonor.httplib;

public final class R {
  public static final class xml {
  }
}
