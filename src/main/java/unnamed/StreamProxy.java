/*
 * Serves one client at a time on a loopback port that the system chooses. init must run before
 * start, because start does nothing without a bound socket. run accepts clients until stop closes
 * the socket, which ends the blocked accept with an exception. Each client gets the upstream
 * status, type and length as headers, then the upstream body, and the connection then closes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A local HTTP proxy for the player: a request for http://127.0.0.1:port/&lt;url&gt; is answered with
 * what &lt;url&gt; returns, so that the player reads the recording from this machine.
 */
public class StreamProxy implements Runnable {
    public ServerSocket socket;
    public Thread thread;

    public void init() {
        try {
            socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            socket = null;
        }
    }

    public int getPort() {
        return socket == null ? 0 : socket.getLocalPort();
    }

    public void start() {
        if (socket == null) return;
        thread = new Thread(this, "StreamProxy");
        thread.start();
    }

    public void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException e) {
                // the socket was closed, or the client went away
            }
        }
    }

    private void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder line = new StringBuilder();
        // Only the request line is read, up to its newline; the request headers are left unread.
        for (int c; (c = in.read()) != -1 && c != '\n'; ) line.append((char) c);
        String[] request = line.toString().trim().split(" ");
        OutputStream out = client.getOutputStream();
        // A path of just "/" has no URL after it.
        if (request.length < 2 || request[1].length() < 2) {
            out.write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request[1].substring(1)).openConnection();
        try {
            int status = connection.getResponseCode();
            String type = connection.getContentType() == null ? "audio/mpeg" : connection.getContentType();
            // This is -1 when the upstream length is unknown. In that case no Content-Length
            // header is sent, and the closing connection marks the end of the body.
            long length = connection.getContentLengthLong();
            out.write(("HTTP/1.1 " + status + " OK\r\nContent-Type: " + type + "\r\n"
                    + (length >= 0 ? "Content-Length: " + length + "\r\n" : "") + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            // HttpURLConnection throws from getInputStream for error statuses, so only the headers
            // are sent for those.
            if (status < 400) {
                try (InputStream body = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = body.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            }
            out.flush();
        } finally {
            connection.disconnect();
        }
    }
}
