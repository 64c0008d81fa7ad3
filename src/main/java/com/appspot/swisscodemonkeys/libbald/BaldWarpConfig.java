/*
 * Holds the bald app's settings for the warp framework. It adds a paint-info directory under the
 * base directory and renames the settings. It supplies the bad-result message and allows retries.
 * It fills the two tables the framework passes in: one deformer algorithm labelled "BALD_GUY", and
 * sixteen effects, one shine effect for the bald head and fifteen offset-drawn beards.
 */
package com.appspot.swisscodemonkeys.libbald;

import cmn.Config;

import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.render.OffsetRenderer;
import com.appspot.swisscodemonkeys.warp.render.ShineRenderer;
import com.appspot.swisscodemonkeys.warp.helpers.EffectKey;

import java.util.Map;

/**
 * Contains specific settings for the bald app.
 */
public final class BaldWarpConfig extends WarpSettings {
    /**
     * Field initializers run after the WarpSettings constructor returns, so this uses whatever
     * baseDir holds at that point; a baseDir of "x" gives "x/.paintInfo".
     */
    final String paintInfoPath = baseDir + "/.paintInfo";
    final String topLayer = "top";

    public BaldWarpConfig(String deformerFilePrefix,
                          String mediumShareText,
                          String shortShareText,
                          String facebookAppName,
                          String playStoreLink,
                          FailureText failureText) {

        super(deformerFilePrefix, mediumShareText, shortShareText,
              facebookAppName, playStoreLink, failureText);

        // Assigned after super(...), so it replaces any name the base constructor set.
        name = "make-me-bald";
    }

    @Override
    public final String getBadResultMessage() {
        // The message embeds the running version from Config, so reports can be told apart by
        // release.
        return "[Make-me-bald]: Bad result v" + Config.getInstance().version;
    }

    /**
     * Initializes warp algorithms.
     */
    @Override
    public final void initAlgorithms(Map<String, AlgorithmEntry> table) {
        // The deformer is described by fixed points plus a spacing and a count; the whole builder
        // is turned into an immutable message by build() below.
        WarpProto.Deformer.Builder bald_guy = WarpProto.Deformer.newBuilder();
        bald_guy.setCenter(WarpProto.Point2.newBuilder().setX(205).setY(337));
        bald_guy.setOrigin(WarpProto.Point2.newBuilder().setX(336).setY(336));
        
        bald_guy.setScale(WarpProto.Point2.newBuilder().setX(270).setY(500));
        bald_guy.setSkew(WarpProto.Point2.newBuilder().setX(265).setY(592));
        bald_guy.setAnchor(WarpProto.Point2.newBuilder().setX(266).setY(100));
        bald_guy.setTarget(WarpProto.Point2.newBuilder().setX(415).setY(346));
        bald_guy.setSpacing(507);
        bald_guy.setCount(640);

        // Each entry ties the preview drawable, the label and the built deformer together.
        AlgorithmEntry algo = new AlgorithmEntry(
                R.drawable.bald_guy,
                "BALD_GUY",
                bald_guy.build()
        );
        // The map is keyed by the entry's own label, so registering another entry with "BALD_GUY"
        // would replace this one.
        table.put(algo.label,algo);
    }

    /**
     * Initializes effects.
     */
    @Override
    public final void initEffects(Map<String, EffectKey> table) {
        // Each map key equals the name inside its EffectKey, so looking an effect up by key or by
        // name gives the same result. A put with an existing key replaces the earlier effect.
        table.put("BALD",
                new EffectKey("BALD", new ShineRenderer(R.drawable.bald)));

        // Each beard pairs its drawable with its own two integer values for OffsetRenderer, so
        // adding a beard means adding one such block with a new key.
        table.put("BEARD1",
            new EffectKey("BEARD1",
                new OffsetRenderer(R.drawable.beard_1, 50, 38)));

        table.put("BEARD2",
            new EffectKey("BEARD2",
                new OffsetRenderer(R.drawable.beard_2, 54, 39)));
           
        table.put("BEARD3",
            new EffectKey("BEARD3",
                new OffsetRenderer(R.drawable.beard_3, 54, 43)));
            
        table.put("BEARD4",
            new EffectKey("BEARD4",
                new OffsetRenderer(R.drawable.beard_4, 28, 36)));
            
        table.put("BEARD5",
            new EffectKey("BEARD5",
                new OffsetRenderer(R.drawable.beard_5, 52, 32)));
            
        table.put("BEARD6",
            new EffectKey("BEARD6",
                new OffsetRenderer(R.drawable.beard_6, 51, 30)));
                
        table.put("BEARD7",
            new EffectKey("BEARD7",
                new OffsetRenderer(R.drawable.beard_7, 15, 34)));
                    
        table.put("BEARD8",
            new EffectKey("BEARD8",
                new OffsetRenderer(R.drawable.beard_8, 50, 25)));
            
        table.put("BEARD9",
            new EffectKey("BEARD9",
                new OffsetRenderer(R.drawable.beard_9, 50, 38)));
                
        table.put("BEARD10",
            new EffectKey("BEARD10",
                new OffsetRenderer(R.drawable.beard_10, 52, 30)));
                
        table.put("BEARD11",
            new EffectKey("BEARD11",
                new OffsetRenderer(R.drawable.beard_11, 72, 44)));
    
        table.put("BEARD12",
            new EffectKey("BEARD12",
                new OffsetRenderer(R.drawable.beard_12, 56, 38)));
                
        table.put("BEARD13",
            new EffectKey("BEARD13",
                new OffsetRenderer(R.drawable.beard_13, 79, 41)));
                
        table.put("BEARD14",
            new EffectKey("BEARD14",
                new OffsetRenderer(R.drawable.beard_14, 48, 35)));
                
        table.put("BEARD15",
            new EffectKey("BEARD15",
                new OffsetRenderer(R.drawable.beard_15, 46, 36)));
    }

    @Override
    public final boolean allowsRetry() {
        // Returning true tells the framework it may offer another attempt after a bad result.
        return true;
    }
}
