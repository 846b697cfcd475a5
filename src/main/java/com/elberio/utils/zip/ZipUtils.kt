package com.elberio.utils.zip

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 压缩文件
 *
 * @param srcFile   源文件夹
 * @param zipFile   打包完成后的文件名
 */
@Synchronized
fun compressToZip(srcFile: File, zipFile: File?) {
    // Any error is printed and swallowed, so the caller gets no signal of failure.
    try {
        val zipOutputStream = ZipOutputStream(FileOutputStream(zipFile))
        // Entry names are relative to srcFile's parent, so the archive root is srcFile's own name,
        // e.g. /a/logs gives entries like logs/x.txt.
        addToZip(srcFile.parent + File.separator, srcFile.name, zipOutputStream)
        zipOutputStream.finish()
        zipOutputStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 递归压缩文件夹
 */
@Throws(IOException::class)
fun addToZip(folderString: String?, fileString: String?, zipOutputSteam: ZipOutputStream?) {
    if (zipOutputSteam == null)
        return
    val file = File(folderString + fileString)
    if (file.isFile) {
        // Every .zip file is skipped, including the output archive if it lies inside srcFile.
        if (file.name!!.endsWith(".zip"))
            return
        val zipEntry = ZipEntry(fileString)
        val inputStream = FileInputStream(file)
        zipOutputSteam.putNextEntry(zipEntry)
        val buffer = ByteArray(4096)
        while (true) {
            val length = inputStream.read(buffer)
            if (length == -1) break
            zipOutputSteam.write(buffer, 0, length)
        }
        inputStream.close()
        zipOutputSteam.closeEntry()
    } else {
        val fileList = file.list()
        // 如果没有子文件, 则添加进去即可
        if (fileList.size <= 0) {
            // The trailing separator makes the entry an empty directory.
            val zipEntry = ZipEntry(fileString + File.separator)
            zipOutputSteam.putNextEntry(zipEntry)
            zipOutputSteam.closeEntry()
        }
        // 如果有子文件, 遍历子文件
        for (item in fileList) {
            addToZip(folderString, fileString + File.separator + item, zipOutputSteam)
        }
    }
}
