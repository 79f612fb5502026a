package com.valvoza.base.download

import app.file.util.makeDirectory
import app.download.AesFileCipher
import app.log.logStack
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.util.UUID
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object XeDownloadEncrypt {
    private var downloadDirCache: EncryptDir? = null

    // Files queued here are encrypted one after another on the IO dispatcher.
    private val saveChannel: Channel<File> by
        ConsumerChannelLazy<File>(Channel.UNLIMITED, GlobalScope, Dispatchers.IO) {
            try {
                encryptFile(it.path)
            } catch (e: Throwable) {
                logStack(e)
            }
        }

    private fun createDownloadDir(): EncryptDir {
        return EncryptDir(
            File(
                    (PathUtils.getExternalStoragePath() + File.separator) + "Download/"
                ).makeDirectory()
        )
    }

    private fun encryptFile(unencryptedPath: String) {
        if (unencryptedPath.needEncrypt()) {
            val inputFile = File(unencryptedPath)
            val outputFile = "$unencryptedPath.encrypted"
            run {
                try {
                    AesFileCipher.encryptFile(
                        unencryptedPath,
                        outputFile,
                        SecretKeySpec("PLACEHOLDER_KEY!".toByteArray(Charsets.UTF_8), "AES"),
                        IvParameterSpec("PLACEHOLDER_KEY!".toByteArray(Charsets.UTF_8)),
                        "AES/CTR/NoPadding"
                    )
                    if (inputFile.exists()) {
                        inputFile.delete()
                    }
                } catch (e: Throwable) {
                    logStack(e)
                }
            }
        }
    }

    private inline fun getDownloadDir(): EncryptDir {
        downloadDirCache ?: synchronized(this) {
            downloadDirCache ?: createDownloadDir().also {
                downloadDirCache = it
            }
        }
        return downloadDirCache!!
    }

    private inline fun String.needEncrypt(): Boolean {
        return (endsWith(".mp3", true) || endsWith(".mp4", true)) && File(this).exists()
    }

    fun deleteEncryptFile(filePath: String) {
        val encryptFilePath = "$filePath.encrypted"
        val file = File(encryptFilePath)
        if (file.exists()) {
            file.delete()
        }
    }

    fun flush() {
        getDownloadDir().listMediaFiles().forEach {
            saveChannel.trySend(it)
        }
    }

    fun getDownloadPath(subffix: String): String {
        return getDownloadDir().file.path + File.separator +
                "${UUID.randomUUID()}$subffix"
    }

    fun getEncryptFileState(downloadFile: String) =
        when {
            FileUtils.isFileExists(downloadFile) -> ENCRYPTState.FINISH_UNENCRYPT
            FileUtils.isFileExists("$downloadFile.encrypted") -> ENCRYPTState.ENCRYPTED
            else -> ENCRYPTState.NOT_EXIST
        }

    fun getSubffixByPath(filePath: String): String {
        return run {
            when {
                filePath.endsWith(".mp4", true) -> ".mp4"
                filePath.endsWith(".m3u8", true) -> ".m3u8"
                filePath.endsWith(".m4a", true) -> ".m4a"
                filePath.endsWith(".mp3", true) -> ".mp3"
                else -> ".mp3"
            }
        }
    }

    fun submit(unencryptedFile: String) {
        if (unencryptedFile.needEncrypt()) saveChannel.trySend(File(unencryptedFile))
    }
}
