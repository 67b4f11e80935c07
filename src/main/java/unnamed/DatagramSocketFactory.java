/*
 * Supplies a new DatagramSocket, bound to any free local port, on each createSocket call.
 */
package unnamed;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Creates plain datagram sockets.
 *
 * @see DatagramSocket
 */
public class DatagramSocketFactory implements SocketFactory {

    @Override
    public DatagramSocket createSocket() throws SocketException {
        return new DatagramSocket();
    }
}
