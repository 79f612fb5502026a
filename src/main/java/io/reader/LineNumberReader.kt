package io.reader

import java.io.LineNumberReader
import java.io.Reader

/**
 * 若自身是 LineNumberReader，返回自身，否则转换成 LineNumberReader 对象。
 */
fun Reader.asLineNumberReader(bufferSize: Int = 8192): LineNumberReader = if (this is LineNumberReader) this else LineNumberReader(this, bufferSize)
