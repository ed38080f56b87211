package weblogic.webservice.dd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import weblogic.utils.jars.VirtualJarFile;

/**
 * The stateless session beans of an ejb jar, read from its META-INF/ejb-jar.xml, with the JNDI
 * names its META-INF/weblogic-ejb-jar.xml gives them. Everything is read by the constructor, so
 * the jar may be closed afterwards.
 */
public class EJBJarIntrospector {
  private static final String EJB_JAR = "META-INF/ejb-jar.xml";
  private static final String EJB_JNDI = "META-INF/weblogic-ejb-jar.xml";

  /** ejb-name to EJBIntrospector, in no order. */
  private Map beans = new HashMap();

  public EJBJarIntrospector(VirtualJarFile jar) throws EJBProcessingException {
    Document dd = parse(jar, EJB_JAR);
    if (dd == null) {
      throw new EJBProcessingException(jar.getName() + " has no " + EJB_JAR);
    }
    Element root = dd.getDocumentElement();
    // Only direct children are read. A missing enterprise-beans element makes first() return null,
    // and elements() then yields nothing, so the jar gives no beans.
    for (Iterator it = elements(first(root, "enterprise-beans"), "session"); it.hasNext(); ) {
      Element session = (Element) it.next();
      // Stateful beans and sessions without session-type are skipped. The text is trimmed, so
      // whitespace around Stateless still matches, but case must match.
      if ("Stateless".equals(text(first(session, "session-type")))) {
        String name = text(first(session, "ejb-name"));
        // A second bean with the same ejb-name replaces the first.
        beans.put(name, new EJBIntrospector(name, text(first(session, "remote")),
          text(first(session, "local")), text(first(session, "ejb-class"))));
      }
    }
    // weblogic-ejb-jar.xml is optional; without it every jndiName and localJNDIName stays null.
    Document names = parse(jar, EJB_JNDI);
    if (names != null) {
      Iterator it = elements(names.getDocumentElement(), "weblogic-enterprise-bean");
      while (it.hasNext()) {
        Element bean = (Element) it.next();
        EJBIntrospector ejb = (EJBIntrospector) beans.get(text(first(bean, "ejb-name")));
        // Entries naming no stateless bean read above are ignored.
        if (ejb != null) {
          ejb.jndiName = text(first(bean, "jndi-name"));
          ejb.localJNDIName = text(first(bean, "local-jndi-name"));
        }
      }
    }
  }

  /** The bean whose remote or local JNDI name this is, or null. */
  public EJBIntrospector getEJBByJNDIName(String jndiName) {
    // A linear search; jndiName must not be null. If two beans share a JNDI name, which one is
    // returned depends on HashMap order.
    for (Iterator it = beans.values().iterator(); it.hasNext(); ) {
      EJBIntrospector ejb = (EJBIntrospector) it.next();
      if (jndiName.equals(ejb.jndiName) || jndiName.equals(ejb.localJNDIName)) {
        return ejb;
      }
    }
    return null;
  }

  /** The bean of this ejb-name, or null. */
  public EJBIntrospector getEJBByEJBName(String ejbName) {
    return (EJBIntrospector) beans.get(ejbName);
  }

  /** The entry parsed, or null when the jar has none. */
  private static Document parse(VirtualJarFile jar, String entryName)
    throws EJBProcessingException {
    ZipEntry entry = jar.getEntry(entryName);
    if (entry == null) {
      return null;
    }
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // With namespace awareness each element has a local name, so descriptors with or without a
      // namespace match the plain names searched for.
      f.setNamespaceAware(true);
      // the DTD an old descriptor names is not fetched
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      InputStream in = jar.getInputStream(entry);
      try {
        return f.newDocumentBuilder().parse(in);
      } finally {
        // Closed even when parsing fails.
        in.close();
      }
    } catch (IOException e) {
      throw new EJBProcessingException("Can not read " + entryName + " of " + jar.getName(), e);
    } catch (SAXException e) {
      throw new EJBProcessingException("Can not parse " + entryName + " of " + jar.getName()
        + ": " + e.getMessage(), e);
    } catch (ParserConfigurationException e) {
      // Also thrown by setFeature when the parser does not know the DTD feature.
      throw new EJBProcessingException(e.toString(), e);
    }
  }

  /** The child elements of this local name; none when parent is null. */
  private static Iterator elements(Element parent, String name) {
    List list = new ArrayList();
    if (parent != null) {
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        // Only local names are compared, so an element in any namespace, or none, matches.
        if (n instanceof Element && name.equals(localName(n))) {
          list.add(n);
        }
      }
    }
    return list.iterator();
  }

  private static Element first(Element parent, String name) {
    Iterator it = elements(parent, name);
    return it.hasNext() ? (Element) it.next() : null;
  }

  private static String localName(Node n) {
    // Nodes built without namespace support have no local name, so the full node name is used
    // instead.
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  /** The trimmed text of the element, or null when it is null. */
  private static String text(Element e) {
    // getTextContent joins all descendant text. Trimming lets indented descriptor values compare
    // equal to the names looked up.
    return e == null ? null : e.getTextContent().trim();
  }
}
