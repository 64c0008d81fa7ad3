package cmn;

import android.app.Application;

/**
 * App-wide start-up of the shared helpers, called from the Application's onCreate.
 */
public final class AppSetup {
	private static final AppSetup instance = new AppSetup();
	public static AppSetup getInstance() {
		return instance;
	}
	public void setup(final Application application) {
		AppContext.init(application);
		DisplayUtil.init(application);
	}
}
