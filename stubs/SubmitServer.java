// A stand-in for the game's submit server, which can't be had here. It listens on localhost
// (port 8080 or its argument), takes POST /submit with the outfit code, the message and the
// details one per line, prints each submission and answers with a line made from it.
// Start: java stubs/SubmitServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SubmitServer
{
	public static void main(String[] args) throws Exception
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/submit", exchange ->
		{
			if(!exchange.getRequestMethod().equals("POST"))
			{
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String lines[] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", -1);
			System.out.println("outfit: " + lines[0] + ", message: " + lines[1] + ", detail: " + lines[2]);
			byte reply[] = ("Outfit " + lines[0] + " received from " + lines[2]).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try(OutputStream out = exchange.getResponseBody())
			{
				out.write(reply);
			}
		});
		server.start();
		System.out.println("Submit server on http://localhost:" + port + "/submit");
	}
}
