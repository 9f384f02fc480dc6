/*
 * Stand-in for the ad server that lannonix.adsdk.Network dials (the real one cannot be had).
 * Listens on 127.0.0.1:4046 and speaks Network's framing: a request is a 4-byte length (type word
 * plus body), a 4-byte type and a JSON body; the reply is a 4-byte length, a 4-byte code and a
 * JSON body, then the connection closes. All words are big-endian, as TcpUtil writes them.
 * Type 1 (request) is answered with every ad in stubs/ads.tsv (or the file given), read anew;
 * types 2 (click) and 3 (log) with reply 200. Each message is printed.
 * Run: java stubs/adserver/AdServer.java [ads.tsv]
 */
package adserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
	/** Every message received, as printed. */
	public static final List<String> got = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/ads.tsv");
	}

	/** Starts serving on a new thread; closing the returned socket stops it. */
	public static ServerSocket start(String adsFile) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 4046));
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					answer(socket, adsFile);
				} catch (IOException e) {
					if (!server.isClosed()) e.printStackTrace();
				}
			}
		}, "AdServer").start();
		System.out.println("AdServer listening on 127.0.0.1:4046");
		return server;
	}

	/** The reply to a request: every row of the ads file as one ad, all values as strings. */
	private static String adList(String adsFile) throws IOException {
		List<String> rows = Files.readAllLines(Paths.get(adsFile), StandardCharsets.UTF_8);
		String[] names = rows.get(0).split("\t");
		StringBuilder ads = new StringBuilder();
		for (String row : rows.subList(1, rows.size())) {
			String[] values = row.split("\t");
			ads.append(ads.length() == 0 ? "{" : ",{");
			for (int i = 0; i < names.length; i++) {
				ads.append(i == 0 ? "" : ",").append('"').append(names[i]).append("\":\"").append(values[i]).append('"');
			}
			ads.append('}');
		}
		return "{\"reply\":\"200\",\"resolution\":\"2\",\"adv_num\":\"" + (rows.size() - 1)
				+ "\",\"adv_datas\":[" + ads + "]}";
	}

	private static void answer(Socket socket, String adsFile) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		int length = in.readInt();
		int type = in.readInt();
		byte[] body = new byte[length - 4];
		in.readFully(body);
		String message = "type " + type + ": " + new String(body, StandardCharsets.UTF_8);
		System.out.println("AdServer got " + message);
		got.add(message);

		byte[] reply = (type == 1 ? adList(adsFile) : "{\"reply\":\"200\"}").getBytes(StandardCharsets.UTF_8);
		socket.getOutputStream().write(ByteBuffer.allocate(8 + reply.length)
				.putInt(reply.length + 4).putInt(200).put(reply).array());
	}
}
