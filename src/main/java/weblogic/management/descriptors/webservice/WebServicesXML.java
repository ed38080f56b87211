/*
 * Parses web-services.xml into a flat event list, then splits it into content where each
 * web-service child becomes a WebServiceMBean holding its own events. readService replaces the
 * security element with a SECURITY_PLACE marker and extracts components and type mapping, while
 * write walks the same content lists, emitting stored events and the current security node at the
 * marker. childStart and childEnd bound each child together with its prefix-mapping events, so no
 * event is dropped or duplicated except the security element, which the marker stands for.
 */
package weblogic.management.descriptors.webservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartDocument;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputOutputStream;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.xmlnode.XMLNode;

/**
 * Reads WEB-INF/web-services.xml into a WebServicesMBean and writes one back. The reader keeps
 * every event of the document, so the writer reproduces it and changes only the security
 * elements that were set on the model.
 */
public final class WebServicesXML {
  private WebServicesXML() {
  }

  /**
   * Reads a web-services.xml document. A document whose root is not &lt;web-services&gt; gives an
   * XMLStreamException.
   */
  public static WebServicesMBean read(InputStream in) throws XMLStreamException {
    XMLInputStream xis = XMLInputStreamFactory.newInstance().newInputStream(in);
    List events = new ArrayList();
    String encoding = null;
    XMLEvent e;
    // Collects every event first, because the root search and the child ranges below index into
    // the list; the StartDocument's encoding is kept so write can reuse it.
    while ((e = xis.next()) != null) {
      if (e.getType() == XMLEvent.START_DOCUMENT) {
        encoding = ((StartDocument) e).getCharacterEncodingScheme();
      }
      events.add(e);
    }
    xis.close();

    // Skips the declaration, comments and processing instructions before the root; when no
    // START_ELEMENT exists, root equals the size and the check below fails.
    int root = 0;
    while (root < events.size()
      && ((XMLEvent) events.get(root)).getType() != XMLEvent.START_ELEMENT) {
      root++;
    }
    if (root == events.size() || !"web-services".equals(localName(events.get(root)))) {
      throw new XMLStreamException("The root element is not <web-services>");
    }

    List content = new ArrayList();
    List services = new ArrayList();
    // Content begins with everything up to and including the root start tag, so the prolog is
    // written back as read.
    content.addAll(events.subList(0, root + 1));
    int i = root + 1;
    while (i < events.size()) {
      // A negative from means text, a comment or the root's end tag sits at i and passes straight
      // through; otherwise [i, to) spans one child with its prefix-mapping events.
      int from = childStart(events, i);
      if (from < 0) {
        content.add(events.get(i));
        i++;
        continue;
      }
      int to = childEnd(events, from);
      if ("web-service".equals(localName(events.get(from)))) {
        // The sublist starts at i, not from, so readService also gets the leading prefix mappings
        // and from - i is the start tag's offset; one xmlns mapping gives offset 1.
        WebServiceMBean service = readService(events.subList(i, to), from - i);
        services.add(service);
        content.add(service);
      } else {
        content.addAll(events.subList(i, to));
      }
      i = to;
    }
    WebServicesMBean dd = new WebServicesMBean(
      (WebServiceMBean[]) services.toArray(new WebServiceMBean[services.size()]));
    dd.content = content;
    dd.encoding = encoding;
    return dd;
  }

  /**
   * Writes the document back, in the encoding its declaration named (UTF-8 when none), ending
   * with a line end.
   */
  public static void write(WebServicesMBean dd, File file) throws IOException {
    // Iterates dd.content, so the model must come from read; encoding is set only from the
    // StartDocument.
    Writer w = new OutputStreamWriter(new FileOutputStream(file),
      dd.encoding == null ? "UTF-8" : dd.encoding);
    try {
      XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(w);
      for (Iterator it = dd.content.iterator(); it.hasNext(); ) {
        Object item = it.next();
        if (item instanceof WebServiceMBean) {
          writeService(out, (WebServiceMBean) item);
        } else {
          out.add((XMLEvent) item);
        }
      }
      out.flush();
      // a parser reports no white space after the root element; the file ends with a line end
      w.write("\n");
    } finally {
      w.close();
    }
  }

