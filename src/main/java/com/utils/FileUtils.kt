/*
 * File helpers that turn paths into Files, create directories, Base64-encode file contents and
 * write bitmaps or raw bytes to disk. The path overloads turn a null or empty path into a null
 * File, and the File overloads then return false or null. Caught I/O errors are logged or printed
 * and turned into a false or null result. The writing methods delete an existing target file
 * before writing the new one.
 */
package com.utils

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {

    /**
     * 判断文件是否存在
     */
    fun isFileExists(filePath: String?): Boolean {
        return isFileExists(getFileByPath(filePath))
    }

    /**
     * 根据文件path获取对应文件
     */
    fun getFileByPath(filePath: String?): File? {
        // TextUtils.isEmpty treats null and "" alike, so both give a null File.
        return if (TextUtils.isEmpty(filePath)) null else File(filePath)
    }

    fun isFileExists(file: File?): Boolean {
        return file != null && file.exists()
    }

    /**
     * 根据path创建文件夹
     */
    fun createOrExistsDir(dirPath: String?): Boolean {
        return createOrExistsDir(getFileByPath(dirPath))
    }

    /**
     * 存在或者创建文件夹
     */
    fun createOrExistsDir(file: File?): Boolean {
        // Returns true for an existing directory and false for an existing regular file; otherwise
        // it returns what mkdirs returns, which also creates any missing parent directories.
        return if (file != null) if (file.exists()) file.isDirectory else file.mkdirs() else false
    }

    /**
     * 将文件转换为Base64
     */
    fun fileToBase64(path: String?): String? {
        if (TextUtils.isEmpty(path)) return null
        return fileToBase64(File(path))
    }

    /**
     * The buffer is sized by available() and filled by one read, and only the count that read
     * returns is encoded; NO_WRAP keeps the output free of line breaks, and an empty file gives an
     * empty string.
     */
    fun fileToBase64(file: File?): String? {
        var base64: String? = null
        var `in`: InputStream? = null
        try {
            `in` = FileInputStream(file)
            val bytes = ByteArray(`in`.available())
            val length = `in`.read(bytes)
            base64 = Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // The finally block closes the stream after both success and caught failures; an
                // error while closing is only printed.
                `in`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return base64
    }

    /**
     * Bitmap保存成图片
     */
    fun saveBitmap(bitmap: Bitmap?, outFile: File): Boolean {
        if (bitmap != null) {
            if (outFile.exists()) {
                outFile.delete()
            }
            try {
                val os = FileOutputStream(outFile)
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                    os.flush()
                    os.close()
                    Log.e("APPTAG", "saveBitmap--成功")
                    // true is returned only when compress reports success.
                    return true
                }
                os.close()
            } catch (e: FileNotFoundException) {
                Log.e("APPTAG", "saveBitmap--FileNotFoundException--", e)
            } catch (e: IOException) {
                Log.e("APPTAG", "saveBitmap--IOException--", e)
            }
        }
        return false
    }

    /**
     * Bitmap保存成图片
     * @param dirPath  文件夹路径
     * @param fileName 文件名字
     */
    fun saveBitmap(bitmap: Bitmap?, dirPath: String?, fileName: String?): Boolean {
        // Nothing is written unless dirPath names a directory that exists or can be created.
        if (bitmap != null && createOrExistsDir(dirPath)) {
            val file = File(dirPath, fileName)
            return saveBitmap(bitmap, file)
        }
        return false
    }

    /**
     * Bitmap保存成图片
     * @param dirPath  文件夹路径
     * @param fileName 文件名字
     */
    fun saveBitmap(buff: ByteArray?, dirPath: String?, fileName: String?): Boolean {
        if (buff != null && createOrExistsDir(dirPath)) {
            val file = File(dirPath, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                val os = FileOutputStream(file)
                os.write(buff)
                os.flush()
                os.close()
                return true
            } catch (e: FileNotFoundException) {
                Log.e("APPTAG", "saveBitmap--FileNotFoundException--", e)
            } catch (e: IOException) {
                Log.e("APPTAG", "saveBitmap--IOException--", e)
            }
        }
        return false
    }
}
