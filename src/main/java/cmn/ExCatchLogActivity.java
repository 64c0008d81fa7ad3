/*
 * Activity that shows a stored crash log. A background task reads the log entries off the main
 * thread and turns each entry's bytes into text with the shared formatter, one entry per line.
 * When it finishes, the loading view is hidden and the text is shown. A failed read shows a fixed
 * message instead.
 */
package cmn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import scm.res.Resources2;

public class ExCatchLogActivity extends Activity {
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resources2.Layouts.activity_ex_catch_log);
		findViewById(Resources2.Ids.excatch_log_ok).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(final View view) {
				finish();
			}
		});
		final View loadingView = findViewById(Resources2.Ids.loading_view);
		final TextView logView = (TextView)findViewById(Resources2.Ids.excatch_log_text);
		new BackgroundTask() {
			private String readCrashLog() {
				try {
					final StringBuilder sb = new StringBuilder();
					for(BannerConfig.LogEntry entry: BannerConfig.readEntries()) {
						// A newline goes before an entry only once some text exists, so the result
						// never starts with one.
						if(sb.length() > 0) sb.append('\n');
						for(byte val: entry.bytes) sb.append(BannerConfig.formatByte(val));
					}
					return sb.toString();
				} catch(IOException ex) {
					return "Couldn't read crash report.";
				}
			}
			@Override protected final Object doInBackground() {
				return readCrashLog();
			}
			@Override protected final void onPostExecute(final Object result) {
				// Casts the result back to the String that doInBackground returned from
				// readCrashLog.
				final String text = (String)result;
				loadingView.setVisibility(View.GONE);
				logView.setText(text);
				logView.setVisibility(View.VISIBLE);
			}
		}.execute(new Void[0]);
	}
}
