package adprovider;

import android.content.Context;
import android.view.View;

import cmn.BackgroundTask;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

final class AdmobSCM$1 extends BackgroundTask<Void, Void, SCMView.AdContent> {
  final AdmobSCM owner;
  final CustomEventBannerListener listener;
  final AdViewProvider provider;
  final Context context;

  AdmobSCM$1(AdmobSCM outer, CustomEventBannerListener listener1, AdViewProvider provider1,
      Context context1) {
    super();
    owner = outer;
    listener = listener1;
    provider = provider1;
    context = context1;
  }

  @Override
  public final SCMView.AdContent doInBackground() {
    return provider.loadAd(context, new AdViewProvider.AdSizeSpec(0, 0), new AdmobSCM$1$1(this));
  }

  @Override
  public final void onPostExecute(SCMView.AdContent result) {
    try {
      View view = null;
      if (result != null) {
        view = result.getView();
      }
      if (view == null) {
        listener.onAdFailedToLoad(3);
      } else {
        listener.onAdLoaded(view);
      }
    } catch (Exception e) {
      listener.onAdFailedToLoad(0);
    }
  }
}
