/*
 * Decrypts or encrypts a whole file by streaming it through a javax.crypto Cipher in 1 MiB chunks,
 * using a key, IV and transformation string the caller supplies. Both methods return true on
 * success and false after printing any exception, and close their streams in finally. The two
 * methods mirror each other: decryption wraps the source in a CipherInputStream and copies
 * plaintext out, while encryption wraps the destination in a CipherOutputStream and copies
 * plaintext in.
 */
package app.download

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesFileCipher {

    /**
     * The destination is opened, and so created or truncated, before the cipher is set up, so a
     * failure can leave a partial or empty file behind.
     */
    fun decryptFile(srcFileName: String, destFileName: String, keySpec: SecretKeySpec,
                            ivParameterSpec: IvParameterSpec, aesTransformation: String): Boolean {
        var encryStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var cipherInputStream: CipherInputStream? = null
        try {
            // 获取加密文件的流
            encryStream = FileInputStream(srcFileName)
            // 新建输出文件的流
            outputStream = FileOutputStream(destFileName)
            // 获取AES加密解密实例，并设置秘钥、模式
            val cipher = Cipher.getInstance(aesTransformation)
            cipher?.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)
            // 获取密码分装流
            cipherInputStream = CipherInputStream(encryStream, cipher)
            // 创建一个缓冲区
            val buffer = ByteArray(0x100000)
            // read returns -1 at end of stream, and the loop also stops on a zero-length read;
            // writing only r bytes keeps stale buffer data out of the last, shorter chunk.
            var r: Int
            // 读取文件内容
            while (cipherInputStream.read(buffer).also { r = it } > 0) {
                // 解密后的内容写入输出流
                outputStream.write(buffer, 0, r)
            }
            // Returning from inside try still runs finally, so the streams are closed before the
            // caller receives true.
            return true
        } catch (e: Exception) {
            // Any failure ends here, such as a missing file, an unknown transformation or a bad
            // key or IV, and the method then returns false.
            e.printStackTrace()
        } finally {
            try {
                encryStream?.close()
                outputStream?.close()
                cipherInputStream?.close()
            } catch (ignore: IOException) {
            }
        }
        return false
    }

    fun encryptFile(srcFileName: String, destFileName: String, keySpec: SecretKeySpec,
                            ivParameterSpec: IvParameterSpec, aesTransformation: String): Boolean {
        var encryStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var cipherOutputStream: CipherOutputStream? = null
        try {
            // 获取源文件的流
            encryStream = FileInputStream(srcFileName)
            // 新建输出文件的流
            outputStream = FileOutputStream(destFileName)
            // 获取AES加密解密实例，并设置秘钥、模式
            val cipher = Cipher.getInstance(aesTransformation)
            cipher?.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
            // 获取密码分装流
            cipherOutputStream = CipherOutputStream(outputStream, cipher)
            // 创建一个缓冲区
            val buffer = ByteArray(0x100000)
            var r: Int
            // 读取文件内容
            while (encryStream.read(buffer).also { r = it } > 0) {
                // 加密文件写入输出流
                cipherOutputStream.write(buffer, 0, r)
            }
            // Closing the cipher stream finishes the cipher and writes out the bytes it still
            // holds, so this happens before true is returned; finally then closes it again.
            cipherOutputStream.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                encryStream?.close()
                outputStream?.close()
                cipherOutputStream?.close()
            } catch (ignore: IOException) {
            }
        }
        return false
    }
}
