/*
 * Defines a screen type that subclasses fill in with a view and lifecycle hooks, plus
 * ScreenController, which a host drives through create, saveState, resume, pause, stop and
 * destroy. The controller builds the screen with Strings.createScreen. When the SDK is disabled or
 * creation fails, it falls back to a blank view and a CREATION_FAILED event. It records a start
 * time that survives saved state under the "StartTime" key. Events go to ListenerRegistry, keyed
 * by the "aid" argument, and the shared dismissed flag keeps DISMISSED to at most once per screen.
 * The static decorate helper wraps content in a background, a border or rounded corners, then pads
 * it according to screen size.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import cmn.ActivityUtil;
import cmn.AdManager;
import cmn.Callback;
import cmn.DisplayUtil;
import cmn.Log2;

import com.zalnonex.telemetry.TrackingProtos;

/** Base class for AppBrain screens. */
public abstract class BaseScreen {
    /** Host that a screen is shown in. */
    public interface ScreenHost {
        Activity getActivity();

        Bundle getArguments();

        boolean isClosed();

        boolean isFullScreen();

        void finish();

        boolean isFinishing();
    }

    /**
     * Static decoration overrides shared by every screen: a non-zero backgroundResource takes
     * precedence over any border, and a null borderStyle or strokeColor falls back to the Settings
     * default.
     */
    private static volatile com.appbrain.c.a_2 borderStyle;
    private static volatile int backgroundResource;
    private static volatile Integer strokeColor;

    /** Notified when a screen is created. */
    static Callback<BaseScreen> creationListener;

    final Context context;
    final ScreenHost host;
    /**
     * Set once DISMISSED has been dispatched, so pause, stop and destroy together report the
     * dismissal at most once.
     */
    boolean dismissed;

    protected BaseScreen(ScreenHost host) {
        this.host = host;
        context = Strings.wrapContext((Context) host.getActivity());
        // getScreenName is abstract and is called here from the constructor, so a subclass
        // implementation runs before that subclass's own fields are assigned.
        DebugLogger.startLog(TrackingProtos.EventType.UI, getScreenName() + "_create").send();
    }

    // ------------ Lifecycle hooks, override to implement behavior.

    /** Creates and returns the view for this screen. */
    protected abstract View createView(Bundle args, Bundle saved);

    /** Saves the state of this BaseScreen. */
    protected void saveState(Bundle outState) {
    }

    /**
     * ScreenController.getOverlayView passes this through; null means no overlay.
     */
    protected View createOverlay() {
        return null;
    }

    /**
     * Returning true makes ScreenController.isWaiting return true regardless of any timeout.
     */
    protected boolean handleBackPress() {
        return false;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    protected abstract String getScreenName();

    // ------------ Utility methods.

    protected boolean isTimeoutEnabled() {
        // When true, isWaiting stays true until the "bbt" interval has passed since the
        // controller's start time.
        return false;
    }

    protected final Activity getHostActivity() {
        return host.getActivity();
    }

    /**
     * Finishes the host only while it does not report closed.
     */
    protected void finishIfIdle() {
        if (!host.isClosed()) {
            host.finish();
        }
    }

    protected final boolean isClosed() {
        return host.isClosed();
    }

    protected final boolean isFullScreen() {
        return host.isFullScreen();
    }

    /** Gets the listener ID from the arguments passed to the host. */
    static int getAid(ScreenHost host) {
        // Yields -1 when no "aid" argument is present, and ListenerRegistry.dispatch ignores -1 as
        // meaning no listener.
        return host.getArguments().getInt("aid", -1);
    }

    /** Wraps the supplied view with a border or background, and some padding. */
    public static View decorate(View view) {
        view.setMinimumWidth(DisplayUtil.dpToPx(288.0f));
        View result = null;
        // A non-zero background resource wins; otherwise a border is used unless the style is null
        // or NONE, and with neither, result stays null.
        if (backgroundResource != 0) {
            result = wrapWithBackground(view);
        } else {
            // Default background.
            com.appbrain.c.a_2 b = getBorderStyle(view.getContext());
            if (b != null && b != com.appbrain.c.a_2.NONE) {
                // Wrap app content in border.
                result = wrapWithBorder(view, b, getStrokeColor(view.getContext()));
            }
        }
        if (result != null) {
            view = result;
        } else {
            // Only an unwrapped view gets rounded corners, and only on API 11 or later, the level
            // applyCornerRadius targets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                applyCornerRadius(view);
            }
        }
        // Padding around the content.
        Configuration config = view.getContext().getResources().getConfiguration();
        // A large screen gets 32dp; otherwise API 13 or later with a smallest width of at least
        // 360dp gets 16dp (e.g. smallestScreenWidthDp 411 gives 16dp), and anything else gets 8dp;
        // the API check guards smallestScreenWidthDp, which exists only from API 13.
        int margin = DisplayUtil.dpToPx(ActivityUtil.isLargeScreen(view.getContext()) ? 32.0f
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2
                        && config.smallestScreenWidthDp >= 360
                ? 16.0f : 8.0f);
        // Padding is set on the view returned by Strings.wrapView rather than on the decorated
        // view itself.
        view = Strings.wrapView(view);
        view.setPadding(margin, margin, margin, margin);
        return view;
    }

