package sync;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the sync server that the app's SyncClient fetches messages from; the real server is
 * not part of this program. It listens on 127.0.0.1 at the given port (0 picks a free one) and
 * answers GET /messages with the messages its operator has given, one a line, "queue type content",
 * each handed out once.
 * Run: java stubs/sync/SyncServer.java PORT, then type one message a line, for example
 * pay PayInfo |https://example.com/shop|12,20|New hint<br>line two||Special offer
 */
public class SyncServer {
	private final Queue<String> pending = new ConcurrentLinkedQueue<>();
	public final HttpServer server;

	public SyncServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/messages", exchange -> {
			StringBuilder body = new StringBuilder();
			for (String line; (line = pending.poll()) != null;)
				body.append(line).append('\n');
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	public void offer(String message) {
		pending.add(message);
	}

	public static void main(String[] args) throws IOException {
		SyncServer sync = new SyncServer(Integer.parseInt(args[0]));
		System.out.println("sync server on http://127.0.0.1:" + sync.server.getAddress().getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank())
				sync.offer(line);
		}
	}
}
