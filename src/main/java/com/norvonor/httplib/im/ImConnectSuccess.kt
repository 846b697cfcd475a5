package com.norvonor.httplib.im

/**
 * im连接成功
 *
 */
class ImConnectSuccess {
}