    private static View wrapWithBorder(View view, com.appbrain.c.a_2 b, int strokeColor) {
        // The stroke width is the style's e value converted from dp to pixels; content is inset by
        // the same width on every side so it does not cover the stroke, and the corner radius is a
        // quarter of it, e.g. an 8px stroke gives a 2px radius.
        int strokeWidth = DisplayUtil.dpToPx(b.e);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(strokeWidth / 4f);
        FrameLayout bordered = new FrameLayout(view.getContext());
        AdManager.getInstance().setBackground(bordered, gradientDrawable);
        bordered.addView(view, contentParams);
        return bordered;
    }

    private static View wrapWithBackground(View view) {
        FrameLayout bg = new FrameLayout(view.getContext());
        bg.setBackgroundResource(backgroundResource);
        bg.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        return bg;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyCornerRadius(View view) {
        // For a layer list, only the first layer is examined.
        Drawable bg = view.getBackground();
        if (bg instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) bg;
            if (layerDrawable.getNumberOfLayers() > 0) {
                bg = layerDrawable.getDrawable(0);
            }
        }
        // A plain color is replaced by a GradientDrawable of the same color, because a
        // ColorDrawable has no corner radius; bg is reassigned so the next step rounds the new
        // drawable.
        if (bg instanceof ColorDrawable) {
            // Use the background color of the ColorDrawable.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(((ColorDrawable) bg).getColor());
            AdManager.getInstance().setBackground(view, gradientDrawable);
            bg = gradientDrawable;
        }
        // Any GradientDrawable, original or converted, gets a 2dp radius; other drawable types are
        // left as they are.
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setCornerRadius(DisplayUtil.dpToPx(2.0f));
        }
    }

    private static com.appbrain.c.a_2 getBorderStyle(Context context) {
        // A set override takes precedence over the Settings default.
        if (borderStyle != null) {
            return borderStyle;
        }
        return Settings.getInstance().defaultBorderStyle;
    }

    private static int getStrokeColor(Context context) {
        if (strokeColor != null) {
            return strokeColor;
        }
        return Settings.getInstance().defaultStrokeColor;
    }

    /** Hosts a single BaseScreen and forwards lifecycle events to it. */
    public static final class ScreenController {
        private ScreenHost host;
        private BaseScreen screen;
        /**
         * Elapsed-realtime milliseconds from first creation; it is restored from saved state so
         * recreation does not restart the bbt timeout.
         */
        private long startTime;

        public View getOverlayView() {
            // Null when no screen exists, including after a failed or skipped creation.
            return screen != null ? screen.createOverlay() : null;
        }

        public View create(ScreenHost host, Bundle savedInstanceState) {
            // host is stored before any early return because createFailedView and createEmptyView
            // read it.
            this.host = host;
            if (!Settings.getInstance().isEnabled()) {
                // SDK disabled.
                return createFailedView();
            }
            // A finishing host gets a blank view without a CREATION_FAILED event.
            if (host.isFinishing()) {
                return createEmptyView();
            }

            // Create the screen.
            this.screen = Strings.createScreen(host);
            if (screen == null) {
                return createFailedView();
            }

            View view = null;
            try {
                // An exception from createView is logged and then handled like a null view.
                view = screen.createView(host.getArguments(), savedInstanceState);
            } catch (Exception e) {
                Log2.logException(e);
            }
            if (view == null) {
                return createFailedView();
            }

            // creationListener and CREATED fire only on first creation, not when restoring from
            // saved state.
            if (savedInstanceState == null) {
                // Mark the start of the screen viewing period.
                startTime = SystemClock.elapsedRealtime();
                if (creationListener != null) {
                    creationListener.accept(screen);
                }
                ListenerRegistry.dispatch(getAid(host), ListenerRegistry.EventType.CREATED);
            } else {
                // Restore the screen creation time.
                startTime = savedInstanceState.getLong("StartTime");
            }
            return view;
        }

        public void saveState(Bundle outState) {
            // The start time is saved even when there is no screen.
            outState.putLong("StartTime", startTime);
            if (screen != null) {
                screen.saveState(outState);
            }
        }

        /**
         * This is true when the screen handles the back press itself. When timeouts are enabled, it
         * also stays true until "bbt" milliseconds (3000 by default) have passed since startTime.
         */
        public boolean isWaiting() {
            // With timeout enabled and the default bbt of 3000: startTime 10000 and now 12500
            // gives true, while now 13000 reaches 13000 and gives false. With no screen the result
            // is false.
            if (screen != null) {
                if (!screen.handleBackPress()) {
                    if (!screen.isTimeoutEnabled()) {
                        return false;
                    }
                    long now = SystemClock.elapsedRealtime();
                    AdConfig2.State.get();
                    if (now >= startTime + AdConfig2.getLong("bbt", 3000)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        public void resume() {
            // With no screen, the host is finished; Log2.check is passed whether the SDK is
            // disabled, which is the expected reason for a missing screen.
            if (screen == null) {
                Log2.check(!Settings.getInstance().isEnabled(),
                        "Resume AppBrainScreen without screen set while SDK enabled");
                host.finish();
            } else {
                DebugLogger.startLog(TrackingProtos.EventType.UI, "resume_" + screen.getScreenName()).send();
                screen.onResume();
            }
        }

        public void pause() {
            if (screen != null) {
                // Whichever of pause, stop or destroy first sees the host closed reports the
                // dismissal; the flag stops any repeat.
                if (!screen.dismissed && screen.isClosed()) {
                    screen.dismissed = true;
                    ListenerRegistry.dispatch(getAid(screen.host), ListenerRegistry.EventType.DISMISSED);
                }
                DebugLogger.startLog(TrackingProtos.EventType.UI, "pause_" + screen.getScreenName()).send();
                screen.onPause();
            }
        }

        public void stop() {
            if (screen != null) {
                if (!screen.dismissed && screen.isClosed()) {
                    screen.dismissed = true;
                    ListenerRegistry.dispatch(getAid(screen.host), ListenerRegistry.EventType.DISMISSED);
                }
            }
        }

        public void destroy() {
            if (screen != null) {
                // Checked again here in case the host reports closed only by the time it is
                // destroyed.
                if (!screen.dismissed && screen.isClosed()) {
                    screen.dismissed = true;
                    ListenerRegistry.dispatch(getAid(screen.host), ListenerRegistry.EventType.DISMISSED);
                }
                DebugLogger.startLog(TrackingProtos.EventType.UI, "destroy_" + screen.getScreenName()).send();
                screen.onDestroy();
            }
        }

        private View createFailedView() {
            // Reports CREATION_FAILED for the host's aid before showing a blank view.
            ListenerRegistry.dispatch(getAid(host), ListenerRegistry.EventType.CREATION_FAILED);
            return createEmptyView();
        }

        private View createEmptyView() {
            // Clearing screen makes later lifecycle calls skip it and makes resume finish the
            // host.
            screen = null;
            return new View(host.getActivity());
        }
    }
}
