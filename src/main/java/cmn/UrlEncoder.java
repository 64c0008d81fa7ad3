/*
 * Pairs an RPC client, which posts raw bytes to the channel's hosts in order, with a static UTF-8
 * form encoder.
 */
package cmn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UrlEncoder {
	private final RpcChannel channel;
	/** A client that posts requests to the channel. */
	public UrlEncoder(final RpcChannel channel) {
		this.channel = channel;
	}
	/**
	 * Posts the body to each base URL's path plus the channel's path and the method, trying each
	 * base URL in turn; the answer's bytes, or null when none answered.
	 */
	public byte[] send(final String method, final byte[] body) {
		for(String host: channel.hosts) {
			try {
				// trim removes the spaces that Endpoint.create's split leaves after the commas.
				final URL base = new URL(host.trim());
				// A base URL with path /api, channel path /rpc/ and method ping gives the path
				// /api/rpc/ping. A port of -1, from a URL that names none, makes URL use the
				// scheme's default port.
				final URL url = new URL(channel.secure ? "https" : base.getProtocol(), base.getHost(),
						channel.port > 0 ? channel.port : base.getPort(), base.getPath() + channel.path + method);
				final HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				try {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/octet-stream");
					connection.getOutputStream().write(body);
					// A non-200 answer moves on to the next host, and the finally block still
					// disconnects.
					if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) continue;
					final InputStream in = connection.getInputStream();
					final ByteArrayOutputStream out = new ByteArrayOutputStream();
					final byte[] buffer = new byte[4096];
					for(int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
					return out.toByteArray();
				} finally {
					connection.disconnect();
				}
			} catch(IOException e) {
				Log2.warn(channel.label + ": " + e);
			}
		}
		return null;
	}
	/** The text encoded as UTF-8 for a URL query or form value. */
	public static String encode(final String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this line is never reached in practice.
			throw new AssertionError(e);
		}
	}
}
