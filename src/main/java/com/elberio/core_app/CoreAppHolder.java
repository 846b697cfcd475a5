/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.elberio.core_app;

public abstract class CoreAppHolder {
}
