/*
 * Offers one helper that reads a whole input stream into a string.
 */
package avatar.cute.avatar.animefactory.utils

import java.io.InputStream

object AppUtil {
    /** The stream's whole text, read as UTF-8; the stream is closed. */
    fun getContent(inputStream: InputStream): String = inputStream.bufferedReader().use { it.readText() }
}
