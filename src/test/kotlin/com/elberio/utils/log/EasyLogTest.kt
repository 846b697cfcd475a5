/*
 * Checks that a line logged through EasyLog reaches ata.xlog under AppEnv.dirs.logDir, and that a
 * line below the record level does not. setupSimpleZLogBuilder(EasyLog) wires EasyLog up and the
 * record level is set to INFO. A map is then logged at WARN and a debug line after it.
 * EncryptXlog.close() runs before the file is read.
 */
package com.elberio.utils.log

import android.app.Application
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import com.elberio.utils.AppEnv
import com.elberio.utils.log.xlog.EncryptXlog
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EasyLogTest {
    @Test
    fun lineRunsTheChainToTheLogFile() {
        AppEnv.context = ApplicationProvider.getApplicationContext<Application>()
        setupSimpleZLogBuilder(EasyLog)
        // The application's LogStartUp has already set the levels for its build.
        EasyLog.setRecordLevel(Log.INFO)

        EasyLog.log(mapOf("uid" to 42), Log.WARN)
        EasyLog.debug("below the record level")
        // The file is read only after close, so every line logged above has been handled by then.
        EncryptXlog.close()

        val written = File(AppEnv.dirs.logDir, "ata.xlog").readText()
        // Log.WARN is 5 in android.util.Log, hence the "5/EasyLog" prefix. The map is written as a
        // block over several lines.
        assertTrue(written, written.contains("5/EasyLog: {\n    uid = 42\n}"))
        assertFalse(written.contains("below the record level"))
    }
}
