// Stand-in for the application server's RMI runtime (a host piece): its server-side reference,
// which carries the caller's transaction over to the response.
package weblogic.rmi.internal;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Server-side reference helpers the skeletons call. There are no transactions outside the server,
 * so there is no transaction context to carry.
 */
public final class BasicServerRef
{
  private BasicServerRef() {
  }

  public static void associateTxContext(InboundRequest request, OutboundResponse response) {
  }
}
