/*
 * Implements Converter with Gson: it reads a RealEntity parameterized by the requested type and
 * writes objects as JSON. Both methods catch every Exception, print it and report failure as null
 * or false. Both also pass their stream to CacheUtils.closeQuietly in finally, whether or not the
 * work succeeded.
 */
package app.net.cache.convert

import app.cache.util.CacheUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.valvoza.base.net.cache.model.RealEntity
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.Type

/**
 * Gson 实体转换器
 */
internal class GsonConverter(private val gson: Gson) : Converter {

  override fun <T> read(source: InputStream, type: Type): RealEntity<T>? {
    try {
      val raw: Type = RealEntity::class.java
      // For the type User, this builds the adapter for RealEntity<User>.
      val adapter =
        gson.getAdapter(TypeToken.getParameterized(raw, type)) as TypeAdapter<RealEntity<T>>
      val jsonReader = gson.newJsonReader(InputStreamReader(source))
      return adapter.read(jsonReader)
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      CacheUtils.closeQuietly(source)
    }
    return null
  }

  override fun write(sink: OutputStream, data: Any): Boolean {
    try {
      // Kotlin's toByteArray encodes the JSON as UTF-8.
      val buff = gson.toJson(data).toByteArray()
      sink.write(buff, 0, buff.size)
      sink.flush()
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    } finally {
      CacheUtils.closeQuietly(sink)
    }
    return true
  }
}
