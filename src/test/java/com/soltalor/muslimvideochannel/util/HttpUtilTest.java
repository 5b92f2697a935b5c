package com.soltalor.muslimvideochannel.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private HttpServer server;
	private String url;

	/** Answers each request with what it received; the first answer sets a cookie. */
	@Before
	public void startEchoServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String answer = exchange.getRequestMethod() + " " + URLDecoder.decode(query == null ? "" : query, StandardCharsets.UTF_8)
					+ " [" + body + "] cookie=" + exchange.getRequestHeaders().getFirst("Cookie")
					+ " agent=" + exchange.getRequestHeaders().getFirst("User-Agent");
			if (!exchange.getRequestHeaders().containsKey("Cookie")) {
				exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stopEchoServer() {
		server.stop(0);
	}

	@Test
	public void getAndPostsKeepTheCookieOfOneInstance() throws Exception {
		HttpUtil http = HttpUtil.newInstance(RuntimeEnvironment.getApplication());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("q", "تفسير سورة");
		assertEquals("GET q=تفسير سورة [] cookie=null agent=Muslim Video Channel 1.0", http.get(url, pars));

		HashMap<String, String> form = new HashMap<String, String>();
		form.put("name", "a b");
		assertEquals("POST  [name=a+b] cookie=session=abc agent=Muslim Video Channel 1.0", http.post(url, form));
		assertEquals("POST  [] cookie=session=abc agent=Muslim Video Channel 1.0", http.post2(url));

		HttpUtil other = HttpUtil.newInstance(RuntimeEnvironment.getApplication());
		assertEquals("POST  [] cookie=null agent=Muslim Video Channel 1.0", other.post2(url));
	}
}
