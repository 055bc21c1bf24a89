/*
 * Stand-in for the nursery server (www.plantcamera.example), which can't be had here.
 * saveSeedlingInfo.fhtm records the seedling details it gets; saveSeedlingPicture.fhtm
 * decodes picBasecode and stores it as the JPEG file pictureName. Each answers 200 when it
 * got what it needs, 400 when a required parameter is missing.
 * Start: java stubs/server/nursery/NurseryServer.java [port] [folder]; the app reaches it
 * through the JVM proxy setting -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port.
 */
package nursery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NurseryServer {
	public final List<Map<String, String>> seedlings = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer server;

	public NurseryServer(int port, File folder) throws IOException {
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/saveSeedlingInfo.fhtm", exchange -> {
			Map<String, String> info = params(exchange);
			boolean ok = info.containsKey("pictureName");
			if (ok) {
				seedlings.add(info);
				System.out.println("seedling " + info);
			}
			answer(exchange, ok);
		});
		server.createContext("/app/saveSeedlingPicture.fhtm", exchange -> {
			Map<String, String> pic = params(exchange);
			boolean ok = pic.containsKey("pictureName") && pic.containsKey("picBasecode");
			if (ok) {
				File file = new File(folder, new File(pic.get("pictureName")).getName());
				Files.write(file.toPath(), Base64.getMimeDecoder().decode(pic.get("picBasecode")));
				System.out.println("picture " + file);
			}
			answer(exchange, ok);
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Query and form-body parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> map = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void answer(HttpExchange exchange, boolean ok) throws IOException {
		byte[] text = (ok ? "ok" : "missing parameter").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(ok ? 200 : 400, text.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(text);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "nursery-pictures");
		System.out.println("nursery server on 127.0.0.1:" + new NurseryServer(port, folder).port() + ", pictures in " + folder);
	}
}
