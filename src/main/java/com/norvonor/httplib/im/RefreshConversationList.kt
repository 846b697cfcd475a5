/*
 * Declares an empty class with no members, state or behavior.
 */
package com.norvonor.httplib.im

class RefreshConversationList {

}
