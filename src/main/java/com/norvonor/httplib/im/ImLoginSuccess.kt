package com.norvonor.httplib.im

/**
 * im登录成功
 *
 */
class ImLoginSuccess {
}
