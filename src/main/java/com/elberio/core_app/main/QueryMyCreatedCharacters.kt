/*
 * Declares an empty class with no constructor parameters, state or members.
 */
package com.elberio.core_app.main

class QueryMyCreatedCharacters
