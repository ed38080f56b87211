// Stand-in for the application server's RMI runtime (a host piece): the base class of the
// generated skeletons the runtime dispatches remote calls to.
package weblogic.rmi.internal;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Base of a server object's skeleton: runs operation number opnum on the target, either with the
 * arguments already in hand or unmarshalling them from a request and marshalling the result into
 * a response.
 */
public abstract class Skeleton
{
  public abstract Object invoke(int opnum, Object[] args, Object target) throws Exception;

  public abstract OutboundResponse invoke(int opnum, InboundRequest inboundRequest,
    OutboundResponse outboundResponse, Object target) throws Exception;
}
