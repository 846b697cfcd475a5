/*
 * Another empty abstract class with no members, instantiable only through subclasses.
 */
package com.elberio.core_app.login;

public abstract class LoginPlaceholderExtension {
}
