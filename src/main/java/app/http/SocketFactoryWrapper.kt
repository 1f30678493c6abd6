/*
 * Wraps a SocketFactory so that a socket from any of the five createSocket overloads goes through
 * configureSocket before it is returned. HttpClientProvider installs this wrapper around the
 * default factory.
 */
package app.http

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

open class SocketFactoryWrapper(private val delegate: SocketFactory) : SocketFactory() {

    override fun createSocket(): Socket = configureSocket(delegate.createSocket())

    override fun createSocket(host: String, port: Int): Socket = configureSocket(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket = configureSocket(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = configureSocket(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket = configureSocket(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * By default this returns the socket untouched; subclasses override it to adjust sockets, and
     * whatever it returns is the socket handed out.
     */
    open fun configureSocket(socket: Socket): Socket = socket
}
