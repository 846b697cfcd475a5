/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package com.elberio.core_app.main;

public abstract class MainBase {}
