/*
 * Drives the "#uploadlogs#" command from start to finish. It logs a user in, writes a marker line
 * through EasyLog and submits the command through CharacterSearchViewModel. It then polls the
 * bucket directory under the app's filesDir until one file there matches the same-named zip in the
 * log directory in length. Finally it checks the zip's name against the uid, and its phoneinfo.txt
 * and ata.xlog entries against the uid and the marker.
 */
package com.elberio.core_app.utils

import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.main.CharacterSearchViewModel
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.s3.S3Helper
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import java.io.File
import java.util.zip.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The `#uploadlogs#` search command zips the log directory and uploads it to the log bucket. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun uploadLogsCommandStoresTheZippedLogDirectoryInTheLogBucket() {
        val retrofit = BackendSession.start()
        val uid = BackendSession.login("13800000005").uid
        // The marker is logged before the search runs so that it is already in ata.xlog when the
        // directory is zipped.
        EasyLog.log("before the upload", 4)
        val vm = CharacterSearchViewModel(
            ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideCommonApi(retrofit),
            ApiResp.provideDlcApi(retrofit), ApiResp.provideMemoryBallApi(retrofit),
        )

        vm.searchText.value = "#uploadlogs#"
        vm.search(isAuto = false)
        // The search text must already be empty when search returns.
        assertEquals("", vm.searchText.value)

        // The bucket's copy is whole once it is as long as the zip left in the log directory.
        val bucket = File(BackendSession.app.filesDir, "cos/${S3Helper.bucket}/${S3Helper.basePath}")
        var uploaded: File? = null
        BackendSession.waitFor("the uploaded zip") {
            // singleOrNull yields null while the bucket holds no file or more than one, so the
            // wait keeps polling in both cases.
            uploaded = bucket.listFiles()?.singleOrNull()
            uploaded?.let { it.length() > 0 && it.length() == File(AppEnv.dirs.logDir, it.name).length() } == true
        }
        val zip = uploaded!!
        // For example, uid 1001 must give a name starting "1001_" and ending ".zip".
        assertTrue(zip.name, zip.name.startsWith("${uid}_") && zip.name.endsWith(".zip"))
        ZipFile(zip).use { entries ->
            val info = entries.getInputStream(entries.getEntry("log/phoneinfo.txt")).reader().readText()
            assertTrue(info, info.contains("uid:$uid\n"))
            val log = entries.getInputStream(entries.getEntry("log/ata.xlog")).reader().readText()
            assertTrue(log.contains("before the upload"))
        }
    }
}
