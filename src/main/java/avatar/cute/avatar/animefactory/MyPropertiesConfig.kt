/*
 * Stores which parts each saved picture used, keyed by path in a properties file, with one cached
 * instance per file path. Every call reloads the file from disk: write reads it, sets one entry
 * and rewrites the whole file, and readAll parses it fresh. Both are synchronized on the instance,
 * so two writes through the same instance do not interleave.
 */
package avatar.cute.avatar.animefactory

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Properties

/**
 * The config file of saved pictures: a properties file that keeps, under each picture's path, the
 * parts it was made of (one index per layer, comma-separated).
 */
class MyPropertiesConfig private constructor(private val path: String) {

    companion object {
        /**
         * Only touched inside the synchronized getInstance, since a plain HashMap is not
         * thread-safe.
         */
        private val instances = HashMap<String, MyPropertiesConfig>()

        /** One instance for each config file path. */
        @Synchronized
        fun getInstance(path: String) = instances.getOrPut(path) { MyPropertiesConfig(path) }
    }

    /**
     * A missing file yields empty Properties, so the first write starts a new file and readAll
     * returns an empty map.
     */
    private fun load() = Properties().apply {
        val file = File(path)
        if (file.exists()) file.inputStream().use { load(it) }
    }

    @Synchronized
    @Throws(IOException::class)
    fun write(filePath: String, list: List<Int>) {
        val properties = load()
        // A later save under the same path replaces the earlier entry.
        properties.setProperty(filePath, list.joinToString(","))
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { properties.store(it, null) }
    }

    /** Each saved picture's path with its parts, oldest name first. */
    @Synchronized
    fun readAll(): Map<String, List<Int>> {
        val properties = load()
        // associateWith builds a LinkedHashMap, so the sorted key order carries into the map, and
        // a value such as 0,1,0,2 becomes [0, 1, 0, 2].
        return properties.stringPropertyNames().sorted()
            .associateWith { key -> properties.getProperty(key).split(",").map { it.toInt() } }
    }
}
