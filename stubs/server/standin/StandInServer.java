/*
 * STAND-IN: the shop's server, which cannot be had. A small HTTP program for this machine that
 * answers every action tag the app posts (POST /<tag> with a JSON body, reply
 * {"flag":1,"msg":...} or {"flag":0,"msg":"why"}) from the seed data in seed.json, keeping the
 * state that the app's requests change (carts, orders, feedback, push messages) in memory.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	/** The port that the app's server_url setting names. */
	public static final int PORT = 8765;

	/** Answers one tag: the reply's msg, or a Failure for flag 0. */
	public interface Tag {
		Object answer(JSONObject params) throws Exception;
	}

	/** Thrown by a tag to answer flag 0 with this message. */
	public static class Failure extends Exception {
		public Failure(String msg) {
			super(msg);
		}
	}

	private static StandInServer running;

	public final JSONObject seed;
	private final Map<String, Tag> tags = new HashMap<String, Tag>();
	private HttpServer http;

	public StandInServer(JSONObject seed) {
		this.seed = seed;
		Home.register(this);
		Member.register(this);
		Buy.register(this);
		More.register(this);
	}

	public void tag(String name, Tag tag) {
		tags.put(name, tag);
	}

	/** A plain GET handler beside the tags (images, OAuth pages). */
	public void path(String prefix, HttpHandler handler) {
		http.createContext(prefix, handler);
	}

	/** The Host header of the request being answered, for addresses the reply hands out. */
	public String host;

	public synchronized String reply(String name, String body, String host) {
		this.host = host;
		Tag tag = tags.get(name);
		JSONObject reply = new JSONObject();
		try {
			if (tag == null) {
				throw new Failure("unknown tag " + name);
			}
			JSONObject params = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
			reply.put("flag", 1);
			reply.put("msg", tag.answer(params));
		} catch (Exception e) {
			try {
				reply.put("flag", 0);
				reply.put("msg", e instanceof Failure ? e.getMessage() : e.toString());
			} catch (JSONException impossible) {
				throw new IllegalStateException(impossible);
			}
		}
		return reply.toString();
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring(1);
				send(ex, 200, "application/json; charset=utf-8",
						reply(name, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8),
								ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
			}
		});
		Home.paths(this);
		More.paths(this);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static JSONObject loadSeed(File file) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Starts the server with a fresh copy of the seed data, once per process. */
	public static synchronized StandInServer startOnce() throws Exception {
		if (running == null) {
			running = new StandInServer(loadSeed(new File("stubs/server/seed.json")));
			running.start(PORT);
		}
		return running;
	}

	public static synchronized void stopRunning() {
		if (running != null) {
			running.stop();
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
		new StandInServer(loadSeed(seed)).start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
	}
}
