package adprovider;

import android.content.Context;
import android.os.Bundle;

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
      final AdViewProvider provider =
          AdViewProvider.create(context, new JSONObject(serverParameter));

      new AdmobSCM$1(this, listener, provider, context).execute(new Void[]{null});

    } catch (Exception e) {
      listener.onAdFailedToLoad(0);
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
}
