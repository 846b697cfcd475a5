// Stand-in for Tencent COS (com.tencent.cos.xml.model.tag): the id of a multipart upload.
package com.tencent.cos.xml.model.tag

data class InitiateMultipartUpload(val uploadId: String)
