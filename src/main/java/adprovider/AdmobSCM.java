/*
 * Acts as an AdMob custom banner event that serves ads from an AdViewProvider built from the
 * server parameter JSON. requestBannerAd creates the provider and starts an AdLoadTask, which
 * loads the ad in the background. When the load finishes, the task reports the view or a failure
 * code to the AdMob listener. A ClickCallback given to the provider forwards clicks to that
 * listener. The pause, resume and destroy hooks do nothing.
 */
package adprovider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cmn.BackgroundTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONObject;

/**
 * Bridge between Admob and our SCMView ad provider.
 */
public class AdmobSCM implements CustomEventBanner {

  @Override
  public void requestBannerAd(final Context context, final CustomEventBannerListener listener,
      final String serverParameter, AdSize size, MediationAdRequest mediationAdRequest,
      Bundle customEventExtras) {
    try {
      // A malformed JSON string and a failure to create the provider both end in the catch below
      // as an internal error.
      final AdViewProvider provider =
          AdViewProvider.create(context, new JSONObject(serverParameter));

      new AdLoadTask(this, listener, provider, context).execute(new Void[]{null});

    } catch (Exception e) {
      listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
    }
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  static final class AdLoadTask extends BackgroundTask<Void, Void, SCMView.AdContent> {
    final AdmobSCM owner;
    final CustomEventBannerListener listener;
    final AdViewProvider provider;
    final Context context;

    AdLoadTask(AdmobSCM owner, CustomEventBannerListener listener, AdViewProvider provider,
        Context context) {
      super();
      this.owner = owner;
      this.listener = listener;
      this.provider = provider;
      this.context = context;
    }

    @Override
    public final SCMView.AdContent doInBackground() {
      // A 0 by 0 size spec is passed, and the callback wraps this task so a click reaches this
      // task's listener.
      return provider.loadAd(context, new AdViewProvider.AdSizeSpec(0, 0), new ClickCallback(this));
    }

    @Override
    public final void onPostExecute(SCMView.AdContent result) {
      try {
        View view = null;
        if (result != null) {
          view = result.getView();
        }
        // A null result and a result without a view are both reported as no fill; an exception
        // from getView is reported as an internal error instead.
        if (view == null) {
          listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else {
          listener.onAdLoaded(view);
        }
      } catch (Exception e) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
      }
    }
  }

  static final class ClickCallback implements Runnable {
    final AdLoadTask outer;

    ClickCallback(AdLoadTask outer) {
      this.outer = outer;
    }

    @Override
    public final void run() {
      outer.listener.a();
    }
  }
}
