package unnamed;

import java.net.DatagramSocket;
import java.net.SocketException;

/** Makes the datagram sockets a client sends through. */
public interface SocketFactory {
    DatagramSocket createSocket() throws SocketException;
}
