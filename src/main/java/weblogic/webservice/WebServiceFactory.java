package weblogic.webservice;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.rpc.encoding.TypeMappingRegistry;

import weblogic.webservice.tools.wsdlp.DefinitionFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.xmlnode.XMLNode;

/**
 * Builds the model of a web service (WebService, Port, Operation, Message, Part) from a WSDL
 * 1.1 document with a SOAP binding. Each service port gives a Port (ports without a SOAP binding
 * are left out); the Java class of each part comes from the registry's default type mapping,
 * which must be a binding-layer TypeMapping. Names refer to messages, port types and bindings by
 * their local part.
 */
public class WebServiceFactory {
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  private static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";

  protected WebServiceFactory() {
  }

  public static WebServiceFactory newInstance() {
    return new WebServiceFactory();
  }

  /**
   * The model of the first service of the WSDL at the URL.
   */
  public WebService createFromWSDL(String wsdlUrl, TypeMappingRegistry reg) throws IOException {
    return createFromWSDL(wsdlUrl, null, reg);
  }

  /**
   * The model of the service of this name (the first one when the name is null) of the WSDL at
   * the URL.
   */
  public WebService createFromWSDL(String wsdlUrl, String serviceName, TypeMappingRegistry reg)
      throws IOException {
    XMLNode definitions = new DefinitionFactory().createDefinition(wsdlUrl);
    XMLNode service = null;
    // Picks the first service in document order whose name attribute matches; with a null name,
    // the first service of all.
    for (Iterator it = definitions.getChildren("service", WSDL_NS); it.hasNext();) {
      XMLNode node = (XMLNode) it.next();
      if (serviceName == null || serviceName.equals(node.getAttribute("name", null))) {
        service = node;
        break;
      }
    }
    if (service == null) {
      throw new IOException(serviceName == null
          ? "No service in " + wsdlUrl
          : "No service named \"" + serviceName + "\" in " + wsdlUrl);
    }
    // A default mapping of another class fails here with ClassCastException; a null one leaves
    // every part without a Java class.
    TypeMapping mapping = (TypeMapping) reg.getDefaultTypeMapping();
    WebService ws = new WebService(service.getAttribute("name", null),
        definitions.getAttribute("targetNamespace", null));
    for (Iterator it = service.getChildren("port", WSDL_NS); it.hasNext();) {
      Port port = createPort(definitions, (XMLNode) it.next(), mapping);
      if (port != null) {
        ws.addPort(port);
      }
    }
    return ws;
  }

  /** The port of a service port element, or null when its binding is no SOAP binding. */
  private Port createPort(XMLNode definitions, XMLNode portNode, TypeMapping mapping)
      throws IOException {
    // Throws IOException when the port names no binding, or when no binding has that local name.
    XMLNode binding = find(definitions, "binding", portNode, "binding");
    XMLNode soapBinding = first(binding, "binding", SOAP_NS);
    if (soapBinding == null) {
      return null;
    }
    XMLNode portType = find(definitions, "portType", binding, "type");
    String style = soapBinding.getAttribute("style", null);
    if (style == null) {
      // without a binding style, the style of the first soap:operation that has one
      for (Iterator it = binding.getChildren("operation", WSDL_NS); style == null && it.hasNext();) {
        XMLNode soapOp = first((XMLNode) it.next(), "operation", SOAP_NS);
        style = soapOp == null ? null : soapOp.getAttribute("style", null);
      }
    }
    // With no style on soap:binding or on any soap:operation, the port is document style.
    Port port = new Port(portNode.getAttribute("name", null),
        portType.getAttribute("name", null), style == null ? Port.DOCUMENT : style);
    port.setBindingName(binding.getAttribute("name", null));
    XMLNode address = first(portNode, "address", SOAP_NS);
    if (address != null) {
      port.setAddress(address.getAttribute("location", null));
    }
    // Only document style can become wrapped, and every operation must pass isWrapped. A port with
    // no operations stays "document" because of the hasNext() test below.
    boolean wrapped = Port.DOCUMENT.equals(port.getStyle());
    for (Iterator it = binding.getChildren("operation", WSDL_NS); it.hasNext();) {
      XMLNode bindingOp = (XMLNode) it.next();
      String name = bindingOp.getAttribute("name", null);
      XMLNode portTypeOp = null;
      // Matched by name alone, so for overloaded port type operations the first one of that name
      // is used.
      for (Iterator ops = portType.getChildren("operation", WSDL_NS); ops.hasNext();) {
        XMLNode op = (XMLNode) ops.next();
        if (name.equals(op.getAttribute("name", null))) {
          portTypeOp = op;
          break;
        }
      }
      if (portTypeOp == null) {
        throw new IOException("Operation \"" + name + "\" of binding \""
            + port.getBindingName() + "\" is not in port type \"" + port.getTypeName() + "\"");
      }
      Operation operation = createOperation(definitions, bindingOp, portTypeOp, mapping);
      port.addOperation(operation);
      wrapped = wrapped && isWrapped(operation);
    }
    if (wrapped && port.getOperations().hasNext()) {
      port.setStyle(Port.DOCUMENT_WRAPPED);
    }
    return port;
  }

