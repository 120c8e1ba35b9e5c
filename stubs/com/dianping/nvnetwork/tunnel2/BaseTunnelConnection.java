/* Stand-in for the NV network SDK's tunnel connection (not served): a plain TCP socket to one
 * server, opened for a racing task; it speaks none of the SDK's tunnel protocol, so no frames
 * arrive, and its keep-alive ping is one byte. */
package com.dianping.nvnetwork.tunnel2;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class BaseTunnelConnection {
    public final SocketAddress address;
    private volatile Socket socket;
    private volatile boolean closed;
    private volatile long lastActive;

    public BaseTunnelConnection(SocketAddress address) {
        this.address = address;
    }

    /** Connects within the timeout and tells the task whether it won its try. */
    @SuppressWarnings("unchecked")
    public void a(int timeout, ConnectRacingTask task) {
        Socket s = new Socket();
        try {
            s.connect(address, timeout);
            socket = s;
            lastActive = System.currentTimeMillis();
            task.a(this, 0);
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            task.a(this, (Object) e);
        }
    }

    /** A frame from the server. */
    public void a(SecureProtocolData data) throws Exception {
        lastActive = System.currentTimeMillis();
    }

    /** The connection won and is in use. */
    public void h() {
    }

    /** The connection has closed. */
    public void b() {
    }

    /** Closes the socket once. */
    public void a() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        b();
    }

    /** Whether nothing has passed for the given milliseconds; a closed socket throws. */
    public boolean a(int idle) throws IOException {
        if (closed || socket == null || socket.isClosed()) {
            throw new IOException("connection closed");
        }
        return System.currentTimeMillis() - lastActive >= idle;
    }

    /** Sends the keep-alive ping. */
    public void d() throws Exception {
        socket.getOutputStream().write(0);
        socket.getOutputStream().flush();
        lastActive = System.currentTimeMillis();
    }

    public void a(Runnable runnable, long delay) {
    }

    public void a(Runnable runnable) {
    }

    /** The server's address. */
    public String o() {
        return String.valueOf(address);
    }

    /** The server's host and port. */
    public String p() {
        if (address instanceof InetSocketAddress) {
            InetSocketAddress inet = (InetSocketAddress) address;
            return inet.getHostString() + ":" + inet.getPort();
        }
        return o();
    }
}
