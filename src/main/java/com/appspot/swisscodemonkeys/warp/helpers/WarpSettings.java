package com.appspot.swisscodemonkeys.warp.helpers;

import android.os.Environment;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Various warp effect application-specific settings, such as defining
 * what displacement maps are available for each warp effect.
 */
public class WarpSettings {
  /**
   * The int passed as resource is kept in code.
   */
  public static final class AlgorithmEntry {
    public AlgorithmEntry(int resource, String label, WarpProto.Deformer settings) {
      this.code = resource;
      this.label = label;
      this.config = settings;
    }

    public final int code;

    /**
     * Label for this algorithm.
     */
    public final String label;

    /** Effect parameter configuration for this algorithm. */
    public final WarpProto.Deformer config;
  }

  protected String name = "warped";

  /**
   * The available warp algorithms by key.
   */
  public final Map<String, AlgorithmEntry> algorithms;

  /**
   * Filename to use for the special "identity" warp effect (no effect at all).
   */
  private final String identityFileName = "_identity_effect_.warp";

  /**
   * Effect settings by key.
   */
  public final Map<String, EffectKey> effects;

  public final String baseDir;

  /** This is the same as {@link #baseDir}. */
  public final String baseDirCopy;

  public final String galleryDir;
  public final String templatesDir;
  public final String badResultsDir;

  public final String originalSuffix;

  final FailureText failureText;

  final String title;

  final String description;

  final String helpUrl;

  final String appLabel;

  /** Texts for sharing a video; the app's config fills them in. */
  public final VideoShare videoShare = new VideoShare();

  public static final class VideoShare {
    public String title;
    public String message;
    public String youtubeFormat;
    public String youtubeSuffix;
  }

  /**
   * Abstract text that can be used for failure messages.
   */
  public static final class FailureText {
    final String title;
    final String message;
    final String subtitle;
    final String tip;
    private final String link;
    private final String label;

    public FailureText(String title, String message, String subtitle, String tip, String link, String label) {
      this.title = title;
      // The message is stored behind a separator line.
      this.message = "\n---\n".concat(String.valueOf(message));
      this.subtitle = subtitle;
      this.tip = tip;
      this.link = link;
      this.label = label;
    }
  }

  /**
   * Subclasses may override this; the base class never allows a retry.
   */
  public boolean allowsRetry() {
    return false;
  }

  /**
   * These hooks run from the constructor before subclass fields are initialised, so overrides must
   * fill the map using only arguments and constants.
   */
  protected void initAlgorithms(Map<String, AlgorithmEntry> algorithms) {
  }

  protected void initEffects(Map<String, EffectKey> effects) {
  }

  /**
   * The name argument only builds baseDir; the name field keeps "warped" unless a subclass changes
   * it.
   */
  public WarpSettings(String name, String title, String description, String appLabel, String helpUrl, FailureText failureText) {

    // Every directory is on external storage under baseDir; for example, name "x" gives galleryDir
    // ".../x/gallery".
    baseDir = Environment.getExternalStorageDirectory() + "/" + name;
      baseDirCopy = baseDir;

    galleryDir = baseDir + "/gallery";
    templatesDir = baseDir + "/templates";
      badResultsDir = baseDir + "/.badresults";
    originalSuffix = "orig";

    HashMap<String,AlgorithmEntry> algorithms = new HashMap<String, AlgorithmEntry>();
    initAlgorithms(algorithms);
    // Both maps are wrapped as unmodifiable once the hooks return, so later changes go through no
    // public path.
    this.algorithms = Collections.unmodifiableMap(algorithms);

    HashMap<String, EffectKey> effects = new HashMap<String, EffectKey>();
    initEffects(effects);
    this.effects = Collections.unmodifiableMap(effects);

    this.title = title;
    this.description = description;
    this.failureText = failureText;
    this.helpUrl = helpUrl;
    this.appLabel = appLabel;
  }

  public final String getName() {
    return name;
  }

  public String getBadResultMessage() {
    return "Your app produced a bad result";
  }
}
