/* Stand-in for the app's health service (not rebuilt): the UDP IM and push links (NetLinkLayer, ApnsNetLinkLayer). */
package standin.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Frames are 0x7f, length (2 bytes, low first), command, payload, check byte, 0x7f; integers are
 * little-endian and the check byte is the sum of every other byte. On the IM port a login or
 * heartbeat (command 1) records where the user is and is answered with command 1, state 0 (still
 * signed in); a notice (command 3) from one user to another reaches the receiver as command 2 with
 * the notice type. The push port acknowledges each 13-byte request with its user id.
 */
public class UdpLinks {
    private final DatagramSocket im;
    private final DatagramSocket apns;
    /** Where each signed-in uid was last heard from. */
    private final Map<Integer, SocketAddress> online = new ConcurrentHashMap<>();

    UdpLinks() throws IOException {
        im = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        apns = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        listen(im, true);
        listen(apns, false);
    }

    public int imPort() {
        return im.getLocalPort();
    }

    public int apnsPort() {
        return apns.getLocalPort();
    }

    void close() {
        im.close();
        apns.close();
    }

    private void listen(DatagramSocket socket, boolean isIm) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (IOException e) {
                    return;
                }
                byte[] f = Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength());
                if (isIm) {
                    onIm(f, p.getSocketAddress());
                } else if (f.length == 13 && f[0] == 0x7f && f[12] == sum(f, 12)) {
                    send(apns, p.getSocketAddress(), frame(0, Arrays.copyOfRange(f, 4, 8)));
                }
            }
        }, "stand-in " + (isIm ? "im" : "apns") + " udp");
        t.setDaemon(true);
        t.start();
    }

    private void onIm(byte[] f, SocketAddress from) {
        int n = f.length;
        if (n < 17 || f[0] != 0x7f || f[n - 1] != 0x7f || ((f[1] & 0xff) | (f[2] & 0xff) << 8) != n
                || f[n - 2] != sum(f, n - 2)) {
            return;
        }
        if (f[3] == 1) {
            online.put(readInt(f, 5), from);
            send(im, from, frame(1, (byte) 0));
        } else if (f[3] == 3 && n >= 21) {
            SocketAddress to = online.get(readInt(f, 14));
            byte type = f[18];
            if (n == 26) {
                send(im, to, frame(2, type, f[19], f[20], f[21], f[22], f[23]));
            } else {
                send(im, to, frame(2, type));
            }
        }
    }

    /** Tells the uid, where it was last heard from, that something of the notice type waits for it (command 2). */
    public void notify(String uid, int type) {
        send(im, online.get(Integer.parseInt(uid)), frame(2, (byte) type));
    }

    /** Whether the uid's IM link has signed in (sent a login or heartbeat). */
    public boolean online(String uid) {
        return online.containsKey(Integer.parseInt(uid));
    }

    /** A frame with the given command and payload. */
    static byte[] frame(int cmd, byte... payload) {
        int n = payload.length + 6;
        byte[] f = new byte[n];
        f[0] = 0x7f;
        f[1] = (byte) n;
        f[2] = (byte) (n >> 8);
        f[3] = (byte) cmd;
        System.arraycopy(payload, 0, f, 4, payload.length);
        f[n - 1] = 0x7f;
        f[n - 2] = sum(f, n - 2);
        return f;
    }

    /** The sum of every byte but the one at skip. */
    private static byte sum(byte[] f, int skip) {
        byte s = 0;
        for (int i = 0; i < f.length; i++) {
            if (i != skip) {
                s += f[i];
            }
        }
        return s;
    }

    private static int readInt(byte[] f, int at) {
        return (f[at] & 0xff) | (f[at + 1] & 0xff) << 8 | (f[at + 2] & 0xff) << 16 | (f[at + 3] & 0xff) << 24;
    }

    private static void send(DatagramSocket socket, SocketAddress to, byte[] f) {
        if (to == null) {
            return;
        }
        try {
            socket.send(new DatagramPacket(f, f.length, to));
        } catch (IOException ignored) {
            // the app's socket is gone; it signs in again with its next heartbeat
        }
    }
}
