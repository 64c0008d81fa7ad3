/*
 * A checked exception, so callers must handle it; it carries only a message.
 */
package scm;

/** The server answered an RPC with an error, or did not answer. */
public class RpcException extends Exception {
  public RpcException(String message) {
    super(message);
  }
}
