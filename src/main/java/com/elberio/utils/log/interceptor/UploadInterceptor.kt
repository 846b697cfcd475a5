/*
 * Uploads a matching batch's value through the pipeline on a background coroutine. Only when the
 * upload returns true are the batch's keys removed from SinkInterceptor's MMKV store. The chain is
 * not continued.
 */
package com.elberio.utils.log.interceptor

import com.elberio.utils.log.Chain
import com.elberio.utils.log.Interceptor
import com.elberio.utils.log.Pipeline
import com.elberio.utils.log.model.LogBatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 上传拦截器
 * 负责将日志批量上传并删除已上传的日志
 * @param LOG 原始日志类型
 * @param LOGS 批量日志类型
 */
class UploadInterceptor<LOG, LOGS>(private val pipeline: Pipeline) : Interceptor<LogBatch<LOGS>>() {

    /**
     * SupervisorJob keeps one failed upload from cancelling the scope, so later batches can still
     * launch.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    override fun log(tag: String, logs: LogBatch<LOGS>, priority: Int, chain: Chain, vararg args: Any) {
        when {
            predicate(logs) -> scope.launch {
                if (pipeline.upload(logs.value)) {
                    SinkInterceptor.mmkv.removeValuesForKeys(logs.keys.toTypedArray())
                }
            }
        }
    }
}
