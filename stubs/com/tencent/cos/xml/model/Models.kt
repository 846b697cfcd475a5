// Stand-in for Tencent COS request/result models (com.tencent.cos.xml.model).
package com.tencent.cos.xml.model

open class CosXmlRequest(val bucket: String, val cosPath: String) {
    override fun toString() = "CosXmlRequest($bucket/$cosPath)"
}

open class CosXmlResult(val accessUrl: String)
