/*
 * Holds final settings that Endpoint.Builder fills in and UrlEncoder.send reads.
 */
package cmn;

/**
 * Where RPCs go: base URLs tried in turn, the port, and the path that the method name is
 * appended to.
 */
public final class RpcChannel {
  /**
   * The fields are package-private, so only code in this package, such as UrlEncoder, reads them.
   */
  final String[] hosts;
  final String path;
  final int port;
  final boolean secure;
  final String label;

  RpcChannel(String[] hosts, String path, int port, boolean secure, String label) {
    this.hosts = hosts;
    this.path = path;
    this.port = port;
    this.secure = secure;
    this.label = label;
  }
}
