// Stand-in for android-startup's StartupManager (not served). start() creates every added startup after those
// it depends on (a dependency that was not added is an error): those asking for the main thread run there in
// dependency order, the others on background threads; await() blocks until every startup that
// waitOnMainThread() and runs off the main thread has finished.
package com.rousetime.android_startup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.rousetime.android_startup.model.LoggerLevel
import com.rousetime.android_startup.model.StartupConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class StartupManager private constructor(
    private val context: Context,
    private val startups: List<Startup<*>>,
    private val config: StartupConfig?,
) {
    private val awaited = CountDownLatch(startups.count { !it.callCreateOnMainThread() && it.waitOnMainThread() })

    fun start(): StartupManager {
        val byClass: Map<Class<*>, Startup<*>> = startups.associateBy { it.javaClass }
        val done = startups.associateWith { CountDownLatch(1) }
        val ordered = LinkedHashSet<Startup<*>>()
        fun visit(s: Startup<*>, path: List<Startup<*>>) {
            check(s !in path) { "startup dependency cycle at ${s.javaClass.name}" }
            if (s in ordered) return
            depsOf(s, byClass).forEach { visit(it, path + s) }
            ordered += s
        }
        startups.forEach { visit(it, emptyList()) }
        // Off the main thread, start() in this stub posts the main-thread startups to the main
        // looper and returns before they run, unlike android-startup, whose start() throws unless
        // it is called on the main thread.
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        for (s in ordered) {
            val task = Runnable {
                try {
                    depsOf(s, byClass).forEach { done.getValue(it).await() }
                    val begin = SystemClock.elapsedRealtime()
                    s.create(context)
                    log(s, SystemClock.elapsedRealtime() - begin)
                } finally {
                    done.getValue(s).countDown()
                    if (!s.callCreateOnMainThread() && s.waitOnMainThread()) awaited.countDown()
                }
            }
            when {
                !s.callCreateOnMainThread() -> executor.execute(task)
                onMain -> task.run()
                else -> Handler(Looper.getMainLooper()).post(task)
            }
        }
        return this
    }

    fun await() = awaited.await()

    private fun depsOf(s: Startup<*>, byClass: Map<Class<*>, Startup<*>>) =
        s.dependencies().orEmpty().map { byClass[it] ?: error("${s.javaClass.name} depends on ${it.name}, which was not added") }

    private fun log(s: Startup<*>, millis: Long) {
        if (config?.loggerLevel != LoggerLevel.DEBUG) return
        Log.d("StartupManager", "${s.javaClass.simpleName} created on ${Thread.currentThread().name}" +
            if (config.openStatistics) " in $millis ms" else "")
    }

    class Builder {
        private val startups = mutableListOf<Startup<*>>()
        private var config: StartupConfig? = null

        fun addStartup(startup: Startup<*>) = apply { startups += startup }
        fun setConfig(config: StartupConfig) = apply { this.config = config }
        fun build(context: Context) = StartupManager(context, startups.toList(), config)
    }

    private companion object {
        val executor = Executors.newCachedThreadPool { Thread(it, "startup").apply { isDaemon = true } }
    }
}
