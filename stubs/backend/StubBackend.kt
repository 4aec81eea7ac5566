// Stand-in for the app's backend server: answers .../name from dir/name_<parameter>.json, if
// there is one, else dir/name.json, with the duty state that work sets (1 on duty, 2 off).
package backend

import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress

object StubBackend {
    lateinit var dir: File
    var work = 2
    private var server: HttpServer? = null

    fun start(folder: File) {
        dir = folder
        server = server ?: HttpServer.create(InetSocketAddress("localhost", 8090), 0).apply {
            createContext("/") { exchange ->
                val name = exchange.requestURI.path.substringAfterLast('/')
                val values = exchange.requestBody.reader().readText().split('&').filter { '=' in it }.map { it.substringAfter('=') }
                if (name == "work") work = if (values.isEmpty()) 2 else 1
                val file = values.map { File(dir, "${name}_$it.json") }.firstOrNull { it.exists() }
                val reply = (file ?: File(dir, "$name.json")).readText()
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.use { it.write(reply.replace(Regex("\"work\":\\d"), "\"work\":$work").toByteArray()) }
            }
            start()
        }
    }
}
