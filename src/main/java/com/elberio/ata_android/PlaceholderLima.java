/*
 * Abstract type with no members, so it holds no state.
 */
package com.elberio.ata_android;

public abstract class PlaceholderLima {}
