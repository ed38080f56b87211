// Stand-in for the application server's RMI runtime (a host piece): an incoming remote call.
package weblogic.rmi.spi;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An incoming call: the bytes of its marshalled arguments, as a MsgOutput wrote them, read back
 * through a MsgInput.
 */
public class InboundRequest
{
  private final byte[] arguments;
  private MsgInput msgInput;

  public InboundRequest(byte[] arguments) {
    this.arguments = arguments;
  }

  public MsgInput getMsgInput() throws IOException {
    if (msgInput == null) {
      msgInput = new MsgInput(new ByteArrayInputStream(arguments));
    }
    return msgInput;
  }
}
