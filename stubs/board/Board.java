// Stand-in for the control board (a device): a UDP peer on 127.0.0.1 with 16 outputs, 2 temperatures and 2 humidities.
// It answers "(GETSTAOUT)" and sends a typed "#REQWIFI...%" line to its last poller; "N VALUE" sets value N (1-20).
package board;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Board implements Runnable {
    private final DatagramSocket socket;
    private final String[] values = new String[20];
    private volatile SocketAddress lastPoll;

    public Board(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Arrays.fill(values, 0, 16, "0");
        Arrays.fill(values, 16, 20, "255");
        Thread receiver = new Thread(this);
        receiver.setDaemon(true);
        receiver.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public synchronized void set(int n, String value) {
        values[n - 1] = value;
    }

    public void send(String message) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        if (lastPoll != null)
            socket.send(new DatagramPacket(data, data.length, lastPoll));
    }

    public void close() {
        socket.close();
    }

    public void run() {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                socket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                System.out.println("board: got " + text);
                lastPoll = p.getSocketAddress();
                if (text.equals("(GETSTAOUT)"))
                    synchronized (this) {
                        send("#REQWIFIALLINFO{" + String.join(",", values) + "}%");
                    }
            }
        } catch (IOException closed) {
        }
    }

    public static void main(String[] args) throws Exception {
        Board board = new Board(Integer.parseInt(args[0]));
        System.out.println("board: on 127.0.0.1:" + board.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (line.startsWith("#REQWIFI"))
                board.send(line);
            else if (words.length == 2)
                board.set(Integer.parseInt(words[0]), words[1]);
        }
        Thread.currentThread().join();
    }
}
