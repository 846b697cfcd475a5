// Stand-in for Tencent COS transfers (com.tencent.cos.xml.transfer): an upload copies the file
// into the local bucket folder at once; listeners set later hear the outcome when they are set.
package com.tencent.cos.xml.transfer

import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload
import java.io.File

enum class TransferState { WAITING, IN_PROGRESS, COMPLETED, FAILED }

fun interface TransferStateListener {
    fun onStateChanged(state: TransferState)
}

fun interface InitMultipleUploadListener {
    fun onSuccess(initiateMultipartUpload: InitiateMultipartUpload)
}

class TransferConfig private constructor() {
    class Builder {
        fun build() = TransferConfig()
    }
}

class TransferManager(private val service: CosXmlSimpleService, val config: TransferConfig) {
    /**
     * The uploadId is ignored, where COS uses it to resume an earlier multipart upload.
     */
    fun upload(bucket: String, cosPath: String, srcPath: String, uploadId: String?): COSXMLUploadTask {
        val request = CosXmlRequest(bucket, cosPath)
        val dest = File(File(service.root, bucket), cosPath)
        val error = try {
            service.credentialProvider.getCredentials()
            File(srcPath).copyTo(dest, overwrite = true)
            null
        } catch (e: Exception) {
            CosXmlClientException("upload $srcPath failed", e)
        }
        return COSXMLUploadTask(request, dest, error)
    }
}

class COSXMLUploadTask(
    private val request: CosXmlRequest,
    private val dest: File,
    private val error: CosXmlClientException?,
) {
    class COSXMLUploadTaskResult(accessUrl: String) : CosXmlResult(accessUrl) {
        override fun toString() = "COSXMLUploadTaskResult($accessUrl)"
    }

    /** Whole-file uploads only, so no multipart upload is ever started. */
    fun setInitMultipleUploadListener(listener: InitMultipleUploadListener) {}

    fun setCosXmlProgressListener(listener: CosXmlProgressListener) {
        // Progress is reported once, at the full length, where COS reports it repeatedly as the
        // upload goes on.
        if (error == null) listener.onProgress(dest.length(), dest.length())
    }

    fun setCosXmlResultListener(listener: CosXmlResultListener) {
        if (error == null) listener.onSuccess(request, COSXMLUploadTaskResult(dest.toURI().toString()))
        else listener.onFail(request, error, null)
    }

    fun setTransferStateListener(listener: TransferStateListener) {
        // Only the final state is given, where COS also passes through WAITING and IN_PROGRESS.
        listener.onStateChanged(if (error == null) TransferState.COMPLETED else TransferState.FAILED)
    }
}
