package com.elberio.common_data;

public final class R {
}
