/*
 * Robolectric tests of the ads stack: analytics events and screens, a Multi provider falling
 * through to its next entry, the bottom bar's more-apps link opening the offerwall with an encoded
 * request, and install-referrer handling. Tests set state through preferences and
 * setProviderConfig, then poll with idleUntil because ad loading and analytics work partly off the
 * main thread; hit searches the recorded analytics hits by one parameter.
 */
package adprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.ads.AdConfig2;
import app.ads.ScmFeature;
import app.ads.TextAdView;

import cmn.AppSetup;
import cmn.Dispatch;
import cmn.ReferrerReceiver;

import com.appbrain.AppBrainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import scm.enums.AdEvents;
import scm.signing.SecurityProto.Envelope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdProviderTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Runs before each test so the app's shared setup exists before any ad or analytics call.
    AppSetup.getInstance().setup(app);
  }

  /** Runs the main looper until the condition holds, while background tasks run on their own. */
  static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // At most 500 rounds of idling plus 10 ms, about five seconds; the final assert then fails the
    // test if the condition still doesn't hold.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Stores a provider config as the app's settings sync would, and announces the change. */
  static void setProviderConfig(Application app, String config) {
    // commit writes synchronously, so the stored values are in place before Dispatch.dispatch
    // runs.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("scmpconf", config).putString("scmset", "{\"refresh\": 60}").commit();
    Dispatch.dispatch();
  }

  static Map<String, String> hit(GoogleAnalytics analytics, String key, String value) {
    // Returns the first hit whose value under key equals value, or null when none does; value must
    // not be null.
    for (Map<String, String> hit : analytics.hits) {
      if (value.equals(hit.get(key))) {
        return hit;
      }
    }
    return null;
  }

  @Test
  public void eventAndScreenReachAnalyticsWithTheirValues() throws InterruptedException {
    GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
    Tracker.sendEvent("warp", "button", "gallery", 3L);
    Tracker.sendScreen("/GalleryActivity");
    // Waits for both hits, since each is looked up separately below.
    idleUntil(() -> hit(analytics, "&ea", "button") != null
        && hit(analytics, "&cd", "/GalleryActivity") != null);
    Map<String, String> event = hit(analytics, "&ea", "button");
    assertEquals("event", event.get("&t"));
    assertEquals("warp", event.get("&ec"));
    assertEquals("gallery", event.get("&el"));
    // The long 3L arrives as the string "3".
    assertEquals("3", event.get("&ev"));
    assertEquals("screenview", hit(analytics, "&cd", "/GalleryActivity").get("&t"));
  }

  @Test
  public void multiFallsThroughAProviderWithNoAdToTheNextOne() throws InterruptedException {
    // The first provider is AdmobSCM run as an AdMob custom event with a config that has no
    // provider type, so it reports no fill; the second, weighted 0, is picked only after that.
    setProviderConfig(app, "{\"type\": \"Multi\", \"pw\": [1, 0], \"pconf\": ["
        + "{\"type\": \"ad_adapt\", \"clazz\": \"adprovider.AdmobSCM\", \"extra\": \"{}\"},"
        + "{\"type\": \"mediation\", \"id\": \"banner-unit\"}]}");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SCMView view = new SCMView(activity);
    activity.setContentView(view);
    // The view stays empty until a provider fills it, so a first child appears only once an ad is
    // placed.
    idleUntil(() -> view.getChildCount() > 0);
    View ad = view.getChildAt(0);
    // An AdView here means the second, mediation, entry was used.
    assertTrue(ad instanceof AdView);
  }

  @Test
  public void bottomBarShowsMoreAppsWhoseClickOpensTheOfferwallWithItsRequest() throws Exception {
    // As the app's start registers it: the "more apps" text on the right.
    ScmFeature.setCustomView(-1, new TextAdView("More apps"));
    ScmFeature.registerFeature();
    AdConfig2.prefs().edit().putString("ads_server", "http://ads.test").commit();
    setProviderConfig(app, "{\"type\": \"SCMFeat\", \"freqcap\": 0}");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SCMView view = new SCMView(activity);
    activity.setContentView(view);
    idleUntil(() -> view.getChildCount() > 0);
    ViewGroup bar = (ViewGroup) view.getChildAt(0);
    // The more-apps entry is read as the bar's last child.
    ViewGroup moreApps = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
    TextView text = (TextView) moreApps.getChildAt(0);
    assertEquals("More apps", text.getText().toString());

    text.performClick();
    // The click starts an activity rather than loading anything in place; the next started intent
    // must target AppBrainActivity.
    Intent offerwall = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppBrainActivity.class.getName(), offerwall.getComponent().getClassName());
    AppBrainActivity screen = Robolectric.buildActivity(AppBrainActivity.class, offerwall).setup().get();
    ViewGroup content = screen.findViewById(android.R.id.content);
    WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    // The web view loads its URL asynchronously, so the test waits for it.
    idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
    String url = shadowOf(webView).getLastLoadedUrl();
    assertTrue(url.startsWith("http://ads.test/offerwall?data="));
    // The request: the offerwall event, labelled by the feature, in a gzipped envelope.
    byte[] data = Base64.decode(url.substring(url.indexOf("data=") + 5), Base64.URL_SAFE);
    Envelope request = Envelope.parseFrom(
        new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes());
    // signature_ holds the serialized AdEvent, so merging it into a fresh builder reads the event
    // back.
    assertEquals("scmfeatv2&full",
        AdEvents.AdEvent.newBuilder().mergeFrom(request.signature_).getScreenName());
    // It carries the screen's orientation: setting it again changes nothing.
    assertEquals(request.signature_, AdEvents.AdEvent.newBuilder().mergeFrom(request.signature_)
        .setOrientation(screen.getResources().getConfiguration().orientation).build().toByteString());
  }

  @Test
  public void referrerBroadcastIsStoredOnce() throws InterruptedException {
    // One base intent, copied per send, so each broadcast carries only its own referrer extra.
    Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
    app.sendBroadcast(new Intent(intent).putExtra("referrer", "utm_campaign=first"));
    app.sendBroadcast(new Intent(intent).putExtra("referrer", "row7"));
    // Idling the main looper delivers both broadcasts before the check.
    shadowOf(Looper.getMainLooper()).idle();
    // Only the first referrer is kept; the later row7 doesn't replace it.
    assertEquals("utm_campaign=first", ReferrerReceiver.retrieve());
    // The analytics receiver gets each one, a referrer without utm_ fields in campaign form.
    assertEquals("utm_source=other&utm_medium=row7&utm_campaign=row7",
        CampaignTrackingReceiver.campaign);
  }
}
