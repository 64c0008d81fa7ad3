package adprovider;

import android.view.View;

import cmn.BackgroundTask;
import cmn.Log2;

final class SCMView$2 extends BackgroundTask<Void, Void, SCMView.AdContent> {
  final SCMView owner;
  final AdViewProvider provider;
  final AdViewProvider.AdSizeSpec adSize;

  SCMView$2(SCMView scmview, AdViewProvider adviewprovider, AdViewProvider.AdSizeSpec adsizespec) {
    super();
    owner = scmview;
    provider = adviewprovider;
    adSize = adsizespec;
  }

  @Override
  public final SCMView.AdContent doInBackground() {
    return provider.loadAd(owner.getContext(), adSize, null);
  }

  @Override
  public final void onPostExecute(SCMView.AdContent result) {
    // Results of tasks that were superseded or cleared are dropped.
    if (this == owner.loadTask) {
      owner.loadTask = null;
      View view = null;
      try {
        if (result != null) {
          view = result.getView();
        }
      } catch (Exception e) {
        Log2.logException(e, "Exception in creating ad.");
      }

      if (view != null) {
        owner.currentAd = result;
        owner.addView(view, -1, -1);
      }
      // The next refresh is scheduled even when no ad view was produced, so a failed load is
      // retried after refreshMillis.
      owner.postDelayed(owner.refreshRunnable, owner.config.refreshMillis);
    }
  }
}
