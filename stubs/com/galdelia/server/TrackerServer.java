// Stand-in for the event tracker's server (EventTracker's RequestSender speaks to it): a small HTTP server on this
// machine. It records every request that posts a form (install, event, revenue) and answers a request that gets
// (the conversion request) with data made from those records: the first form, when it came, and how many came.
// It reads HTTP itself and doesn't look at the header lines: the JDK's server refuses the tracker's requests,
// whose one header has a hidden (empty) name.
package com.galdelia.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TrackerServer {
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private final List<String> forms = new ArrayList<>();
	private long firstFormTime;
	private final ServerSocket socket;

	public TrackerServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					handle(client);
				} catch (IOException e) {
					// closed, or a client that went away
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	// The address a run gives RequestSender's setting.
	public String url() {
		return "http://localhost:" + socket.getLocalPort() + "/";
	}

	public void stop() throws IOException {
		socket.close();
	}

	private synchronized void handle(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		String[] request = in.readLine().split(" ");
		int length = 0;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
		}
		char[] body = new char[length];
		for (int n = 0; n < length; ) n += in.read(body, n, length - n);
		String reply = "";
		if (request[0].equals("POST")) {
			if (forms.isEmpty()) firstFormTime = System.currentTimeMillis();
			forms.add(new String(body));
			received.add("POST " + request[1] + " " + new String(body));
		} else {
			received.add("GET " + request[1]);
			JSONObject conversion = new JSONObject();
			try {
				if (!forms.isEmpty()) {
					for (String pair : forms.get(0).split("&")) {
						String[] kv = pair.split("=", 2);
						if (kv.length == 2) conversion.put(decode(kv[0]), decode(kv[1]));
					}
					conversion.put("first_seen", String.valueOf(firstFormTime));
				}
				conversion.put("requests", String.valueOf(forms.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			reply = conversion.toString();
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
