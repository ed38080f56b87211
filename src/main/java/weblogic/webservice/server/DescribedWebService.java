package weblogic.webservice.server;

import java.util.Iterator;
import java.util.List;

import weblogic.webservice.WebService;

/**
 * A web service built from a deployment-descriptor entry: the model, plus the XML schemas that
 * define the types of its parts, which WSDLGen writes in the types section of the WSDL.
 */
public class DescribedWebService extends WebService {
  private List schemas;

  DescribedWebService(String name, String targetNamespace, List schemas) {
    super(name, targetNamespace);
    // Kept without copying. WebServiceFactory always passes a list, empty when there are no
    // schemas, so getSchemas never sees null.
    this.schemas = schemas;
  }

  /** The xsd:schema elements (XMLNode), possibly none. */
  public Iterator getSchemas() {
    return schemas.iterator();
  }
}
