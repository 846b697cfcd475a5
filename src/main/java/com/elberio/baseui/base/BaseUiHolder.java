/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.elberio.baseui.base;

public abstract class BaseUiHolder {
}
