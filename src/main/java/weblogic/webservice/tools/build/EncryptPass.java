/*
 * Takes an EAR file, web-application and service names, a domain name and a logger, all used once
 * run() is called.
 */
package weblogic.webservice.tools.build;

import java.io.File;

public interface EncryptPass {
  public void setEarFile(File ear);
  public void setWarName(String warName);  
  public void setServiceName(String serviceName);
  public void setDomain(String domainName);
  public void setLogger( BuildLogger logger );
  public boolean run() throws WSBuildException;
}
