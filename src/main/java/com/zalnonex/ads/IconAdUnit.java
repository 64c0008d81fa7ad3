/*
 * View that shows one promoted app icon, taken from AppPromotions under campaign "iconad", and
 * opens that promotion when tapped. Every constructor calls setupIcon, which hides the view when
 * there is nothing to promote and loads the icon image, hiding the view if the image fails to
 * load. setupIcon also starts a wiggle animation that is scheduled again 5 seconds after each run
 * ends. In the layout editor it uses a blank promotion and the default app icon.
 */
package com.zalnonex.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cmn.ActivityUtil;
import cmn.DisplayUtil;
import cmn.ImageLoader;

import scm.common.R;

import java.util.List;

public class IconAdUnit extends RelativeLayout {
    private static final String TAG = "IconAdUnit";

    @SuppressWarnings("unused")
    public IconAdUnit(Context context) {
        super(context);
        setupIcon(null);
    }

    @SuppressWarnings("unused")
    public IconAdUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupIcon(attrs);
    }

    @SuppressWarnings("unused")
    public IconAdUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupIcon(attrs);
    }

    private AppPromotions.Promotion fetchAd() {
        // Edit mode gets a blank Promotion, so the layout preview does not reach AppPromotions.
        if (isInEditMode()) {
            return new AppPromotions.Promotion();
        }
        List<AppPromotions.Promotion> promotions = AppPromotions.getInstance().getPromotions(getContext(), "iconad", 1, null);
        if (promotions.isEmpty()) {
            // The view is hidden and no animation, image or click listener is set up.
            setVisibility(GONE);
            return null;
        }
        return promotions.get(0);
    }

    private void setupIcon(AttributeSet attrs) {
        AppPromotions.Promotion ad = fetchAd();
        if (ad == null) {
            return;
        }

        // Start the repeating wiggle animation.
        final Animation wiggle = AnimationUtils.loadAnimation(getContext(), R.anim.wiggle_icon_anim);
        wiggle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end schedules the next start 5 s later. If the view is not shown when the
                // delay fires, the animation is not started, no end callback follows, and the
                // chain stops.
                scheduleWiggle(wiggle);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scheduleWiggle(wiggle);

        // With null attrs the lookup returns no values, so the size falls back to the 48dp
        // default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconAdUnit);
        int dimension = a.getDimensionPixelSize(R.styleable.IconAdUnit_adIconDimension, DisplayUtil.dpToPx(48.0F));
        a.recycle();

        // Button.
        ImageView button = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimension, dimension);
        params.addRule(CENTER_IN_PARENT);
        if (isInEditMode()) {
            button.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            final String imageUrl = ad.imageUrl;
            ImageLoader.getInstance().load(button, imageUrl, (bitmap -> onIconLoaded(imageUrl, bitmap)));
        }
        // The listener is on the whole layout, so a tap anywhere in the view opens the promotion.
        setOnClickListener((v) -> onIconClicked(ad, v));
        addView(button, params);
    }

    private void scheduleWiggle(final Animation anim) {
        ActivityUtil.postDelayed(() -> IconAdUnit.this.startWiggleIfShown(anim), 5000L);
    }

    private static void onIconClicked(AppPromotions.Promotion promotion, View v) {
        promotion.onClick.run();
    }

    private void onIconLoaded(String url, Bitmap b) {
        if (b == null) {
            // A failed image load hides the whole view; a loaded bitmap changes nothing here.
            setVisibility(GONE);
        }
    }

    private void startWiggleIfShown(Animation anim) {
        if (isShown()) {
            startAnimation(anim);
        }
    }
}
