package weblogic.webservice.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.WebServiceFactory;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.stream.XMLInputStreamFactory;

/**
 * The client side of a web service, base of the service implementations clientgen generates. It
 * reads the client descriptor (the type mapping of the service's types and their codecs) and the
 * WSDL, both as resources of the generated classes' loader (the WSDL location may also be a URL),
 * and builds the service model the stubs take their ports and operations from. Calls are made
 * through the generated stubs only: the dynamic-call and handler parts of the Service interface
 * are not supported.
 */
public class ServiceImpl implements javax.xml.rpc.Service {
  private URL wsdlURL;
  private DefaultRegistry registry;
  private TypeMapping mapping;
  private WebService service;

  /**
   * @param wsdlLocation a URL, or the resource name of the WSDL saved in the client jar
   * @param serviceName the service of the WSDL
   * @param clientDD the resource name of the client descriptor (absent: built-in types only)
   * @param loader the loader of the generated classes, which finds the resources and the codecs
   */
  public ServiceImpl(String wsdlLocation, String serviceName, String clientDD, ClassLoader loader)
    throws ServiceException {
    // The context loader is the generated classes' loader for the whole load, and the finally
    // block restores it, also on failure.
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    thread.setContextClassLoader(loader);
    try {
      wsdlURL = findWSDL(wsdlLocation, loader);
      registry = new DefaultRegistry();
      mapping = (TypeMapping) registry.createTypeMapping();
      InputStream dd = loader.getResourceAsStream(clientDD);
      // Without the descriptor, the mapping holds only the types DefaultRegistry's mapping starts
      // with.
      if (dd != null) {
        try {
          mapping.readXML(XMLInputStreamFactory.newInstance().newInputStream(dd));
        } finally {
          dd.close();
        }
      }
      // Must come before createFromWSDL, which takes the parts' Java classes from the registry's
      // default mapping.
      registry.registerDefault(mapping);
      service = WebServiceFactory.newInstance().createFromWSDL(wsdlURL.toString(), serviceName,
        registry);
    } catch (IOException e) {
      throw new ServiceException("Failed to load service " + serviceName + ": " + e.getMessage(),
        e);
    } finally {
      thread.setContextClassLoader(old);
    }
  }

  private static URL findWSDL(String location, ClassLoader loader) throws IOException {
    try {
      URL url = new URL(location);
      // A URL whose protocol is a single letter falls through to the resource lookup, as does a
      // location that does not parse.
      if (url.getProtocol().length() > 1) {
        return url;
      }
    } catch (MalformedURLException e) {
      // a resource name
    }
    // A missing resource ends as an IOException, which the constructor turns into a
    // ServiceException.
    URL url = loader.getResource(location);
    if (url == null) {
      throw new IOException("WSDL " + location + " not found");
    }
    return url;
  }

  /** The service model built from the WSDL. */
  public WebService getWebService() {
    return service;
  }

  /** The type mapping of the service: the built-in types and those of the client descriptor. */
  public TypeMapping getTypeMapping() {
    return mapping;
  }

  /** The port of this name; throws when the service has none. */
  public Port getPortModel(String portName) throws ServiceException {
    Port port = service.getPort(portName);
    if (port == null) {
      throw new ServiceException("Service " + service.getName() + " has no port " + portName);
    }
    return port;
  }

  public QName getServiceName() {
    return new QName(service.getTargetNamespace(), service.getName());
  }

  /** The names of the ports (QName). */
  public Iterator getPorts() throws ServiceException {
    // Each port name is qualified with the service's target namespace.
    List names = new ArrayList();
    for (Iterator it = service.getPorts(); it.hasNext();) {
      names.add(new QName(service.getTargetNamespace(), ((Port) it.next()).getName()));
    }
    return names.iterator();
  }

  public URL getWSDLDocumentLocation() {
    return wsdlURL;
  }

  public TypeMappingRegistry getTypeMappingRegistry() {
    return registry;
  }

  public HandlerRegistry getHandlerRegistry() {
    // Unchecked, unlike the other unsupported methods, because this interface method declares no
    // exception.
    throw new UnsupportedOperationException("Handlers are not supported");
  }

  public java.rmi.Remote getPort(QName portName, Class serviceEndpointInterface)
    throws ServiceException {
    throw unsupported();
  }

  public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
    throw unsupported();
  }

  public Call[] getCalls(QName portName) throws ServiceException {
    throw unsupported();
  }

  public Call createCall(QName portName) throws ServiceException {
    throw unsupported();
  }

  public Call createCall(QName portName, QName operationName) throws ServiceException {
    throw unsupported();
  }

  public Call createCall(QName portName, String operationName) throws ServiceException {
    throw unsupported();
  }

  public Call createCall() throws ServiceException {
    throw unsupported();
  }

  private ServiceException unsupported() {
    return new ServiceException("Not supported: use the port getters of the generated service");
  }
}
