package weblogic.webservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.security.specs.SecurityDD;

/**
 * A web service as the tools see it: its name and target namespace, its ports in the order they
 * were added, and the security of a server-side service (null when it has none). Built from a
 * WSDL by WebServiceFactory, or from a deployment descriptor on the server side.
 */
public class WebService {
  private String name;
  private String targetNamespace;
  /**
   * Order of addPort, which for a WSDL is the order of the service's port elements, SOAP ones
   * only.
   */
  private List ports = new ArrayList();
  private SecurityDD security;

  public WebService(String name, String targetNamespace) {
    this.name = name;
    this.targetNamespace = targetNamespace;
  }

  public String getName() {
    return name;
  }

  public String getTargetNamespace() {
    return targetNamespace;
  }

  /** The ports (of type Port). */
  public Iterator getPorts() {
    return ports.iterator();
  }

  public void addPort(Port port) {
    ports.add(port);
  }

  /** The port of this name, or null. */
  public Port getPort(String portName) {
    // The first port added with the name wins; a null name throws NullPointerException.
    for (Iterator it = ports.iterator(); it.hasNext();) {
      Port port = (Port) it.next();
      if (portName.equals(port.getName())) {
        return port;
      }
    }
    return null;
  }

  /** The security of the service, or null when it has none. */
  public SecurityDD getSecurity() {
    return security;
  }

  public void setSecurity(SecurityDD security) {
    this.security = security;
  }
}
