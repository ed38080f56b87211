package weblogic.webservice.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.soap.SOAPFaultException;

import weblogic.utils.FileUtils;
import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.tools.stubgen.ServiceGen;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationContextFactory;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationContextFactory;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

/**
 * Base of the port stubs clientgen generates. A call sends the operation's input parts as a
 * SOAP 1.1 request by HTTP POST to the endpoint address (the port's soap:address, or the
 * ENDPOINT_ADDRESS_PROPERTY set on the stub), written with the codecs of the service's type
 * mapping in the style (rpc: a wrapper element named after the operation holding one accessor per
 * part; document: the parts directly in the body) and use (encoded: xsi:type and the SOAP encoding
 * style; literal: plain) the WSDL gives. It returns the first part of the response message. A
 * SOAP fault whose detail holds a fault part of the operation is thrown as that part's exception
 * (for a part of a simple type, as the exception class clientgen wrote for its message);
 * any other fault as a RemoteException holding a SOAPFaultException.
 */
public class StubImpl implements javax.xml.rpc.Stub {
  private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
  private static final String SOAP_ENC = "http://schemas.xmlsoap.org/soap/encoding/";
  private static final String XSD = "http://www.w3.org/2001/XMLSchema";
  private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
  private static final XMLName ENVELOPE = ElementFactory.createXMLName(SOAP_ENV, "Envelope",
    "soapenv");
  private static final XMLName BODY = ElementFactory.createXMLName(SOAP_ENV, "Body", "soapenv");
  private static final XMLName ENCODING_STYLE = ElementFactory.createXMLName(SOAP_ENV,
    "encodingStyle", "soapenv");

  private ServiceImpl service;
  private Port port;
  private Map properties = new HashMap();

  /**
   * Throws ServiceException when the service has no such port.
   */
  public StubImpl(ServiceImpl service, String portName) throws ServiceException {
    this.service = service;
    port = service.getPortModel(portName);
    // Seeds the endpoint from soap:address; _setProperty with ENDPOINT_ADDRESS_PROPERTY replaces
    // it, and each call reads it anew.
    if (port.getAddress() != null) {
      properties.put(ENDPOINT_ADDRESS_PROPERTY, port.getAddress());
    }
  }

  public void _setProperty(String name, Object value) {
    properties.put(name, value);
  }

  public Object _getProperty(String name) {
    return properties.get(name);
  }

  public Iterator _getPropertyNames() {
    return properties.keySet().iterator();
  }

