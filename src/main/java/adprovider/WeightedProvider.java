package adprovider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A provider that aggregates other providers and selects which one to use at random based on the
 * specified weights. If the selected provider has no ad, it is dropped and another one is selected
 * from the remaining providers.
 * <p>
 * Config options:
 * <dl>
 * <dt>{@code pw}</dt> <dd>Weight array.</dd>
 * <dt>{@code pconf}</dt> <dd>An array of provider configurations.</dd>
 * </dl>
 */
public final class WeightedProvider extends AdViewProvider {
  static final class WeightedEntry {
    double weight;
    AdViewProvider provider;
  }

  private final List<WeightedEntry> providers = new ArrayList<WeightedEntry>();

  protected WeightedProvider(Context context) {
    super(context);
  }

  @Override
  protected void configure(JSONObject config) throws JSONException {
    JSONArray weights = config.getJSONArray("pw");
    JSONArray providerConfigs = config.getJSONArray("pconf");
    // Entries are paired by index. "pconf" must have at least as many items as "pw", or
    // getJSONObject throws.
    for (int i = 0; i < weights.length(); i++) {
      WeightedEntry entry = new WeightedEntry();
      entry.provider = AdViewProvider.create(context, providerConfigs.getJSONObject(i));
      entry.weight = weights.getDouble(i);
      providers.add(entry);
    }
    super.configure(config);
  }

  @Override
  public SCMView.AdContent loadAd(Context activity, AdSizeSpec adSize, Runnable onClick) {
    List<WeightedEntry> list = new ArrayList<WeightedEntry>(providers);
    while (list.size() > 0) {
      double totalWeight = 0;
      for (WeightedEntry entry : list) {
        totalWeight += entry.weight;
      }
      // Roulette selection. With weights 1 and 3 and a random value of 0.3, the first step leaves
      // 0.3 - 0.25 = 0.05 and the second leaves 0.05 - 0.75, below zero, so index 1 is picked.
      double selected = Math.random();
      int index = 0;
      while (index < list.size()) {
        selected -= list.get(index).weight / totalWeight;
        if (selected < 0) {
          break;
        }
        index++;
      }
      // In case of rounding error index might be off the end of the list.
      if (index >= list.size()) {
        index = list.size() - 1;
      }
      SCMView.AdContent ad = list.get(index).provider.loadAd(activity, adSize, onClick);
      if (ad != null) {
        return ad;
      }
      // A provider with no ad is dropped, and the remaining weights are renormalised for the next
      // draw.
      list.remove(index);
    }
    return null;
  }
}
