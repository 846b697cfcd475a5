package com.elberio.baseapi;

public final class R {
}