  /**
   * Calls the operation with the values of its input parts, in order, and returns the value of
   * the first output part (null when there is none).
   */
  protected Object _invoke(String operationName, Object[] args) throws Exception {
    Operation op = port.getOperation(operationName);
    if (op == null) {
      throw new RemoteException("Port " + port.getName() + " has no operation " + operationName);
    }
    String address = (String) properties.get(ENDPOINT_ADDRESS_PROPERTY);
    if (address == null) {
      throw new RemoteException("No endpoint address for port " + port.getName());
    }
    // The request is fully written before a connection is opened, so a serialization error sends
    // nothing.
    byte[] request = writeRequest(op, args);
    HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
    con.setDoOutput(true);
    con.setRequestMethod("POST");
    con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    // Always sent and quoted, as SOAP 1.1 expects: soapAction "urn:q" is sent in quotes, and no
    // soapAction gives an empty quoted string.
    con.setRequestProperty("SOAPAction",
      "\"" + (op.getSoapAction() == null ? "" : op.getSoapAction()) + "\"");
    OutputStream os = con.getOutputStream();
    try {
      os.write(request);
    } finally {
      os.close();
    }
    int status = con.getResponseCode();
    // HttpURLConnection throws from getInputStream for status 400 and up, so those bodies come
    // from the error stream, which may be null.
    InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? con.getErrorStream()
      : con.getInputStream();
    byte[] response = in == null ? new byte[0] : readAll(in);
    // Only 200, 202 and 500 are read as SOAP; a 500 is expected to carry a fault.
    if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_ACCEPTED
        && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
      throw new RemoteException("HTTP " + status + " " + con.getResponseMessage() + " from "
        + address);
    }
    // An empty 200 or 202 reply gives null; an empty 500 is an error.
    if (response.length == 0) {
      if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
        throw new RemoteException("HTTP 500 with no SOAP fault from " + address);
      }
      return null;
    }
    return readResponse(op, response);
  }

  /** Starts the call on a thread of its own; the result's get() returns what _invoke does. */
  protected FutureResult _start(final String operationName, final Object[] args) {
    final FutureResult future = new FutureResult();
    Thread thread = new Thread() {
      public void run() {
        try {
          future.setResult(_invoke(operationName, args));
        } catch (Exception e) {
          future.setException(e);
        }
      }
    };
    // Daemon, so pending calls do not keep the JVM from exiting.
    thread.setDaemon(true);
    thread.start();
    return future;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      FileUtils.copy(in, bytes);
    } finally {
      in.close();
    }
    return bytes.toByteArray();
  }

  private boolean isRpc() {
    return Port.RPC.equals(port.getStyle());
  }

  /** The element a part is written as: an unqualified accessor (rpc) or its element. */
  private XMLName partElement(Part part) {
    // In rpc style every part, and in document style a type part, is an unqualified element named
    // after the part.
    if (isRpc() || !part.isElement()) {
      return ElementFactory.createXMLName(part.getName());
    }
    return part.getXMLType();
  }

  private byte[] writeRequest(Operation op, Object[] args) throws Exception {
    TypeMapping mapping = service.getTypeMapping();
    boolean encoded = Operation.ENCODED.equals(op.getUse());
    SerializationContext context =
      SerializationContextFactory.newInstance().createSerializationContext();
    context.setMapping(mapping);
    // Encoded use turns on both SOAP encoding and xsi:type; literal use leaves both off.
    context.setSoapEncoding(encoded);
    context.setIncludeXsiType(encoded);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    OutputStreamWriter writer = new OutputStreamWriter(bytes, "UTF-8");
    // Written straight to the UTF-8 writer ahead of the XML stream, matching the charset in the
    // Content-Type header.
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(writer);
    out.add(ElementFactory.createStartElement(ENVELOPE));
    // All four prefixes are declared on the Envelope, whether or not the body uses them.
    out.add(ElementFactory.createNamespaceAttribute("soapenv", SOAP_ENV));
    out.add(ElementFactory.createNamespaceAttribute("xsd", XSD));
    out.add(ElementFactory.createNamespaceAttribute("xsi", XSI));
    out.add(ElementFactory.createNamespaceAttribute("soapenc", SOAP_ENC));
    if (encoded) {
      out.add(ElementFactory.createAttribute(ENCODING_STYLE, SOAP_ENC));
    }
    out.add(ElementFactory.createStartElement(BODY));
    XMLName wrapper = null;
    if (isRpc()) {
      // The soap:body namespace qualifies the rpc wrapper; without one, the service's target
      // namespace does.
      String ns = op.getNamespace() != null ? op.getNamespace()
        : service.getWebService().getTargetNamespace();
      wrapper = ElementFactory.createXMLName(ns, op.getName(), "m");
      out.add(ElementFactory.createStartElement(wrapper));
      out.add(ElementFactory.createNamespaceAttribute("m", ns));
      // Registered so the serializers reuse the prefix "m" declared on the wrapper.
      context.addPrefix("m", ns);
    }
    Part[] parts = getParts(op.getInput());
    Serializer[] serializers = new Serializer[parts.length];
    // args must line up with the input parts: fewer args than parts throws
    // ArrayIndexOutOfBoundsException, and extra args are ignored.
    for (int i = 0; i < parts.length; i++) {
      serializers[i] = serializer(parts[i], args[i], context);
    }
    if (encoded) {
      // Encoded use runs every serializer once with the gather pass set, before the pass below;
      // literal use makes only that one pass.
      context.setGatherPass(true);
      for (int i = 0; i < parts.length; i++) {
        serializers[i].serialize(args[i], partElement(parts[i]), out, context);
      }
      context.setGatherPass(false);
    }
    for (int i = 0; i < parts.length; i++) {
      serializers[i].serialize(args[i], partElement(parts[i]), out, context);
    }
    if (wrapper != null) {
      out.add(ElementFactory.createEndElement(wrapper));
    }
    out.add(ElementFactory.createEndElement(BODY));
    out.add(ElementFactory.createEndElement(ENVELOPE));
    // Flushed and closed before toByteArray, so all buffered output is in the bytes.
    out.flush();
    out.close();
    return bytes.toByteArray();
  }

  private static Part[] getParts(Message message) {
    List list = new ArrayList();
    if (message != null) {
      for (Iterator it = message.getParts(); it.hasNext();) {
        list.add(it.next());
      }
    }
    return (Part[]) list.toArray(new Part[list.size()]);
  }

  /** The serializer of a type part's XML type, or of the class of an element part. */
  private static Serializer serializer(Part part, Object value, SerializationContext context)
    throws Exception {
    // A type part uses the serializer registered for its XML type; otherwise the part's class,
    // then the value's class, then Object. Example: a null value with no class falls to
    // Object.class.
    if (!part.isElement() && part.getXMLType() != null) {
      TypeMappingEntry entry = context.getMapping().get(part.getXMLType(), (SchemaContext) null);
      if (entry != null && entry.getSerializer() != null) {
        return entry.getSerializer();
      }
    }
    Class type = part.getJavaType() != null ? part.getJavaType()
      : value != null ? value.getClass() : Object.class;
    return RuntimeUtils.lookup_serializer(type, context);
  }

  /** The deserializer of a type part's XML type, or of the class of an element part. */
  private static Deserializer deserializer(Part part, DeserializationContext context)
    throws Exception {
    // The mirror of serializer(): an element part with a class uses that class's entry, anything
    // else the XML type's.
    if (part.isElement() && part.getJavaType() != null) {
      TypeMappingEntry entry = context.getMapping().get(part.getJavaType(), null);
      if (entry != null && entry.getDeserializer() != null) {
        return entry.getDeserializer();
      }
    }
    return RuntimeUtils.lookup_deserializer(part.getXMLType(), context);
  }

  private Object readResponse(Operation op, byte[] response) throws Exception {
    XMLInputStream in =
      XMLInputStreamFactory.newInstance().newInputStream(new ByteArrayInputStream(response));
    // Everything before the Body, headers included, is skipped.
    if (!in.skip(BODY, XMLEvent.START_ELEMENT)) {
      throw new RemoteException("The response holds no SOAP body");
    }
    // Consumes the Body start so nextStart sees its children.
    in.next();
    StartElement first = nextStart(in);
    if (first == null) {
      return null;
    }
    // A fault is recognised by the envelope namespace and the local name "Fault" alone.
    if (SOAP_ENV.equals(first.getName().getNamespaceUri())
        && "Fault".equals(first.getName().getLocalName())) {
      throw readFault(op, in);
    }
    DeserializationContext context =
      DeserializationContextFactory.newInstance().createDeserializationContext();
    context.setMapping(service.getTypeMapping());
    // In rpc style the wrapper start is consumed without checking its name, so the parts are read
    // as its children.
    if (isRpc()) {
      in.next();
    }
    Part[] parts = getParts(op.getOutput());
    Object result = null;
    // Parts are read in order, and reading stops at the first missing element; later parts are
    // still deserialized to advance the stream, but only the first is returned.
    for (int i = 0; i < parts.length; i++) {
      StartElement el = nextStart(in);
      if (el == null) {
        break;
      }
      Object value = deserializer(parts[i], context).deserialize(el.getName(), in, context);
      if (i == 0) {
        result = value;
      }
    }
    return result;
  }

  /** The next start element among the siblings, or null at the parent's end. */
  private static StartElement nextStart(XMLInputStream in) throws IOException {
    if (!in.skip(XMLEvent.START_ELEMENT | XMLEvent.END_ELEMENT)) {
      return null;
    }
    // The start element is peeked, not consumed, so the caller or deserializer still reads it.
    XMLEvent ev = in.peek();
    return ev.getType() == XMLEvent.START_ELEMENT ? (StartElement) ev : null;
  }

  /**
   * Reads the Fault element (its start next in the stream) and returns the exception to throw.
   */
  private Exception readFault(Operation op, XMLInputStream in) throws Exception {
    in.next();
    QName code = null;
    String string = null;
    String actor = null;
    for (StartElement el = nextStart(in); el != null; el = nextStart(in)) {
      String name = el.getName().getLocalName();
      if ("detail".equals(name)) {
        // Consumes the detail start; only its first child element is examined.
        in.next();
        StartElement item = nextStart(in);
        if (item != null) {
          Message fault = findFault(op, item.getName());
          if (fault != null) {
            // findFault returns only messages that have a part.
            Part part = (Part) fault.getParts().next();
            DeserializationContext context =
              DeserializationContextFactory.newInstance().createDeserializationContext();
            context.setMapping(service.getTypeMapping());
            Object value = deserializer(part, context).deserialize(item.getName(), in, context);
            // A value that is already an Exception is returned as it is; otherwise the generated
            // class wraps it, and with no such class the generic fault follows.
            Exception e = value instanceof Exception ? (Exception) value
              : faultException(fault, part, value);
            if (e != null) {
              return e;
            }
          }
        }
        // Consumes the rest of detail, whatever the item's deserializer left.
        skipToEnd(in);
      } else {
        // Consumes the child's start so readText stops at that child's end.
        in.next();
        String text = readText(in);
        if ("faultcode".equals(name)) {
          int colon = text.indexOf(':');
          String prefix = colon < 0 ? "" : text.substring(0, colon);
          String ns = el.getNamespaceUri(prefix);
          code = new QName(ns == null ? "" : ns, text.substring(colon + 1));
        } else if ("faultstring".equals(name)) {
          string = text;
        } else if ("faultactor".equals(name)) {
          actor = text;
        }
      }
    }
    return new RemoteException("SOAP fault " + code + ": " + string,
      new SOAPFaultException(code, string, actor, null));
  }

  /** The operation's fault message whose first part's element or part name is the name. */
  private static Message findFault(Operation op, XMLName name) {
    for (Iterator it = op.getFaults(); it.hasNext();) {
      Message fault = (Message) it.next();
      Iterator parts = fault.getParts();
      if (parts.hasNext()) {
        Part part = (Part) parts.next();
        // Matched by local name only; a part without a Java class never matches.
        String local = part.isElement() ? part.getXMLType().getLocalName() : part.getName();
        if (name.getLocalName().equals(local) && part.getJavaType() != null) {
          return fault;
        }
      }
    }
    return null;
  }

  /**
   * The exception clientgen writes for a fault whose part is of a simple type (the class named
   * after the fault message in the stub's package, built from the part's value), or null when
   * there is no such class.
   */
  private Exception faultException(Message fault, Part part, Object value) throws Exception {
    String name = getClass().getName();
    // Example: a stub in package p.q with fault message "QuoteFault" looks for "p.q." plus
    // ServiceGen.className("QuoteFault"). Only a missing class gives null; a missing or failing
    // constructor throws.
    name = name.substring(0, name.lastIndexOf('.') + 1) + ServiceGen.className(fault.getName());
    try {
      Class c = Class.forName(name, true, getClass().getClassLoader());
      return (Exception) c.getConstructor(new Class[] {part.getJavaType()})
        .newInstance(new Object[] {value});
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /** The text up to the end of the current element, which is consumed. */
  private static String readText(XMLInputStream in) throws IOException {
    StringBuffer text = new StringBuffer();
    for (XMLEvent ev = in.next(); ev != null && ev.getType() != XMLEvent.END_ELEMENT;
         ev = in.next()) {
      if (ev.getType() == XMLEvent.START_ELEMENT) {
        // Text inside nested elements is dropped.
        skipToEnd(in);
      } else if (ev instanceof CharacterData) {
        text.append(((CharacterData) ev).getContent());
      }
    }
    return text.toString().trim();
  }

  /** Consumes the rest of the current element, its end included. */
  private static void skipToEnd(XMLInputStream in) throws IOException {
    // Starts at 1 because the element's start has already been consumed.
    int depth = 1;
    for (XMLEvent ev = in.next(); ev != null; ev = in.next()) {
      if (ev.getType() == XMLEvent.START_ELEMENT) {
        depth++;
      } else if (ev.getType() == XMLEvent.END_ELEMENT && --depth == 0) {
        return;
      }
    }
  }
}
