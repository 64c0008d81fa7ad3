/*
 * create splits the host list, the caller sets the public Builder fields, and build then passes
 * them all to one RpcChannel.
 */
package cmn;

/** Builds an RpcChannel from comma-separated base URLs. */
public final class Endpoint {
  private Endpoint() {
  }

  public static Builder create(String hosts) {
    // The parts are not trimmed here, so "a, b" yields " b"; UrlEncoder.send trims each one before
    // use.
    return new Builder(hosts.split(","));
  }

  public static final class Builder {
    private final String[] hosts;
    public String path = "/";
    public String label;
    /** -1 keeps each URL's own port. */
    public int port = -1;
    /** Sends over https whatever scheme a URL names. */
    public boolean secure;

    Builder(String[] hosts) {
      this.hosts = hosts;
    }

    public RpcChannel build() {
      return new RpcChannel(hosts, path, port, secure, label);
    }
  }
}
