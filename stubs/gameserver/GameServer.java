package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the game's server, on 127.0.0.1: GET /showtime.php gives {"time":"<unix seconds>"},
 * any other path gives that file from a folder, a "Range: bytes=a-b" part of it with 206.
 */
public final class GameServer
{
	public static HttpServer start(File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> respond(exchange, folder));
		server.start();
		return server;
	}

	private static void respond(HttpExchange exchange, File folder) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		byte[] body;
		int status = 200;
		if (path.equals("/showtime.php"))
		{
			body = ("{\"time\":\"" + System.currentTimeMillis() / 1000 + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		else
		{
			body = Files.readAllBytes(new File(folder, path).toPath());
			if (range != null)
			{
				String[] bounds = range.substring("bytes=".length()).split("-");
				body = Arrays.copyOfRange(body, Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]) + 1);
				status = 206;
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
