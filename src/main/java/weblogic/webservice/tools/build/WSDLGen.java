/*
 * Takes an EAR file, web-application and service names, a server URL and a PrintStream for WSDL
 * output, all used when run() is called.
 */
package weblogic.webservice.tools.build;

import java.io.File;
import java.io.PrintStream;

public interface WSDLGen {

  public void setEarFile(File ear);

  public void setWarName(String warName);

  public void setServiceName(String name);

  public void setWsdlStream(PrintStream stream);

  public void setServerURL(String serverURL);

  public void setLogger( BuildLogger logger );

  public boolean run() throws WSBuildException;
}
