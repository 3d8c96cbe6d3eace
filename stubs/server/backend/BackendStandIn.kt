/*
 * Stand-in for the app's backend server (api.backend.example), which cannot be had here: a small
 * HTTP server on a loopback port for the endpoints of CallAdapterApiService. It answers qryAdSwitch
 * and qryConfigAsync from its own settings file (backend.properties beside this file, or the one
 * given), read at each request, and keeps the bodies that feedback and folk receive. The app goes to
 * it when the system property app.backend.url holds its url.
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList

class BackendStandIn(private val settingsFile: File = File("stubs/server/backend/backend.properties")) : AutoCloseable {
    /** The JSON bodies received, by endpoint: "feedback" or "folk". */
    val received = CopyOnWriteArrayList<Pair<String, Map<*, *>>>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/qryAdSwitch") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val settings = settings()
            val pkg = query["pkg"].orEmpty()
            val names = listOf("haoping", "banner", "jili", "qidongye")
            // A package that the settings do not name gets no data.
            val data = if (names.none { settings.containsKey("$pkg.$it") }) null
            else names.associateWith { settings.getProperty("$pkg.$it", "0").toInt() }
            answer(exchange, mapOf("code" to 0, "msg" to "ok", "data" to data))
        }
        server.createContext("/qryConfigAsync") { exchange ->
            val settings = settings()
            answer(exchange, mapOf("code" to 0, "msg" to "ok", "data" to
                settings.stringPropertyNames().filter { it.startsWith("config.") }.associateWith { settings.getProperty(it) }))
        }
        for (endpoint in listOf("feedback", "folk")) {
            server.createContext("/$endpoint") { exchange ->
                val body = exchange.requestBody.bufferedReader().readText()
                received.add(endpoint to gson.fromJson(body, Map::class.java))
                answer(exchange, mapOf("code" to 0, "msg" to "ok"))
            }
        }
        server.start()
    }

    private fun settings() = Properties().apply { settingsFile.reader(Charsets.UTF_8).use { load(it) } }

    private fun answer(exchange: HttpExchange, result: Map<String, Any?>) {
        val bytes = gson.toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
