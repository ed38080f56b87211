package weblogic.webservice.tools.wsdlp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.xmlnode.XMLNode;
import weblogic.xml.xmlnode.XMLNodeOutputStream;

/**
 * Reads a WSDL document into the node of its &lt;wsdl:definitions&gt; element. The documents it
 * imports with &lt;wsdl:import&gt; (WSDL definitions, or schemas) are read too and their content
 * is put in place of the import: their schemas into the one &lt;wsdl:types&gt;, their messages,
 * port types, bindings and services after it. So the node, written out, stands alone.
 */
public class DefinitionFactory {
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  /** The top-level elements taken from imported definitions, besides their schemas. */
  private static final String[] KINDS = { "message", "portType", "binding", "service" };

  public DefinitionFactory() {
  }

  /**
   * Parses the WSDL at the URL, with its imports inlined.
   */
  public XMLNode createDefinition(String url) throws IOException {
    URL u = new URL(url);
    Set seen = new HashSet();
    // Documents are known by the text of their URL, so an import cycle ends and a document
    // imported twice is inlined once.
    seen.add(u.toString());
    return load(u, seen);
  }

  /**
   * Reads the document at the URL and inlines its imports that are not in seen (the documents
   * already read) yet.
   */
  private XMLNode load(URL url, Set seen) throws IOException {
    XMLNode root = parse(url);
    // A document that is not a definitions element, such as a schema, is returned as read and its
    // imports are not followed.
    if (!isWSDL(root, "definitions")) {
      return root;
    }
    List schemas = new ArrayList();
    List definitions = new ArrayList();
    for (Iterator it = root.getChildren("import", WSDL_NS); it.hasNext();) {
      String location = ((XMLNode) it.next()).getAttribute("location", null);
      // An import without a location is dropped unread.
      if (location == null) {
        continue;
      }
      // A relative location is resolved against the importing document's URL.
      URL imported = new URL(url, location);
      if (!seen.add(imported.toString())) {
        continue;
      }
      // Read recursively, so the node already holds the content of its own imports.
      XMLNode node = load(imported, seen);
      if (isWSDL(node, "definitions")) {
        definitions.add(node);
        // Of an imported definitions, only the schemas in its types and the kinds in KINDS are
        // kept.
        for (Iterator types = node.getChildren("types", WSDL_NS); types.hasNext();) {
          addAll(schemas, ((XMLNode) types.next()).getChildren("schema", XSD_NS));
        }
      } else if (XSD_NS.equals(node.getName().getNamespaceUri())
          && "schema".equals(node.getName().getLocalName())) {
        schemas.add(node);
      }
    }
    // Without imports the parsed node itself is returned, not a copy.
    if (!root.getChildren("import", WSDL_NS).hasNext()) {
      return root;
    }
    return merge(root, schemas, definitions);
  }

  /**
   * A copy of the definitions without its imports: the imported schemas are added to its types
   * and the other imported elements come after the types.
   */
  private XMLNode merge(XMLNode root, List schemas, List definitions) throws IOException {
    XMLNode holder = new XMLNode();
    XMLNodeOutputStream out = new XMLNodeOutputStream(holder);
    XMLInputStream in = root.stream();
    boolean hasTypes = root.getChildren("types", WSDL_NS).hasNext();
    // With no schemas the types count as written, so no empty types element is made.
    boolean typesWritten = schemas.isEmpty();
    boolean importsWritten = false;
    int depth = 0;
    for (XMLEvent e = in.next(); e != null; e = in.next()) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
        // Depth 2 is a child of definitions, and each import is dropped whole.
        if (depth == 2 && isWSDL(e.getName(), "import")) {
          skipRest(in);
          depth--;
          continue;
        }
        // The imported elements go just before the first top-level element other than types and
        // documentation, which is right after the types. When the root has no types, a new one is
        // written first. Both come before this event, which is added after them.
        if (depth == 2 && !importsWritten && !isWSDL(e.getName(), "types")
            && !isWSDL(e.getName(), "documentation")) {
          if (!typesWritten && !hasTypes) {
            writeTypes(out, root, schemas);
            typesWritten = true;
          }
          writeDefinitions(out, definitions);
          importsWritten = true;
        }
      } else if (e.getType() == XMLEvent.END_ELEMENT) {
        // Before the end of the existing types, the imported schemas are added as its last
        // children.
        if (depth == 2 && !typesWritten && isWSDL(e.getName(), "types")) {
          writeAll(out, schemas.iterator());
          typesWritten = true;
        } else if (depth == 1 && !importsWritten) {
          if (!typesWritten) {
            writeTypes(out, root, schemas);
          }
          writeDefinitions(out, definitions);
        }
        depth--;
      }
      out.add(e);
    }
    // The holder node wraps the copy, and its definitions child is the result.
    return (XMLNode) holder.getChildren("definitions", WSDL_NS).next();
  }

  /** The messages, port types, bindings and services of the imported definitions. */
  private void writeDefinitions(XMLNodeOutputStream out, List definitions) throws IOException {
    // Grouped by kind: the messages of every import first, then the port types, bindings and
    // services, each in import order.
    for (int i = 0; i < KINDS.length; i++) {
      for (Iterator it = definitions.iterator(); it.hasNext();) {
        writeAll(out, ((XMLNode) it.next()).getChildren(KINDS[i], WSDL_NS));
      }
    }
  }

  /** A new wsdl:types element holding the schemas. */
  private void writeTypes(XMLNodeOutputStream out, XMLNode root, List schemas)
      throws IOException {
    // The new types element takes the root's prefix.
    XMLName types = ElementFactory.createXMLName(WSDL_NS, "types", root.getName().getPrefix());
    out.add(ElementFactory.createStartElement(types));
    writeAll(out, schemas.iterator());
    out.add(ElementFactory.createEndElement(types));
  }

  private void writeAll(XMLNodeOutputStream out, Iterator nodes) throws IOException {
    while (nodes.hasNext()) {
      out.add(((XMLNode) nodes.next()).stream());
    }
  }

  /** Takes the events up to the end of the element whose start was just taken. */
  private static void skipRest(XMLInputStream in) throws IOException {
    // Depth starts at 1 for the start element already taken.
    int depth = 1;
    while (depth > 0) {
      XMLEvent e = in.next();
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
      } else if (e.getType() == XMLEvent.END_ELEMENT) {
        depth--;
      }
    }
  }

  private static void addAll(List list, Iterator it) {
    while (it.hasNext()) {
      list.add(it.next());
    }
  }

  private static boolean isWSDL(XMLNode node, String localName) {
    return node.getName() != null && isWSDL(node.getName(), localName);
  }

  private static boolean isWSDL(XMLName name, String localName) {
    return WSDL_NS.equals(name.getNamespaceUri()) && localName.equals(name.getLocalName());
  }

  private static XMLNode parse(URL url) throws IOException {
    InputStream in = url.openStream();
    try {
      XMLNode node = new XMLNode();
      node.read(in);
      return node;
    } finally {
      in.close();
    }
  }
}
