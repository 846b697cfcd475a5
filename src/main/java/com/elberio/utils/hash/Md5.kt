/*
 * Computes MD5 digests as 32-character lowercase hex strings, either by streaming a file's bytes
 * or by hashing a string's bytes.
 */
package com.elberio.utils.hash

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

public fun md5File(file: File): String{
    val md = MessageDigest.getInstance("MD5")
    file.inputStream().use {fisInputStream->
        val buffer = ByteArray(8192)
        var n: Int = 0
        // read returns -1 only at end of stream; each other count is assigned to n so that only
        // the bytes just filled are hashed.
        while((fisInputStream.read(buffer).also { n = it}!= -1)){
            md.update(buffer, 0,n)
        }
    }
    val md5 = md.digest()
    // "%02x" formats each signed byte as two unsigned hex digits (for example -1 becomes "ff"), so
    // 16 bytes give 32 characters.
    return md5.fold(""){agg,byte->
        agg+"%02x".format(byte)
    }
}

public fun md5String(str: String): String{
    val md = MessageDigest.getInstance("MD5")
    // The signum of 1 keeps the number non-negative, and toString(16) drops leading zero digits,
    // so padStart restores them. A digest that starts with 0x0a would otherwise begin with "a".
    return BigInteger(1, md.digest(str.toByteArray())).toString(16).padStart(32, '0')
}
