package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A simple view that renders a given text and passes clicks on the text to its layout.
 */
public class TextAdView implements ScmFeature.ViewFactory {
  protected final CharSequence text;

  public TextAdView(CharSequence text) {
    this.text = text;
  }

  @Override
  public final View createView(final Context context) {
    // Clicks on the text are forwarded to the layout. A click listener set on the returned view
    // therefore also receives text taps.
    final RelativeLayout layout = new RelativeLayout(context);
    layout.setGravity(Gravity.CENTER);
    TextView textView = new TextView(context);
    textView.setText(text);
    customizeText(textView);
    layout.addView(textView);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        layout.performClick();
      }
    });
    return layout;
  }

  /**
   * Hook for subclasses to customize the text view.
   */
  protected void customizeText(TextView textView) {
  }
}
