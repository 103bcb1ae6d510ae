// Stand-in for the B4A Network library's UDPSocket (not served by any registry): a java.net.DatagramSocket that raises eventname_packetarrived on the main looper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketWrapper {
    public static class UDPSocket {
        private static final ExecutorService sender = Executors.newSingleThreadExecutor();
        private DatagramSocket socket;

        /**
         * A bufferSize of 0 still starts the receiving thread here, and packets then arrive with
         * no data. B4A's UDPSocket instead treats 0 as "receive no packets".
         */
        public void Initialize(final BA ba, String eventName, int port, final int bufferSize) throws java.io.IOException {
            final String event = eventName.toLowerCase() + "_packetarrived";
            final DatagramSocket s = socket = new DatagramSocket(port);
            final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            DatagramPacket p = new DatagramPacket(new byte[bufferSize], bufferSize);
                            s.receive(p);
                            final UDPPacket packet = new UDPPacket();
                            packet.Initialize(p.getData(), p.getAddress().getHostAddress(), p.getPort());
                            packet.length = p.getLength();
                            main.post(new Runnable() {
                                public void run() {
                                    ba.raiseEvent(UDPSocket.this, event, packet);
                                }
                            });
                        }
                    } catch (java.io.IOException closed) {
                    }
                }
            }).start();
        }

        public void Send(final UDPPacket packet) {
            final DatagramSocket s = socket;
            sender.execute(new Runnable() {
                public void run() {
                    try {
                        s.send(new DatagramPacket(packet.data, packet.length, InetAddress.getByName(packet.host), packet.port));
                    } catch (java.io.IOException e) {
                        android.util.Log.w("B4A", e);
                    }
                }
            });
        }

        public void Close() {
            if (socket != null)
                socket.close();
        }

        public static class UDPPacket {
            private byte[] data;
            private int length;
            private String host;
            private int port;

            public void Initialize(byte[] data, String host, int port) {
                this.data = data;
                this.length = data.length;
                this.host = host;
                this.port = port;
            }

            public byte[] getData() {
                return data;
            }

            public int getOffset() {
                return 0;
            }

            public int getLength() {
                return length;
            }
        }
    }
}
