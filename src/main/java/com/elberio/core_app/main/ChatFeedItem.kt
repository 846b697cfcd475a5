/*
 * Mutable holder for one chat feed entry, with equality and hashing over all six fields.
 */
package com.elberio.core_app.main

class ChatFeedItem {
    var channelId: Long = 0L

    var itemId: Long = 0L

    /**
     * The four lateinit strings must be assigned before toString, equals or hashCode runs, since
     * each reads them and an unset one throws UninitializedPropertyAccessException.
     */
    lateinit var channelName: String

    lateinit var avatar: String

    lateinit var message: String

    lateinit var time: String

    override fun toString(): String {
        return "ChatFeedItem(cid=$channelId, id=$itemId, chname=$channelName, " +
                "avator=$avatar, msg=$message, time=$time)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatFeedItem) return false
        if (channelId != other.channelId) return false
        if (itemId != other.itemId) return false
        if (channelName != other.channelName) return false
        if (avatar != other.avatar) return false
        if (message != other.message) return false
        if (time != other.time) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, over the same fields equals
        // compares, so equal items hash equally.
        var result = channelId.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + channelName.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }
}
