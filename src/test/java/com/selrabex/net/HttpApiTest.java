/*
 * Runs HttpApi's static calls against a local HttpServer. The server echoes, in one reply line,
 * exactly what each call sent, so the tests can check form encoding, cookie reuse, URL escaping,
 * error texts and file saving. Each test starts with the session cookie cleared and a fresh server
 * on a free port.
 */
package com.selrabex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private String base;

	/**
	 * Answers /status/N with status N; any other path with 200 and a line telling the method,
	 * path, form body and Cookie header it got. /login also sets a session cookie.
	 */
	@Before
	public void startServer() throws IOException {
		// HttpApi keeps the cookie across calls, so one left by an earlier test would otherwise
		// appear in these replies.
		HttpApi.clearCookie();
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		if (path.startsWith("/status/")) {
			status = Integer.parseInt(path.substring("/status/".length()));
		} else if (path.equals("/login")) {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
		}
		// The two leading spaces and the newline make trimming visible: sendRequest returns the
		// line without them, while downloadHtmlFileByUrl keeps them.
		byte[] body = ("  " + exchange.getRequestMethod() + " " + path + " [" + form + "] cookie="
				+ exchange.getRequestHeaders().getFirst("Cookie") + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static HttpParams params(String name, String value) {
		HttpParams params = new HttpParams();
		params.add(name, value);
		return params;
	}

	@Test
	public void postSendsFormAndKeepsSessionCookieUntilCleared() {
		HttpParams login = params("user", "me");
		login.add("pass", "a b");
		// The space in "a b" arrives form-encoded as "+", and the reply to /login shows no cookie
		// yet.
		assertEquals("POST /login [user=me&pass=a+b] cookie=null", HttpApi.sendRequest(base + "/login", login));
		// The cookie set by /login is sent again on every later request until clearCookie.
		assertEquals("POST /servers [] cookie=sid=42", HttpApi.sendRequest(base + "/servers", null));
		assertEquals("POST /servers [] cookie=sid=42", HttpApi.sendRequest(base + "/servers", null));
		HttpApi.clearCookie();
		assertEquals("POST /servers [] cookie=null", HttpApi.sendRequest(base + "/servers", null));
	}

	@Test
	public void postErrorStatusesGiveFixedTexts() throws IOException {
		Map<Integer, String> texts = new LinkedHashMap<>();
		texts.put(400, "Bad Request.");
		texts.put(401, "Access denied.");
		texts.put(403, "Request is forbidden.");
		texts.put(404, "Url not found.");
		texts.put(405, "Method Not Allowed.");
		texts.put(500, "Internal Server Error.");
		// A status with no fixed text, such as 418, is expected to give null.
		texts.put(418, null);
		for (Map.Entry<Integer, String> status : texts.entrySet()) {
			assertEquals(status.getValue(), HttpApi.sendRequest(base + "/status/" + status.getKey(), null));
		}

		// Binding to port 0 and closing the socket at once yields a port nothing listens on, so
		// the connect is refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String refused = HttpApi.sendRequest("http://127.0.0.1:" + closedPort + "/", null);
		assertTrue(refused, refused.contains("refused"));
	}

	@Test
	public void downloadHtmlEscapesSpacesAndGivesEmptyTextOnFailure() {
		// The space is escaped before sending, so the server's decoded path shows it again as a
		// space.
		assertEquals("  GET /server list.txt [] cookie=null\n",
				HttpApi.downloadHtmlFileByUrl(RuntimeEnvironment.getApplication(), base + "/server list.txt"));
		// An already escaped sequence is sent as is, not escaped twice, so it decodes to the one
		// expected character.
		assertEquals("  GET /\u015fehir [] cookie=null\n",
				HttpApi.downloadHtmlFileByUrl(RuntimeEnvironment.getApplication(), base + "/%C5%9Fehir"));
		assertEquals("", HttpApi.downloadHtmlFileByUrl(RuntimeEnvironment.getApplication(), base + "/status/404"));
	}

	@Test
	public void downloadByPostSavesBodyIntoNewFolders() throws IOException {
		// Neither folder exists yet, so the call must create both before writing the file.
		String savePath = folder.getRoot() + "/servers/2026/list.txt";
		Object saved = HttpApi.downloadFileByPost(base + "/list", params("country", "tr"), savePath);
		assertEquals(new File(savePath), saved);
		assertEquals("  POST /list [country=tr] cookie=null\n",
				new String(Files.readAllBytes(new File(savePath).toPath()), StandardCharsets.UTF_8));
		// On an error status, the same fixed text as sendRequest comes back instead of a File.
		assertEquals("Url not found.", HttpApi.downloadFileByPost(base + "/status/404", null, savePath));
	}
}
