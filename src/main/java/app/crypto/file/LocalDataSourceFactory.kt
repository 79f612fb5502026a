/*
 * Each created source wraps a default source and chooses per open: a path ending in .encrypted is
 * read through RandomAccessFile and decrypted in place, and anything else is passed to the wrapped
 * source. The fields hold one open encrypted read, and a non-null file is what sends read and
 * close down the encrypted path. open comes before read, and close clears the state so the same
 * source can be opened again.
 */
package app.crypto.file

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.TransferListener
import java.io.RandomAccessFile
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Sources for files on this device: a download kept encrypted (`….encrypted`, AES/CTR with the key and IV
 * XeDownloadEncrypt writes it with) is read decrypted from any position; any other uri goes to the default
 * sources over [baseFactory].
 */
class LocalDataSourceFactory(context: Context, listener: TransferListener?, baseFactory: DataSource.Factory) :
    DataSource.Factory {
    private val defaultFactory = DefaultDataSourceFactory(context, listener, baseFactory)

    override fun createDataSource(): DataSource = EncryptedFileDataSource(defaultFactory.createDataSource())

    private class EncryptedFileDataSource(private val other: DataSource) : DataSource {
        private var file: RandomAccessFile? = null
        private var cipher: Cipher? = null
        private var uri: Uri? = null
        private var bytesLeft = 0L

        override fun addTransferListener(transferListener: TransferListener) = other.addTransferListener(transferListener)

        override fun open(dataSpec: DataSpec): Long {
            val path = dataSpec.uri.path
            // A plain open clears uri so getUri falls back to the wrapped source.
            if (path == null || !path.endsWith(".encrypted")) return other.open(dataSpec).also { uri = null }
            uri = dataSpec.uri
            val raf = RandomAccessFile(path, "r").also { file = it }
            // Reading starts at the requested byte, so a seek does not read the bytes before it.
            raf.seek(dataSpec.position)
            // CTR: the counter of the block holding the position, then the keystream bytes before it inside that block.
            val counter = KEY.copyOf()
            // CTR uses one counter value per 16-byte block: position 40 is in block 2, and its 8
            // earlier bytes are discarded below.
            var carry = dataSpec.position / 16
            // Adds the block number to the starting counter, a copy of KEY, as one big-endian
            // 128-bit number, from the last byte up: a last byte of 0xff plus 2 becomes 0x01 and
            // carries 1 into the byte before.
            for (i in 15 downTo 0) {
                val sum = (counter[i].toInt() and 0xff) + (carry and 0xff)
                counter[i] = sum.toByte()
                carry = (carry ushr 8) + (sum ushr 8)
            }
            cipher = Cipher.getInstance("AES/CTR/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY, "AES"), IvParameterSpec(counter))
                update(ByteArray((dataSpec.position % 16).toInt()))
            }
            val available = raf.length() - dataSpec.position
            // LENGTH_UNSET reads to the end, and a longer request is cut to what the file holds:
            // position 100 in a 1000-byte file gives 900.
            bytesLeft = if (dataSpec.length == C.LENGTH_UNSET.toLong()) available else minOf(dataSpec.length, available)
            return bytesLeft
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            val raf = file ?: return other.read(buffer, offset, length)
            if (bytesLeft == 0L) return C.RESULT_END_OF_INPUT
            // Never asks for more than bytesLeft, so a bounded request stops at its length.
            val read = raf.read(buffer, offset, minOf(length.toLong(), bytesLeft).toInt())
            if (read < 0) return C.RESULT_END_OF_INPUT
            // Decrypts in place; the keystream moves forward with each byte, in step with the file
            // pointer.
            cipher!!.update(buffer, offset, read, buffer, offset)
            bytesLeft -= read
            return read
        }

        override fun getUri(): Uri? = uri ?: other.uri

        override fun close() {
            // An encrypted open never opened the wrapped source, so only a plain open closes it.
            if (file == null) return other.close()
            file?.close()
            file = null
            cipher = null
            uri = null
        }
    }

    private companion object {
        val KEY = "PLACEHOLDER_KEY!".toByteArray(Charsets.UTF_8)
    }
}
