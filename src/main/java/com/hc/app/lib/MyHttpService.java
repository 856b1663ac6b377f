/*
 * Two request shapes share readBody. dopost encodes the whole form up front and sends it with a
 * fixed length, while uploadMulSubmit streams multipart parts in chunks, and uploadSubmit only
 * wraps one file in a list for it. readBody reads the whole response into memory and then
 * disconnects. Network and file failures are thrown to the caller, and these calls block, so on
 * Android they must run off the main thread.
 */
package com.hc.app.lib;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class MyHttpService {

	/** Posts params as a UTF-8 form and returns the body bytes. */
	public static byte[] dopost(String url, Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// E.g. {a=1, b=x y} becomes a=1&b=x+y, because URLEncoder turns a space into '+'; the
		// map's iteration order decides the field order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		byte[] data = sb.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits up to 5 s to connect and up to 10 s between reads of the response.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// With a fixed length the body streams without buffering, so data.length must match
		// exactly the bytes written below.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		out.write(data);
		out.close();
		return readBody(conn);
	}

	/** One file, under the field named by params "filename" (else "file"). */
	public static String uploadSubmit(String url, Map<String, String> params, File file) throws Exception {
		ArrayList<File> files = new ArrayList<File>();
		files.add(file);
		return uploadMulSubmit(url, params, files);
	}

	/**
	 * Multipart POST: every param as a text field, then every file under the field named by
	 * params "filename" (else "file"). Returns the body as UTF-8 text.
	 */
	public static String uploadMulSubmit(String url, Map<String, String> params, ArrayList<File> files) throws Exception {
		// The boundary is "----hcapp" followed by the current millisecond clock.
		String boundary = "----hcapp" + System.currentTimeMillis();
		// A "filename" entry, if present, is also sent below as an ordinary text field.
		String field = params.containsKey("filename") ? params.get("filename") : "file";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// A chunk length of 0 selects the default chunk size, so files of any size stream without
		// a Content-Length.
		conn.setChunkedStreamingMode(0);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Each text part is the boundary line, the disposition header, a blank line, then the
			// value, with CRLF before the next boundary.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		byte[] buf = new byte[4096];
		for (File f : files) {
			// Every file goes under the same field name, with its own file name and a generic
			// binary type.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
					+ "\"; filename=\"" + f.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(f);
			int len;
			// Copies the file 4 KB at a time straight into the request body.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary, ending in "--", must come after every part.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return new String(readBody(conn), "UTF-8");
	}

	private static byte[] readBody(HttpURLConnection conn) throws Exception {
		// getInputStream throws for status codes of 400 and above, so those reach the caller as
		// exceptions, not as bodies.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		// Disconnect happens only after the body is fully read.
		conn.disconnect();
		return bos.toByteArray();
	}
}