  private Operation createOperation(XMLNode definitions, XMLNode bindingOp, XMLNode portTypeOp,
      TypeMapping mapping) throws IOException {
    Operation operation = new Operation(bindingOp.getAttribute("name", null));
    XMLNode soapOp = first(bindingOp, "operation", SOAP_NS);
    if (soapOp != null) {
      operation.setSoapAction(soapOp.getAttribute("soapAction", null));
    }
    // first() accepts null, so a missing input or soap:body leaves use and namespace unset.
    XMLNode body = first(first(bindingOp, "input", WSDL_NS), "body", SOAP_NS);
    if (body != null) {
      // Without a use attribute the operation keeps the use it was created with.
      if (body.getAttribute("use", null) != null) {
        operation.setUse(body.getAttribute("use", null));
      }
      operation.setNamespace(body.getAttribute("namespace", null));
    }
    XMLNode input = first(portTypeOp, "input", WSDL_NS);
    if (input != null) {
      operation.setInput(createMessage(definitions, input, mapping));
    }
    XMLNode output = first(portTypeOp, "output", WSDL_NS);
    if (output != null) {
      operation.setOutput(createMessage(definitions, output, mapping));
    }
    for (Iterator it = portTypeOp.getChildren("fault", WSDL_NS); it.hasNext();) {
      operation.addFault(createMessage(definitions, (XMLNode) it.next(), mapping));
    }
    return operation;
  }

  /** The message that an input, output or fault element of a port type operation names. */
  private Message createMessage(XMLNode definitions, XMLNode ref, TypeMapping mapping)
      throws IOException {
    XMLNode node = find(definitions, "message", ref, "message");
    Message message = new Message(node.getAttribute("name", null));
    for (Iterator it = node.getChildren("part", WSDL_NS); it.hasNext();) {
      XMLNode partNode = (XMLNode) it.next();
      String element = partNode.getAttribute("element", null);
      // When a part has both attributes, element wins.
      String qname = element != null ? element : partNode.getAttribute("type", null);
      XMLName xmlName = qname == null ? null : toXMLName(partNode, qname);
      Class javaType = null;
      if (xmlName != null && mapping != null) {
        javaType = mapping.getClassFromXMLName(xmlName);
        // Example: element "tns:quote" with no class under {ns}quote is looked up again as
        // {ns}>quote.
        if (javaType == null && element != null) {
          // the binding layer maps an element of anonymous type under the name ">element"
          javaType = mapping.getClassFromXMLName(ElementFactory.createXMLName(
              xmlName.getNamespaceUri(), ">" + xmlName.getLocalName()));
        }
      }
      message.addPart(new Part(partNode.getAttribute("name", null), xmlName, element != null,
          javaType));
    }
    return message;
  }

  /**
   * True for a literal operation whose input is one element part named after the operation.
   */
  private static boolean isWrapped(Operation operation) {
    if (!Operation.LITERAL.equals(operation.getUse()) || operation.getInput() == null) {
      return false;
    }
    Iterator parts = operation.getInput().getParts();
    if (!parts.hasNext()) {
      return false;
    }
    Part part = (Part) parts.next();
    // Example: operation "getQuote" whose input has the single part element="tns:getQuote" is
    // wrapped; a second part, a type part or another local name is not.
    return !parts.hasNext() && part.isElement()
        && operation.getName().equals(part.getXMLType().getLocalName());
  }

  /**
   * The top-level WSDL element of this kind whose name is the local part of the reference's
   * attribute.
   */
  private static XMLNode find(XMLNode definitions, String kind, XMLNode ref, String attribute)
      throws IOException {
    String qname = ref.getAttribute(attribute, null);
    if (qname != null) {
      // Only the local part counts: "tns:Foo" and "Foo" both give "Foo" (indexOf -1 plus 1 is 0),
      // so same-named definitions in two namespaces resolve to the first.
      String name = qname.substring(qname.indexOf(':') + 1);
      for (Iterator it = definitions.getChildren(kind, WSDL_NS); it.hasNext();) {
        XMLNode node = (XMLNode) it.next();
        if (name.equals(node.getAttribute("name", null))) {
          return node;
        }
      }
    }
    // Also reached when the reference lacks the attribute, with "null" in the message.
    throw new IOException("No " + kind + " \"" + qname + "\" for " + ref.getName().getLocalName()
        + " \"" + ref.getAttribute("name", null) + "\"");
  }

  private static XMLNode first(XMLNode parent, String localName, String namespaceUri) {
    if (parent == null) {
      return null;
    }
    Iterator it = parent.getChildren(localName, namespaceUri);
    return it.hasNext() ? (XMLNode) it.next() : null;
  }

  /** The name a "prefix:local" value stands for on the node. */
  private static XMLName toXMLName(XMLNode node, String qname) throws IOException {
    node.inheritNamespace();
    int colon = qname.indexOf(':');
    // An unprefixed name takes the default namespace, or a null namespace when none is declared;
    // only an undeclared prefix is an error.
    String prefix = colon == -1 ? "" : qname.substring(0, colon);
    String ns = node.getNamespaceURI(prefix);
    if (ns == null && colon != -1) {
      throw new IOException("Prefix \"" + prefix + "\" of \"" + qname + "\" is not defined.");
    }
    return ElementFactory.createXMLName(ns, qname.substring(colon + 1));
  }
}
