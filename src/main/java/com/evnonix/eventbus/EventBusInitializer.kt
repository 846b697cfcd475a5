/*
 * Holds the Application and optional logger for the event bus; init must run before application is
 * read.
 */
package com.evnonix.eventbus

import android.app.Application
import com.evnonix.eventbus.util.ILogger

object EventBusInitializer {
    lateinit var application: Application
        private set
    var logger: ILogger? = null
        private set

    fun init(application: Application, logger: ILogger?) {
        this.application = application
        this.logger = logger
    }
}
