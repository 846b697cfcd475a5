/*
 * Stores each matching Log's content, encoded by the pipeline, in the default MMKV under the log's
 * id, then continues the chain. UploadInterceptor removes these keys after a successful upload.
 */
package com.elberio.utils.log.interceptor

import com.elberio.utils.log.Chain
import com.elberio.utils.log.Interceptor
import com.elberio.utils.log.Pipeline
import com.elberio.utils.log.model.Log
import com.tencent.mmkv.MMKV

/**
 * 持久化拦截器
 * 将日志消息编码并存储到 MMKV
 * @param LOG 原始日志类型
 */
class SinkInterceptor<LOG>(private val pipeline: Pipeline) : Interceptor<Log<LOG>>() {

    companion object {
        /**
         * The instance is resolved on first access and shared with UploadInterceptor.
         */
        private val mmkvLazy = lazy { MMKV.defaultMMKV() }
        val mmkv get() = mmkvLazy.value

    }

    override fun log(tag: String, message: Log<LOG>, priority: Int, chain: Chain, vararg args: Any) {
        if (predicate(message)) mmkv.encode(message.id, pipeline.encode(message.content))
        // The extra args are not forwarded here.
        chain.proceed(tag, message, priority)
    }
}
