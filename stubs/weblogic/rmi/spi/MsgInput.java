// Stand-in for the application server's RMI runtime (a host piece): the stream remote calls
// unmarshal from.
package weblogic.rmi.spi;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Unmarshals objects and primitive values (as a DataInput) from an object stream MsgOutput wrote.
 */
public class MsgInput extends ObjectInputStream
{
  public MsgInput(InputStream in) throws IOException {
    super(in);
  }

  /** Reads the next object, declared as type. */
  public Object readObject(Class type) throws IOException, ClassNotFoundException {
    return readObject();
  }
}
