package com.norvonor.httplib.im

/**
 * 上传日志
 */
class ImUploadLog {

}
