// Stand-in for the app's backend, which can't be had: an HTTP server on 127.0.0.1 (the JDK's
// HttpServer) that answers the two API calls from JSON files in its folder, which its user edits,
// and serves any other file of that folder by its path (the update APK, the H5 page).
package backend

import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection

class Backend(private val root: File) {
    private val routes = mapOf(
            "/v1/ly-game/register-setting" to "register-setting.json",
            "/index.php" to "app_update.json")

    /** Starts serving on 127.0.0.1 at the port (0 takes a free one) and returns the base address. */
    fun start(port: Int): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val file = File(root, routes[path] ?: path.removePrefix("/"))
            if (file.isFile) {
                exchange.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(file.name) ?: "application/json")
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { file.inputStream().copyTo(it) }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }
}
