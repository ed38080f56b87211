// Stand-in for the application server's RMI runtime (a host piece): the reply to a remote call.
package weblogic.rmi.spi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The reply to a call: the skeleton marshals the result into its MsgOutput, and the caller takes
 * the bytes to read them back through a MsgInput.
 */
public class OutboundResponse
{
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final MsgOutput msgOutput;

  public OutboundResponse() throws IOException {
    msgOutput = new MsgOutput(bytes);
  }

  public MsgOutput getMsgOutput() {
    return msgOutput;
  }

  /** The marshalled result. */
  public byte[] toByteArray() throws IOException {
    msgOutput.flush();
    return bytes.toByteArray();
  }
}
