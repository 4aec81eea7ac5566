// Stand-in for the push connection to the dispatch server: a message handed to onMessage
// once the service is started reaches the listener.
package cn.sinata.rxnetty

object NettyClient {
    private var started = false
    var listener: ((String) -> Unit)? = null

    fun getInstance() = this

    fun startService() {
        started = true
    }

    fun onMessage(message: String) {
        if (started) listener?.invoke(message)
    }
}
