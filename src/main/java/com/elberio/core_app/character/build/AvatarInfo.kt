/*
 * Holds an avatar's URL, remote filename and local path as one immutable value.
 */
package com.elberio.core_app.character.build

data class AvatarInfo(
    val url: String = "",
    val remoteFilename: String = "",
    val localPath: String = "",
)
