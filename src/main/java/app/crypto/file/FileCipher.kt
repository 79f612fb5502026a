/*
 * Encrypts or decrypts a whole file with AES under a fixed key built from a constant string,
 * copying data in 1024-byte chunks. Encryption wraps the input stream in a CipherInputStream,
 * while decryption wraps the output stream in a CipherOutputStream. Both print a message, return
 * success as a Boolean, and close every stream in finally, ignoring errors on close.
 */
package app.crypto.file

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.SecretKeySpec

object FileCipher {


       /**
        * Its bytes are used directly as the key, so their length must be a valid AES key size.
        */
       const val SECRET_KEY = "AES_KEY_16_BYTES"

       const val ALGORITHM = "AES"

    fun decryptFile(srcFileName: String, destFileName: String): Boolean {
        var cos: CipherOutputStream? = null
        var fis: InputStream? = null
        var fos: OutputStream? = null
        try {
            val distFile = File(destFileName)
            if (!distFile.exists()) {
                distFile.createNewFile()
            }
            fis = FileInputStream(srcFileName)
            fos = FileOutputStream(destFileName)

            val key = SecretKeySpec(SECRET_KEY.toByteArray(), ALGORITHM)
            // Only the algorithm name is given, so the provider's default mode and padding apply,
            // and both methods rely on getting the same ones.
            val cipher = Cipher.getInstance(ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, key)
            cos = CipherOutputStream(fos, cipher)

            var result: Int
            val buffer = ByteArray(1024)
            // The loop ends when read returns -1 at end of stream. For example, a 3000-byte file
            // takes three passes of 1024, 1024 and 952 bytes.
            while (fis.read(buffer).also { result = it } > 0) {
                cos.write(buffer, 0, result)
            }
            // Closing finishes the cipher and writes the last block before success is reported.
            cos.close()
            println("文件${srcFileName}解密完成，解密后的文件是:${destFileName}")
            return true
        } catch (e: Exception) {
            println("解密文件${srcFileName}出现异常")
            e.printStackTrace()
            return false
        } finally {
            try {
                cos?.close()
            } catch (e: IOException) {
            }
            try {
                fis?.close()
            } catch (e: IOException) {
            }
            try {
                fos?.close()
            } catch (e: IOException) {
            }
        }
    }

    fun encryptFile(srcFileName: String, destFileName: String): Boolean {
        var cis: CipherInputStream? = null
        var fos: OutputStream? = null
        var fis: InputStream? = null
        try {
            val disFile = File(destFileName)
            if (!disFile.exists()) {
                disFile.createNewFile()
            }

            fis = FileInputStream(srcFileName)
            fos = FileOutputStream(destFileName)
            val key = SecretKeySpec(SECRET_KEY.toByteArray(), ALGORITHM)
            val cipher = Cipher.getInstance(ALGORITHM)
            cipher.init(Cipher.ENCRYPT_MODE, key)

            cis = CipherInputStream(fis, cipher)
            var result: Int
            val buffer = ByteArray(1024)
            // When the source ends, CipherInputStream finishes the cipher, so the padded final
            // block arrives through read like any other chunk.
            while (cis.read(buffer).also { result = it } > 0) {
                fos.write(buffer, 0, result)
            }
            println("文件${srcFileName}加密完成，加密后的文件是:${destFileName}")
            return true
        } catch (e: Exception) {
            println("加密文件${srcFileName}出现异常")
            e.printStackTrace()
            return false
        } finally {
            try {
                cis?.close()
            } catch (e: IOException) {
            }
            try {
                fis?.close()
            } catch (e: IOException) {
            }

            try {
                fos?.close()
            } catch (e: IOException) {
            }
        }
    }
}
