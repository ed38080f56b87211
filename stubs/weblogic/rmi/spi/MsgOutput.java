// Stand-in for the application server's RMI runtime (a host piece): the stream remote calls
// marshal into.
package weblogic.rmi.spi;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Marshals objects and primitive values (as a DataOutput) into an object stream.
 */
public class MsgOutput extends ObjectOutputStream
{
  public MsgOutput(OutputStream out) throws IOException {
    super(out);
  }

  /** Writes obj, declared as type. */
  public void writeObject(Object obj, Class type) throws IOException {
    writeObject(obj);
  }
}
