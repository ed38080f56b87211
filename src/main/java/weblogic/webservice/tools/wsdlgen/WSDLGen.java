/*
 * Writes the WSDL of a service model to the given stream in one pass over the model. visit wraps
 * the stream in a UTF-8 writer and seeds the prefix map with tns, xsd and soapenc. collectMessages
 * then gathers the distinct messages and gives each namespace their parts use a prefix of its own.
 * After that the header, types, messages, port types, bindings and service are written in that
 * order. The writer and the prefix map are state that visit shares with the write helpers. qname
 * reads the prefix map, so messages must be collected before any part is written.
 */
package weblogic.webservice.tools.wsdlgen;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.server.DescribedWebService;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.xmlnode.XMLNode;

/**
 * Writes the WSDL 1.1 document of a service model, in UTF-8: the schemas of a service built
 * from a descriptor as its types, a message per input, output and fault message, a port type
 * and a SOAP binding per port (rpc or document style, encoded or literal use as each operation
 * says), and the service, whose ports are at the default endpoint (or at their own address
 * when no default is set).
 */
public class WSDLGen {
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  private static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  private static final String SOAPENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";
  private static final String HTTP_TRANSPORT = "http://schemas.xmlsoap.org/soap/http";

  /**
   * The caller's stream; it is flushed after each visit but never closed here.
   */
  private PrintStream stream;
  private String defaultEndpoint;
  /**
   * Created anew by each visit around the stream; every write helper writes through it.
   */
  private Writer out;
  /** namespace URI to prefix */
  private Map prefixes;

  public WSDLGen(PrintStream stream) {
    this.stream = stream;
  }

  /** The soap:address location of every port. */
  public void setDefaultEndpoint(String defaultEndpoint) {
    this.defaultEndpoint = defaultEndpoint;
  }

  public void visit(WebService ws) throws IOException {
    // out is only flushed at the end, not closed, so the caller's stream stays open.
    out = new OutputStreamWriter(stream, "UTF-8");
    String tns = ws.getTargetNamespace();
    // Insertion order fixes the order of the xmlns declarations: tns, xsd and soapenc first, then
    // ns0, ns1 and so on as namespaces are found.
    prefixes = new LinkedHashMap();
    prefixes.put(tns, "tns");
    prefixes.put(XSD_NS, "xsd");
    prefixes.put(SOAPENC_NS, "soapenc");
    // This runs before the header because it adds the part namespaces that the header must
    // declare.
    List messages = collectMessages(ws);

    write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    write("<definitions name=\"" + escape(ws.getName()) + "\" targetNamespace=\""
      + escape(tns) + "\"\n    xmlns=\"" + WSDL_NS + "\" xmlns:soap=\"" + SOAP_NS + "\"");
    for (Iterator it = prefixes.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      write("\n    xmlns:" + e.getValue() + "=\"" + escape((String) e.getKey()) + "\"");
    }
    write(">\n");
    writeTypes(ws);
    for (Iterator it = messages.iterator(); it.hasNext(); ) {
      writeMessage((Message) it.next());
    }
    // Several ports may share one port type, so each type name is written only once; bindings
    // below are written per port.
    Set written = new HashSet();
    for (Iterator it = ws.getPorts(); it.hasNext(); ) {
      Port port = (Port) it.next();
      if (written.add(port.getTypeName())) {
        writePortType(port);
      }
    }
    for (Iterator it = ws.getPorts(); it.hasNext(); ) {
      writeBinding((Port) it.next());
    }
    write("  <service name=\"" + escape(ws.getName()) + "\">\n");
    for (Iterator it = ws.getPorts(); it.hasNext(); ) {
      Port port = (Port) it.next();
      // A set default endpoint replaces the address of every port.
      String location = defaultEndpoint != null ? defaultEndpoint : port.getAddress();
      write("    <port name=\"" + escape(port.getName()) + "\" binding=\"tns:"
        + escape(bindingName(port)) + "\">\n");
      write("      <soap:address location=\"" + escape(location) + "\"/>\n");
      write("    </port>\n");
    }
    write("  </service>\n");
    write("</definitions>\n");
    out.flush();
  }

  /**
   * The messages of all operations, each name once, and a prefix for every namespace their
   * parts refer to.
   */
  private List collectMessages(WebService ws) {
    Map messages = new LinkedHashMap();
    for (Iterator ports = ws.getPorts(); ports.hasNext(); ) {
      for (Iterator ops = ((Port) ports.next()).getOperations(); ops.hasNext(); ) {
        Operation op = (Operation) ops.next();
        List list = new ArrayList();
        list.add(op.getInput());
        list.add(op.getOutput());
        for (Iterator faults = op.getFaults(); faults.hasNext(); ) {
          list.add(faults.next());
        }
        for (Iterator it = list.iterator(); it.hasNext(); ) {
          Message message = (Message) it.next();
          // Input, output and faults go in one list, so an absent output (null) is skipped here.
          // When two messages share a name, only the first is kept, and the parts of the later one
          // add no prefixes.
          if (message != null && !messages.containsKey(message.getName())) {
            messages.put(message.getName(), message);
            for (Iterator parts = message.getParts(); parts.hasNext(); ) {
              String ns = ((Part) parts.next()).getXMLType().getNamespaceUri();
              if (ns != null && !prefixes.containsKey(ns)) {
                // The three fixed entries are not counted. With only them in the map the size is
                // 3, so the first new namespace gets ns0 and the next gets ns1.
                prefixes.put(ns, "ns" + (prefixes.size() - 3));
              }
            }
          }
        }
      }
    }
    // The list keeps messages in the order their names were first met.
    return new ArrayList(messages.values());
  }

