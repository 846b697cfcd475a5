/*
 * Uploads a local file to a fixed Tencent COS bucket using temporary credentials fetched from the
 * backend. uploadFile asks CommonApi for an ApplogToken on the IO dispatcher. A failed request is
 * reported through onResult(false, message). A successful one is wrapped in
 * AtaSessionCredentialProvider and handed to upload. upload builds a new COS service and
 * TransferManager on each call, starts the transfer, and attaches listeners that report progress,
 * state and outcome only to the log.
 */
package com.elberio.core_data.s3

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.data.ApplogToken
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * S3 上传文件 Helper
 */
class S3Helper(private val api: CommonApi) {

    /**
     * 临时凭证创建
     */
    class AtaSessionCredentialProvider(val token: ApplogToken) : BasicLifecycleCredentialProvider() {
        /**
         * Builds credentials from the single token passed at construction, so every refresh yields
         * the same id, key, session token and validity window.
         */
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            return SessionQCloudCredentials(token.tmpId, token.tmpKey, token.token, token.startTime, token.expireTime)
        }
    }

    /**
     * Region, bucket and path prefix shared by every upload.
     */
    companion object {
        val region = "ap-beijing"
        val bucket = "app-logs-YOUR_APP_ID"
        val basePath = "applogs/android"
    }

    /**
     * 上传文件
     * @param srcPath 本地文件路径
     * @param destFilename 云端文件名称
     * @param provider 云端文件存储凭证
     */
    private suspend fun upload(srcPath: String, destFilename: String, provider: AtaSessionCredentialProvider) {
        // Builds the service and starts the transfer off the caller's thread.
        withContext(Dispatchers.IO) {
            val serviceConfig: CosXmlServiceConfig =
                CosXmlServiceConfig.Builder().setRegion(region).isHttps(true).builder()
            val cosXmlService = CosXmlSimpleService(AppEnv.context, serviceConfig, provider)

            val transferConfig = TransferConfig.Builder().build()
            val transferManager = TransferManager(cosXmlService, transferConfig)
            // Objects land under basePath; e.g. destFilename "app.log" gives
            // "applogs/android/app.log".
            val cosPath = "$basePath/$destFilename"
            val uploadTask = transferManager.upload(bucket, cosPath, srcPath, null)
            uploadTask.setInitMultipleUploadListener { uploadId: InitiateMultipartUpload ->
                EasyLog.log("setInitMultipleUploadListener uploadId=$uploadId", 4)
            }
            uploadTask.setCosXmlProgressListener { complete: Long, target: Long ->
                EasyLog.log("CosXmlProgressListener complete=$complete, target=$target ")
            }
            // The block returns as soon as the listeners are attached, so upload does not wait for
            // these callbacks.
            uploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                    val uploadResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                    EasyLog.log("upload $srcPath success. $uploadResult")
                }

                override fun onFail(
                    request: CosXmlRequest,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    EasyLog.log("onFail path=$srcPath, request=$request, client=$clientException, service=$serviceConfig", 6)
                    clientException?.let { EasyLog.log(it, 6) }
                    serviceException?.let { EasyLog.log(it, 6) }

                    // Prints the client exception's stack trace when there is one, otherwise the
                    // service exception's.
                    clientException?.printStackTrace() ?: run { serviceException!!.printStackTrace() }
                }
            })
            uploadTask.setTransferStateListener { state: TransferState ->
                EasyLog.log("TransferState $state")
            }
        }
    }

    suspend fun uploadFile(srcPath: String, destFilename: String, onResult: (Boolean, String) -> Unit = { _, _ -> }) {
        withContext(Dispatchers.IO) {
            // Each call fetches a fresh token; nothing is cached between uploads.
            val r = api.getApplogToken()
            when (r) {
                is HttpResult.Failure -> {
                    // The default onResult ignores this report, so a caller must pass its own to
                    // learn of the failure.
                    onResult(false, r.message)
                }

                is HttpResult.Success -> {
                    val provider = AtaSessionCredentialProvider(r.data)
                    upload(srcPath, destFilename, provider)
                }
            }
        }
    }
}
