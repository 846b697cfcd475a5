/*
 * An empty singleton object with no members, state or behavior.
 */
package com.elberio.core_app.main

object CharacterCardUICfg