  private static void writeService(XMLOutputStream out, WebServiceMBean service)
    throws XMLStreamException {
    for (Iterator it = service.content.iterator(); it.hasNext(); ) {
      Object item = it.next();
      // The marker is compared by identity; when security is null nothing is written there, so the
      // element disappears from the output.
      if (item == WebServiceMBean.SECURITY_PLACE) {
        if (service.getSecurity() != null) {
          out.add(service.getSecurity().stream());
        }
      } else {
        out.add((XMLEvent) item);
      }
    }
  }

  /**
   * Reads one &lt;web-service&gt; from its events; its start element is at index start, after
   * any start-prefix-mapping events.
   */
  private static WebServiceMBean readService(List events, int start) throws XMLStreamException {
    StartElement se = (StartElement) events.get(start);
    WebServiceMBean service = new WebServiceMBean(attribute(se, "name"), attribute(se, "uri"));
    // The sublist ends after the trailing end-prefix mappings, so end steps back to the service's
    // own END_ELEMENT; for [SPM, SE, ..., EE, EPM] of size n, end becomes n-2 and the loop stops
    // before that tag.
    int end = childEnd(events, start);
    while (((XMLEvent) events.get(end - 1)).getType() != XMLEvent.END_ELEMENT) {
      end--;
    }
    end--;

    List content = new ArrayList();
    content.addAll(events.subList(0, start + 1));
    boolean securityPlaced = false;
    int i = start + 1;
    while (i < end) {
      int from = childStart(events, i);
      // Only children starting before the service's end tag count; anything else, such as
      // whitespace text, is copied as is.
      if (from < 0 || from >= end) {
        content.add(events.get(i));
        i++;
        continue;
      }
      int to = childEnd(events, from);
      List child = events.subList(i, to);
      String name = localName(events.get(from));
      if ("security".equals(name)) {
        // The security events go only into the node; the marker stands in their place so write
        // emits whatever node setSecurity holds at that time.
        service.setSecurity(toNode(child));
        content.add(WebServiceMBean.SECURITY_PLACE);
        securityPlaced = true;
      } else {
        if ("components".equals(name)) {
          // Components and type mapping are parsed, but their events stay in content, so they are
          // written back as read whatever the model holds.
          service.setComponents(readComponents(child));
        } else if ("type-mapping".equals(name)) {
          service.setTypeMapping(toNode(child));
        }
        content.addAll(child);
      }
      i = to;
    }
    // a security element set later on a service without one goes before the closing tag
    if (!securityPlaced) {
      content.add(WebServiceMBean.SECURITY_PLACE);
    }
    // Appends the closing tag and any end-prefix mappings after it.
    content.addAll(events.subList(end, events.size()));
    service.content = content;
    return service;
  }

