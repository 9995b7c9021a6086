package com.android.livechannel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the P2P engine, whose native libraries (common, jsoncpp, passor, policy_lib,
 * zippoStation) can't be had here. Robolectric runs these methods in place of P2PServer's native
 * ones (robolectric.properties). It serves the folder that the system property
 * livechannel.engine.data names (default stubs/engine-data): channel_list.json, any resource by
 * file name, and one media file per stream, named after the stream id with ':' as '_' plus ".mp4".
 * Its loopback HTTP server answers as the engine's does; downloads are copied into the folder that
 * StartP2pService is given.
 */
@Implements(P2PServer.class)
public class ShadowP2PServer {

	/** One stream or download: the media file it reads and how much of it has gone through. */
	static class Transfer {
		final File source;
		final File target;
		volatile long done = 0;
		volatile boolean cancelled = false;
		final long started = System.currentTimeMillis();

		Transfer(File source, File target) {
			this.source = source;
			this.target = target;
		}

		boolean complete() {
			return done >= source.length();
		}

		/** Reads the whole source, into target when there is one, counting the bytes. */
		void run() {
			byte[] buffer = new byte[8192];
			try (InputStream in = new FileInputStream(source);
			     OutputStream out = target == null ? OutputStream.nullOutputStream() : new FileOutputStream(target)) {
				for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					done += n;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static HttpServer server = null;
	private static File store = null;
	private static String channelId = null;
	private static Transfer channel = null;
	private static String networkType = null;
	private static final Map<String, Transfer> downloads = new ConcurrentHashMap<>();

	public static File dataFolder() {
		return new File(System.getProperty("livechannel.engine.data", "stubs/engine-data"));
	}

	/** The network type last reported through /network_type/..., or null. */
	public static String networkType() {
		return networkType;
	}

	static File mediaFile(String streamId) {
		return new File(dataFolder(), streamId.replace(':', '_') + ".mp4");
	}

	private static void start(Transfer transfer) {
		Thread thread = new Thread(transfer::run, "engine-transfer");
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected String StartP2pService(String deviceId, int port, int networkType, String path, boolean forceUpdateChannelList) {
		try {
			store = new File(path);
			store.mkdirs();
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				server.createContext("/", ShadowP2PServer::answer);
				server.start();
			}
			return "0";
		} catch (IOException e) {
			e.printStackTrace();
			return "-1";
		}
	}

	@Implementation
	protected String StopP2pService() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		return "0";
	}

	@Implementation
	protected int GetHlsServerPort() {
		return server == null ? 0 : server.getAddress().getPort();
	}

	@Implementation
	protected boolean IsChannelListComplete() {
		return server != null && new File(dataFolder(), "channel_list.json").isFile();
	}

	@Implementation
	protected String StartP2pChannel(String id, boolean downloadMode) {
		channelId = id;
		if (downloadMode) {
			// A finished download plays from the store and is ready at once.
			Transfer download = downloads.get(id);
			channel = (download != null && download.complete()) ? new Transfer(download.target, null) : null;
			if (channel != null) {
				channel.done = channel.source.length();
			}
		} else if (mediaFile(id).isFile()) {
			channel = new Transfer(mediaFile(id), null);
			start(channel);
		} else {
			channel = null;
		}
		return channel == null ? "-1" : "0";
	}

	@Implementation
	protected String StopP2pChannel() {
		if (channel != null) {
			channel.cancelled = true;
		}
		channel = null;
		channelId = null;
		return "0";
	}

	/**
	 * "data://X" is the file X of the folder; any other name, such as a poster URL, is the file its
	 * last path segment names.
	 */
	@Implementation
	protected boolean GetResource(String name, ByteArrayWrapper buffer) {
		String file = name.startsWith("data://") ? name.substring("data://".length()) : name.substring(name.lastIndexOf('/') + 1);
		File resource = new File(dataFolder(), file);
		try {
			buffer.contentArray = resource.isFile() ? Files.readAllBytes(resource.toPath()) : null;
		} catch (IOException e) {
			e.printStackTrace();
			buffer.contentArray = null;
		}
		return buffer.contentArray != null;
	}

	@Implementation
	protected boolean DownloadVodOffline(String vodFile) {
		File source = mediaFile(vodFile);
		if (!source.isFile() || store == null) {
			return false;
		}
		Transfer download = new Transfer(source, new File(store, vodFile.replace(':', '_') + ".mp4"));
		downloads.put(vodFile, download);
		start(download);
		return true;
	}

	@Implementation
	protected double GetDownloadProgress(String vodFile) {
		Transfer download = downloads.get(vodFile);
		if (download == null) {
			return -1.0;
		}
		long total = download.source.length();
		return total == 0 ? 100.0 : 100.0 * download.done / total;
	}

	@Implementation
	protected boolean CancelDownload(String vodFile) {
		Transfer download = downloads.remove(vodFile);
		if (download != null) {
			download.cancelled = true;
			download.target.delete();
		}
		return true;
	}

	@Implementation
	protected boolean ExportVodVideo(String vodFile, String outputPath) {
		Transfer download = downloads.get(vodFile);
		if (download == null || !download.complete()) {
			return false;
		}
		try {
			Files.copy(download.target.toPath(), new File(outputPath).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		Transfer current = channel;
		if (path.equals("/channel_list")) {
			File list = new File(dataFolder(), "channel_list.json");
			body = list.isFile() ? Files.readAllBytes(list.toPath()) : null;
		} else if (path.equals("/channel_status.json")) {
			if (current == null) {
				body = bytes("[]");
			} else {
				long seconds = Math.max(1, (System.currentTimeMillis() - current.started) / 1000);
				body = bytes("{\"channel\":\"" + channelId + "\",\"is_ready\":" + current.complete()
						+ ",\"download\":" + (current.done / seconds) + ",\"upload\":0}");
			}
		} else if (path.equals("/playlist.m3u8")) {
			if (current != null) {
				body = bytes("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n/media\n#EXT-X-ENDLIST\n");
			}
		} else if (path.equals("/media")) {
			if (current != null && current.complete()) {
				body = Files.readAllBytes(current.source.toPath());
			}
		} else if (path.startsWith("/network_type/")) {
			networkType = path.substring("/network_type/".length());
			body = bytes("ok");
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Resetter
	public static void reset() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		for (Transfer download : downloads.values()) {
			download.cancelled = true;
		}
		downloads.clear();
		channel = null;
		channelId = null;
		networkType = null;
		store = null;
	}
}
