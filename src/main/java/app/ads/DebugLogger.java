/*
 * Collects debug telemetry records built through LogBuilder, appends them to a cache file on one
 * background handler thread, and uploads that file once it gets too old or too large. A LogBuilder
 * records something only while a log is open. Its send() hands the record to sendLog, which posts
 * the write to the handler thread, where openLog first tries to reopen the existing file. When a
 * write leaves the log older than one hour or the file above 40000 bytes, uploadLog renames the
 * file and sends its bytes on a separate task, backing off between tries. Each thread has at most
 * one unsent builder, tracked in a thread-local.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import cmn.AppContext;
import cmn.AppLauncher;
import cmn.Endpoint;
import cmn.Environment2;
import cmn.Log2;
import cmn.Tasks;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.zalnonex.telemetry.TrackingProtos;
import scm.enums.AdEvents;
import scm.rpc.RpcClient;

public final class DebugLogger {
	/**
	 * Wall-clock time of the first record in the current file; sendLog compares it with now for
	 * the one-hour limit, and uploadLog resets it on rotation.
	 */
	private volatile static long logStartTime;
	/**
	 * While false, new LogBuilders hold no record, so every add call and send() on them does
	 * nothing.
	 */
	private volatile static boolean logOpened;

	private volatile static boolean initialized;

	private static HandlerThread logThread;
	private static Handler logHandler;
	private static File logFile;
	private static File rotatedLogFile;
	/**
	 * Once true, calls to openLog from sending skip the package check and file read entirely.
	 */
	private static volatile boolean packageChecked;

	public final static class LogBuilder {
		private TrackingProtos.Stats.StatsBuilder pendingLog;

		/**
		 * When no log is open, the builder stays empty. Otherwise a builder still pending on this
		 * thread is sent first, with " -- forgotten log()" appended to its tag, so starting a new
		 * log never drops it, and this builder becomes the thread's current one.
		 */
		private LogBuilder(TrackingProtos.EventType type, String tag) {
			if (logOpened) {
				TrackingProtos.Stats.StatsBuilder el = TrackingProtos.Stats.newBuilder();
				long duration = SystemClock.elapsedRealtime();
				el.setTimestamp(System.currentTimeMillis());
				el.setDuration(duration);
				el.setType(type);
				el.setName(tag);
				pendingLog = el;
				LogBuilder current = currentLog.get();
				Environment2.verify();
				if (current != null) {
					current.pendingLog.setTag(current.pendingLog.getTag() + " -- forgotten log()");
					current.send();
				}
				currentLog.set(this);
			}
		}

		/**
		 * Each add method does nothing on a builder that is empty or already sent, and returns
		 * this for chaining.
		 */
		public LogBuilder addIntField(TrackingProtos.MetricType metric, int value) {
			if (pendingLog != null) {
				pendingLog.putCounter(metric.number, value);
			}
			return this;
		}

		public LogBuilder addLongs(Iterable<Long> longs) {
			if (pendingLog != null && longs != null) {
				pendingLog.addAllValues(longs);
			}
			return this;
		}

		public LogBuilder setTag(String string) {
			if (pendingLog != null) {
				pendingLog.setTag(string);
			}
			return this;
		}

		public LogBuilder addMessage(AdEvents.Action message) {
			if (pendingLog != null) {
				pendingLog.setApp(message);
			}
			return this;
		}

		/** Keeps the event's bytes as the log's data. */
		public LogBuilder addMessage(AdEvents.AdEvent message) {
			if (pendingLog != null) {
				pendingLog.setData(message.toByteString());
			}
			return this;
		}

		/**
		 * Sends this log as it is now.
		 */
		public void send() {
			// Clearing both pendingLog and the thread-local makes a second send() do nothing, and
			// stops the next builder on this thread from resending this one as forgotten.
			if (pendingLog != null) {
				sendLog(pendingLog);
				pendingLog = null;
				currentLog.remove();
			}
		}
	}

	private static ThreadLocal<LogBuilder> currentLog = new ThreadLocal<LogBuilder>();

	public static LogBuilder startLog(TrackingProtos.EventType type, String tag) {
		return new LogBuilder(type, tag);
	}

	/**
	 * After this, queued writes are dropped until reopenLog starts a new log, because openLog
	 * called from sending never starts one.
	 */
	public static void deleteLogFiles() {
		logOpened = false;
		if (logFile != null) {
			logFile.delete();
		}
		if (rotatedLogFile != null) {
			rotatedLogFile.delete();
		}
	}

	/**
	 * Puts the message into the debug log
	 */
	@Deprecated
	public static void logUndefined(String message) {
		startLog(TrackingProtos.EventType.UNDEFINED, message).send();
	}

	/**
	 * Puts the message and exception message into the debug log
	 */
	public static void logException(String message, Throwable e) {
		// The exception's message goes into the tag, so the name keeps the caller's text.
		startLog(TrackingProtos.EventType.PROBLEM, message).setTag(e.getMessage()).send();
	}

	/**
	 * The flag makes sure both listeners are installed once; the launcher callback logs the
	 * retrieval time, cast to int, and the tracking map size as counters.
	 */
	public static synchronized void init() {
		if (!initialized) {
			initialized = true;
			// Log preconditions.
			Log2.preconditionListener = new PreconditionLogger();
			// Log retrievals.
			AppLauncher.listener = new AppLauncher.Listener() {
				@Override
				public final void onRetrieved(long time, int trackingMapSize) {
					startLog(TrackingProtos.EventType.APPHANDLING, "retrieved").addIntField(TrackingProtos.MetricType.TIME,
							(int) time).addIntField(TrackingProtos.MetricType.TRACKING_MAP_SIZE, trackingMapSize).send();
				}
			};
		}
	}

	/**
	 * Opens the existing log file, or starts a new log unless called from sending.
	 */
	private static void openLog(boolean fromSend, String tag) {
		// A call from sending runs the check only until a context has been found once; direct
		// calls from reopenLog always run it.
		if (!fromSend || !packageChecked) {
			Context context = AppContext.get();
			if (context != null) {
				packageChecked = true;
				// Only enabled for these packages
				if ("com.example.app.one".equals(context.getPackageName()) ||
						"com.example.app.two".equals(context.getPackageName()) ||
						"com.example.app.three".equals(context.getPackageName()) ||
						"com.example.app.four".equals(context.getPackageName())
						) {
					// The File objects are created once and reused; the second one is the rotated
					// file that uploadLog sends.
					if (logFile == null) {
						logFile = new File(context.getCacheDir(), "ab_dl");
						rotatedLogFile = new File(context.getCacheDir(), "ab_dls");
					}
					if (logFile.exists()) {
						FileInputStream is = null;
						try {
							is = new FileInputStream(logFile);
							// The first record, written with its length in front.
							byte[] bytes = CodedInputStream.newInstance(is).readByteArray();
							logStartTime = TrackingProtos.Stats.parseFrom(bytes).timestamp;
							logOpened = true;
							startLog(TrackingProtos.EventType.DEBUG, "reopen_log").setTag(tag)
									.addIntField(TrackingProtos.MetricType.BUILD_TIME, 20181026).send();
						} catch (Exception e) {
							// An unreadable file is deleted without setting logOpened, so a direct
							// call then starts a new log below.
							logFile.delete();
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
								}
							}
						}
					}
					// Only a direct open starts a new file; a send that finds nothing open is
					// dropped.
					if (!logOpened && !fromSend) {
						logStartTime = System.currentTimeMillis();
						logOpened = true;
						startLog(TrackingProtos.EventType.DEBUG, "new_log").setTag(tag)
								.addIntField(TrackingProtos.MetricType.BUILD_TIME, 20181026).send();
					}
				}
			}
		}
	}

	/**
	 * Does nothing if a log is already open; otherwise the open runs on the log thread, queued
	 * after any writes already posted there.
	 */
	public static synchronized void reopenLog(final String tag) {
		if (!logOpened) {
			init();
			startLogThread();
			logHandler.post(new Runnable() {
				@Override
				public void run() {
					openLog(false, tag);
				}
			});
		}
	}

	private synchronized static void sendLog(final TrackingProtos.Stats.StatsBuilder log) {
		// All writes run in post order on the single log thread, so records reach the file in the
		// order their send() calls posted them.
		startLogThread();
		logHandler.post(new Runnable() {
			@Override
			public void run() {
				openLog(true, "from_send");
				if (logOpened) {
					try {
						TrackingProtos.Stats instance = log.build();
						if (instance.counters.size() > 0) {
							new StringBuilder().append(instance.toString()).append("\n")
									.append(Collections.unmodifiableMap(instance.counters));
						}
						byte[] bytes = instance.toByteArray();
						FileOutputStream fos = new FileOutputStream(logFile, true);
						CodedOutputStream cos = CodedOutputStream.newInstance(fos);
						// The varint length prefix makes the file a series of length-delimited
						// records, which openLog relies on to read the first one.
						cos.writeByteArrayNoTag(bytes);
						cos.flush();
						fos.close();

						// Check if we still have capacity
						boolean sizeIsBig = System.currentTimeMillis() - logStartTime > 60 * 60 * 1000L ||
								logFile.length() > 40000;
						if (sizeIsBig) {
							uploadLog();
						}
					} catch (Exception e) {
						// On any write failure the file is discarded and the log marked closed, so
						// later sends are dropped until reopenLog.
						Log2.logException(e, "Exception during logging");
						logFile.delete();
						logOpened = false;
					}
				}
			}
		});
	}

	public static boolean isLogOpened() {
		return logOpened;
	}

	/**
	 * Called only from synchronized methods, which keeps the thread from being created twice.
	 */
	private static void startLogThread() {
		if (logHandler == null) {
			logThread = new HandlerThread("abl");
			logThread.start();
			logHandler = new Handler(logThread.getLooper());
		}
	}

	/**
	 * Upload backoff state; both are reset to 0 only after a successful upload.
	 */
	private static long lastUploadTime;
	private static long uploadBackoffCount;

	private static synchronized void uploadLog() {
		if (logFile == null || AppContext.get() == null || !Settings.getInstance().isEnabled()) {
			return;
		}
		long backoffIncrement = 30000L;
		// Each attempt since the last success adds 30 s to the wait. The first call proceeds at
		// once and sets the count to 1, so the next needs 30000 ms past lastUploadTime; after the
		// second attempt it needs 60000 ms.
		long requiredBackoff = lastUploadTime + uploadBackoffCount * backoffIncrement;
		if (SystemClock.elapsedRealtime() < requiredBackoff) {
			return;
		}
		lastUploadTime = SystemClock.elapsedRealtime();
		uploadBackoffCount++;
		try {
			// Resetting the start time begins a new one-hour window; since logOpened stays true,
			// later appends recreate the current file.
			logFile.renameTo(rotatedLogFile);
			logStartTime = System.currentTimeMillis();
		} catch (Exception e) {
			// ignore
		}
		try {
			if (!rotatedLogFile.exists()) {
				return;
			}
			FileInputStream fis = new FileInputStream(rotatedLogFile);
			// The rotated file is read whole on the log thread; the network call then runs on a
			// separate task with these bytes.
			final ByteString logData = ByteString.readFrom(fis);
			fis.close();

			Tasks.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					Endpoint.Builder endpoint = Endpoint.create("https://tracker-b.example,https://tracker-c.example");
					endpoint.path = "/api/stats?action=";
					endpoint.label = "server_debuglog";
					endpoint.port = 8112;
					endpoint.secure = true;
					final RpcClient rpcClient = new RpcClient(endpoint.build());
					TrackingProtos.EventData.EventDataBuilder eventData = TrackingProtos.EventData.newBuilder();
					eventData.setPayload(logData);
					eventData.setDetails(SessionStats.getInstance().createSnapshot(false, null));
					try {
						// Only a completed call deletes the rotated file and clears the backoff;
						// on an IO or RPC failure both stay as they are.
						rpcClient.execute(eventData.build(), "dlreq", TrackingProtos.Ping.getDefaultInstance());
						rotatedLogFile.delete();
						lastUploadTime = 0;
						uploadBackoffCount = 0;
					} catch (IOException e) {
						e.printStackTrace();
					} catch (scm.RpcException e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			// A read failure discards the rotated file and marks the log closed.
			Log2.logException(e, "Exception reading log file");
			rotatedLogFile.delete();
			logOpened = false;
		}
	}

	/**
	 * Installed by init as the precondition listener; it maps the three known levels to
	 * precondition event types and logs the message as the tag, passing a null type for any other
	 * level.
	 */
	static final class PreconditionLogger implements Log2.PreconditionListener {
		private PreconditionLogger() {
		}

		@Override
		public final void onPrecondition(int level, String msg) {
			TrackingProtos.EventType eventType = null;
			switch (level) {
				case Log2.Level.DEBUG:
					eventType = TrackingProtos.EventType.PRECONDITION_DEBUG;
					break;
				case Log2.Level.WARN:
					eventType = TrackingProtos.EventType.PRECONDITION_WARN;
					break;
				case Log2.Level.FATAL:
					eventType = TrackingProtos.EventType.PRECONDITION_FATAL;
					break;
			}
			DebugLogger.startLog(eventType, "precondition").setTag(msg).send();
		}
	}

}