  private void writeTypes(WebService ws) throws IOException {
    // Only a service built from a descriptor carries schemas; any other service gets no types
    // element.
    if (!(ws instanceof DescribedWebService)) {
      return;
    }
    Iterator schemas = ((DescribedWebService) ws).getSchemas();
    if (!schemas.hasNext()) {
      return;
    }
    write("  <types>\n    ");
    // The schemas go out through a second writer, the XML output stream, so the text written so
    // far is flushed first to keep the order.
    out.flush();
    XMLOutputStream xos = XMLOutputStreamFactory.newInstance().newOutputStream(out);
    while (schemas.hasNext()) {
      xos.add(((XMLNode) schemas.next()).stream());
    }
    // The schemas must be fully written before the closing types tag that follows.
    xos.flush();
    write("\n  </types>\n");
  }

  private void writeMessage(Message message) throws IOException {
    write("  <message name=\"" + escape(message.getName()) + "\">\n");
    for (Iterator it = message.getParts(); it.hasNext(); ) {
      Part part = (Part) it.next();
      // A part that is an element is written with the element attribute, otherwise with type. Its
      // QName uses the prefix chosen in collectMessages.
      write("    <part name=\"" + escape(part.getName()) + "\" "
        + (part.isElement() ? "element" : "type") + "=\"" + qname(part.getXMLType())
        + "\"/>\n");
    }
    write("  </message>\n");
  }

  private void writePortType(Port port) throws IOException {
    write("  <portType name=\"" + escape(port.getTypeName()) + "\">\n");
    for (Iterator it = port.getOperations(); it.hasNext(); ) {
      Operation op = (Operation) it.next();
      write("    <operation name=\"" + escape(op.getName()) + "\">\n");
      write("      <input message=\"tns:" + escape(op.getInput().getName()) + "\"/>\n");
      if (op.getOutput() != null) {
        write("      <output message=\"tns:" + escape(op.getOutput().getName()) + "\"/>\n");
      }
      for (Iterator faults = op.getFaults(); faults.hasNext(); ) {
        String name = escape(((Message) faults.next()).getName());
        // The fault name and the message it refers to are both the fault message's name.
        write("      <fault name=\"" + name + "\" message=\"tns:" + name + "\"/>\n");
      }
      write("    </operation>\n");
    }
    write("  </portType>\n");
  }

  private void writeBinding(Port port) throws IOException {
    // Any style other than rpc, null included, is written as document.
    String style = Port.RPC.equals(port.getStyle()) ? Port.RPC : Port.DOCUMENT;
    write("  <binding name=\"" + escape(bindingName(port)) + "\" type=\"tns:"
      + escape(port.getTypeName()) + "\">\n");
    write("    <soap:binding style=\"" + style + "\" transport=\"" + HTTP_TRANSPORT + "\"/>\n");
    for (Iterator it = port.getOperations(); it.hasNext(); ) {
      Operation op = (Operation) it.next();
      // The attributes are built once per operation and shared by its input, output and fault
      // bodies.
      String body = bodyAttributes(op, style);
      write("    <operation name=\"" + escape(op.getName()) + "\">\n");
      write("      <soap:operation soapAction=\""
        + escape(op.getSoapAction() == null ? "" : op.getSoapAction()) + "\" style=\"" + style
        + "\"/>\n");
      write("      <input><soap:body" + body + "/></input>\n");
      if (op.getOutput() != null) {
        write("      <output><soap:body" + body + "/></output>\n");
      }
      for (Iterator faults = op.getFaults(); faults.hasNext(); ) {
        String name = escape(((Message) faults.next()).getName());
        write("      <fault name=\"" + name + "\"><soap:fault name=\"" + name + "\"" + body
          + "/></fault>\n");
      }
      write("    </operation>\n");
    }
    write("  </binding>\n");
  }

  /** use, and for rpc the namespace, and for encoded use the SOAP encoding style. */
  private static String bodyAttributes(Operation op, String style) {
    // For an rpc operation with namespace urn:x and encoded use, this gives use, then
    // namespace="urn:x", then encodingStyle set to the SOAP encoding URI. In document style the
    // namespace is left out even when it is set.
    StringBuffer sb = new StringBuffer(" use=\"" + escape(op.getUse()) + "\"");
    if (Port.RPC.equals(style) && op.getNamespace() != null) {
      sb.append(" namespace=\"").append(escape(op.getNamespace())).append("\"");
    }
    if (Operation.ENCODED.equals(op.getUse())) {
      sb.append(" encodingStyle=\"").append(SOAPENC_NS).append("\"");
    }
    return sb.toString();
  }

  private static String bindingName(Port port) {
    // A port P without a binding name gets PBinding. The binding element and the service's port
    // reference both use this method, so they always match.
    return port.getBindingName() != null ? port.getBindingName() : port.getName() + "Binding";
  }

  private String qname(XMLName name) {
    String ns = name.getNamespaceUri();
    // A name with no namespace is written unprefixed. Otherwise the prefix comes from the map that
    // collectMessages filled.
    return ns == null ? escape(name.getLocalName())
      : prefixes.get(ns) + ":" + escape(name.getLocalName());
  }

  private void write(String text) throws IOException {
    // out exists only once visit has begun, so the helpers work only within a visit.
    out.write(text);
  }

  /** The text with &amp; &lt; &gt; and the double quote escaped, for XML text and attributes. */
  public static String escape(String s) {
    StringBuffer sb = new StringBuffer();
    // For example, a<"b" becomes a&lt;&quot;b&quot;. The single quote is left as is, so results
    // suit only text and double-quoted attributes.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
