package com.elberio.ata_android;

public final class BuildConfig {
}
