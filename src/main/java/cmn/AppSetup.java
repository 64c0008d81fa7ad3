/*
 * Sets up the shared context and display helpers on every setup call. The crash-logging default
 * handler is installed only once, guarded by the crashLogging flag on the single shared instance.
 */
package cmn;

import android.app.Application;

import java.io.IOException;

/**
 * App-wide start-up of the shared helpers, called from the Application's onCreate.
 */
public final class AppSetup {
	private static final AppSetup instance = new AppSetup();
	public static AppSetup getInstance() {
		return instance;
	}
	/**
	 * Without this guard, each extra setup call would wrap the handler again, and every crash
	 * would be written once per wrap.
	 */
	private boolean crashLogging;
	public void setup(final Application application) {
		AppContext.init(application);
		DisplayUtil.init(application);
		if(!crashLogging) {
			crashLogging = true;
			// An uncaught exception is written to the crash log, then the handler that was there
			// before runs.
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			// previous is captured before the replacement, so the chain reaches the earlier
			// handler and not this one.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override public final void uncaughtException(final Thread thread, final Throwable ex) {
					try {
						BannerConfig.writeEntry(ex);
					} catch(IOException e) {
						// The crash itself still reaches the previous handler.
					}
					// With no earlier handler, nothing runs after the log entry is written.
					if(previous != null) previous.uncaughtException(thread, ex);
				}
			});
		}
	}
}
