// Stand-in for android-startup's configuration (not served): at LoggerLevel.DEBUG StartupManager logs each
// startup it creates; with statistics on, also how long each took.
package com.rousetime.android_startup.model

enum class LoggerLevel { NONE, DEBUG }

class StartupConfig private constructor(val loggerLevel: LoggerLevel, val openStatistics: Boolean) {
    class Builder {
        private var loggerLevel = LoggerLevel.NONE
        private var openStatistics = false

        fun setLoggerLevel(level: LoggerLevel) = apply { loggerLevel = level }
        fun setOpenStatistics(open: Boolean) = apply { openStatistics = open }
        fun build() = StartupConfig(loggerLevel, openStatistics)
    }
}
