/*
 * Immutable value made through a chaining builder; build copies whatever the builder holds, so
 * unset fields stay a null url and id 0.
 */
package scm.enums;

/** An ad to show as an overlay: the page's URL and the overlay's id. */
public final class AdInfo {
  public final String url;
  public final int id;

  private AdInfo(String url, int id) {
    this.url = url;
    this.id = id;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private String url;
    private int id;

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setId(int id) {
      this.id = id;
      return this;
    }

    public AdInfo build() {
      return new AdInfo(url, id);
    }
  }
}
