/*
 * Reads a stream into a RealEntity of a given type and writes any object to a stream.
 */
package app.net.cache.convert

import com.valvoza.base.net.cache.model.RealEntity
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type

/**
 * 实体转换器
 */
public interface Converter {

  public fun <T> read(source: InputStream, type: Type): RealEntity<T>?

  public fun write(sink: OutputStream, data: Any): Boolean
}
