/*
 * Declares NetUtil as a singleton object with no members.
 */
package com.elberio.ata_android.login

object NetUtil
