/*
 * Loads the native lame library when the class is first used, and declares one native method.
 */
package com.elberio.lame

class NativeLib {
    companion object {
        init {
            System.loadLibrary("lame")
        }
    }

    external fun stringFromJNI(): String
}
