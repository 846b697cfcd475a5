package com.elberio.core_data;

public final class R {
}
