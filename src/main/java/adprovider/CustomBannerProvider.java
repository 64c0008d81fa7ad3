/*
 * Loads a banner from whichever CustomEventBanner class the config names in "clazz", passing
 * "extra" as its server parameter. loadAd creates that class by reflection and posts the banner
 * request to the Handler made in configure. It then blocks its own thread on a latch until the
 * banner's listener reports a load or a failure, or until 500 ms pass. A loaded view is wrapped in
 * an AdContent whose lifecycle methods do nothing. configure must run before loadAd, because it
 * sets the class name and the handler.
 */
package adprovider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import cmn.ActivityUtil;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides any CustomEventBanner ad provider through the scmpconf syntax.
 */
public final class CustomBannerProvider extends AdViewProvider {
  private Handler handler;
  private String className;
  private String adUnitId;

  protected CustomBannerProvider(Context context) {
    super(context);
  }

  @Override
  protected void configure(JSONObject config) throws JSONException {
    super.configure(config);
    className = config.optString("clazz");
    adUnitId = config.optString("extra");
    // new Handler() binds to the Looper of the thread running configure, so requestBannerAd later
    // runs on that thread and not on the thread calling loadAd.
    handler = new Handler();
  }

  @Override
  public SCMView.AdContent loadAd(final Context context, AdSizeSpec adSize, final Runnable onClick) {
    final Activity activity = ActivityUtil.getActivity(context);
    // Without an Activity behind the context, no request is made and there is no ad.
    if (activity == null) {
      return null;
    }

    final CustomEventBanner banner;
    try {
      // Any failure returns null here, including a missing class or a class that is not a
      // CustomEventBanner.
      banner = (CustomEventBanner) Class.forName(className).newInstance();
    } catch (Throwable t) {
      new StringBuilder("Throwable trying to instantiate ").append(className).append(" ").append(t);
      return null;
    }

    // The one-slot array lets the listener hand its ad back to this thread. Either callback
    // releases the latch, which has a count of 1.
    final SCMView.AdContent[] result = new SCMView.AdContent[1];
    final CountDownLatch latch = new CountDownLatch(1);

    handler.post(new Runnable() {
      @Override
      public void run() {
        banner.requestBannerAd(activity, new CustomEventBannerListener() {

          @Override
          public void c() {
          }

          @Override
          public void b() {
          }

          @Override
          public void onAdLoaded(final View view) {
            result[0] = new SCMView.AdContent() {
              @Override
              public void onResume2(View v) {
              }

              @Override
              public void onPause2(View v) {
              }

              @Override
              public void onDestroy(View v) {
              }

              @Override
              public View getView() {
                return view;
              }
            };
            latch.countDown();
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            latch.countDown();
          }

          @Override
          public void a() {
          }
        }, adUnitId, AdSize.SMART_BANNER, null, null);
      }
    });

    try {
      // If no callback comes within 500 ms, result[0] is still null and no ad is returned. An ad
      // that loads later is never returned.
      latch.await(500, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      new StringBuilder().append(className).append(" timed out getting ad.");
    }

    return result[0];
  }
}