  private static ComponentsMBean readComponents(List events) {
    List ejbs = new ArrayList();
    List classes = new ArrayList();
    List statefuls = new ArrayList();
    StatelessEJBMBean ejb = null;
    // Depth counts the components element itself as 1, so depth 2 is a component and depth 3 its
    // child; ejb is cleared at each component, so an ejb-link under a java-class is ignored, and a
    // repeated ejb-link overwrites the earlier one.
    int depth = 0;
    for (int i = 0; i < events.size(); i++) {
      XMLEvent e = (XMLEvent) events.get(i);
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
        StartElement se = (StartElement) e;
        String name = localName(e);
        if (depth == 2) {
          ejb = null;
          if ("stateless-ejb".equals(name)) {
            ejb = new StatelessEJBMBean(attribute(se, "name"));
            ejbs.add(ejb);
          } else if ("java-class".equals(name)) {
            classes.add(new JavaClassMBean(attribute(se, "name"), attribute(se, "class-name")));
          } else if ("stateful-java-class".equals(name)) {
            statefuls.add(new StatefulJavaClassMBean(attribute(se, "name"),
              attribute(se, "class-name")));
          }
        } else if (depth == 3 && ejb != null) {
          if ("ejb-link".equals(name)) {
            ejb.setEJBLink(new EJBLinkMBean(attribute(se, "path")));
          } else if ("jndi-name".equals(name)) {
            ejb.setJNDIName(new JNDINameMBean(attribute(se, "path")));
          }
        }
      } else if (e.getType() == XMLEvent.END_ELEMENT) {
        depth--;
      }
    }
    return new ComponentsMBean(
      (StatelessEJBMBean[]) ejbs.toArray(new StatelessEJBMBean[ejbs.size()]),
      (JavaClassMBean[]) classes.toArray(new JavaClassMBean[classes.size()]),
      (StatefulJavaClassMBean[]) statefuls.toArray(new StatefulJavaClassMBean[statefuls.size()]));
  }

  /** Builds an XMLNode from the events of one element. */
  private static XMLNode toNode(List events) throws XMLStreamException {
    // Replays the element's events through an in-memory input-output stream so XMLNode can read
    // them as a stream.
    XMLInputOutputStream pipe = XMLOutputStreamFactory.newInstance().newInputOutputStream();
    for (Iterator it = events.iterator(); it.hasNext(); ) {
      pipe.add((XMLEvent) it.next());
    }
    XMLNode node = new XMLNode();
    try {
      node.read(pipe);
    } catch (XMLStreamException ex) {
      throw ex;
    } catch (IOException ex) {
      // An IOException is wrapped so callers only ever see XMLStreamException.
      throw new XMLStreamException(ex);
    }
    return node;
  }

  /**
   * If a child element starts at i (possibly after its start-prefix-mapping events), the index of
   * its START_ELEMENT; otherwise -1.
   */
  private static int childStart(List events, int i) {
    // Only start-prefix-mapping events may come before a child's start; any other type, or running
    // off the end, means no child begins at i.
    while (i < events.size()) {
      int type = ((XMLEvent) events.get(i)).getType();
      if (type == XMLEvent.START_ELEMENT) {
        return i;
      }
      if (type != XMLEvent.START_PREFIX_MAPPING) {
        return -1;
      }
      i++;
    }
    return -1;
  }

  /**
   * The index after the element starting at start, its end-prefix-mapping events included.
   */
  private static int childEnd(List events, int start) {
    // Begins at depth 0 on the START_ELEMENT, so the loop runs at least once and stops just past
    // the matching END_ELEMENT; SE SE EE EE gives depths 1, 2, 1, 0 and returns start+4. The
    // matching end must be in the list.
    int depth = 0;
    int i = start;
    do {
      int type = ((XMLEvent) events.get(i)).getType();
      if (type == XMLEvent.START_ELEMENT) {
        depth++;
      } else if (type == XMLEvent.END_ELEMENT) {
        depth--;
      }
      i++;
    } while (depth > 0);
    // Trailing end-prefix mappings belong to the child, matching the leading start mappings that
    // childStart skips.
    while (i < events.size()
      && ((XMLEvent) events.get(i)).getType() == XMLEvent.END_PREFIX_MAPPING) {
      i++;
    }
    return i;
  }

  private static String localName(Object event) {
    return ((XMLEvent) event).getName().getLocalName();
  }

  private static String attribute(StartElement se, String name) {
    // Looks up the unqualified attribute name; a missing attribute gives null, which the MBeans
    // store as is.
    Attribute a = se.getAttributeByName(ElementFactory.createXMLName(name));
    return a == null ? null : a.getValue();
  }
}
