package weblogic.webservice.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import weblogic.utils.FileUtils;
import weblogic.utils.jars.VirtualJarFactory;
import weblogic.utils.jars.VirtualJarFile;
import weblogic.webservice.dd.EJBJarIntrospector;
import weblogic.webservice.dd.EJBProcessingException;

/**
 * A working copy of an enterprise application that holds a web-service war. The ear (an archive,
 * a folder, or nothing yet) is copied into a folder under the temporary folder; the tools change
 * the copy, save() writes it back to where it came from, and remove() deletes the copy.
 */
public class WebServiceEarFile {
  private static final String APP_DD = "META-INF/application.xml";
  private static final String J2EE_NS = "http://java.sun.com/xml/ns/j2ee";

  private File source;
  private String warName;
  private File workDir;
  private File exploded;
  private boolean archive;
  private WebServiceWarFile war;
  private String contextURI;

  /**
   * Copies earOrDir into a new folder under tmpDir. A missing source whose name ends in ".ear" is
   * a new archive, any other missing source a new folder.
   */
  public WebServiceEarFile(File tmpDir, File earOrDir, String warName)
    throws IOException, WebServiceJarException {
    this.source = earOrDir;
    this.warName = warName;
    // Unlike the client jar, the ".ear" test ignores case.
    archive = earOrDir.isFile()
      || !earOrDir.exists() && earOrDir.getName().toLowerCase().endsWith(".ear");
    workDir = Archives.createTempDir(tmpDir, "wsear");
    // The ear copy sits in workDir/ear so that the war's folder, workDir/war, lies beside it and
    // not inside it; remove() deletes both with workDir.
    exploded = new File(workDir, "ear");
    exploded.mkdirs();
    try {
      if (earOrDir.isFile()) {
        Archives.explode(earOrDir, exploded);
      } else if (earOrDir.isDirectory()) {
        FileUtils.copy(earOrDir, exploded);
      }
    } catch (IOException e) {
      // A failed copy leaves no working folder behind.
      Archives.delete(workDir);
      throw e;
    } catch (WebServiceJarException e) {
      Archives.delete(workDir);
      throw e;
    }
  }

  /** The folder of the working copy. */
  public File getExploded() {
    return exploded;
  }

  /**
   * The web-service war of the working copy; it is created when it is missing. A name ending in
   * ".war" is an archive, any other name a folder.
   */
  public WebServiceWarFile getWSWar() throws IOException {
    if (war == null) {
      // The war path is inside the ear copy; only an archive war uses workDir/war.
      war = new WebServiceWarFile(new File(exploded, warName), new File(workDir, "war"));
    }
    return war;
  }

  /**
   * The jars of the application (its ejb and java modules and the jars at its root), each
   * followed by the path separator, so that a folder can be appended.
   */
  public String getApplicationClasspath() throws IOException {
    // Module jars come first, in descriptor order, then root jars in name order. Comparing
    // canonical paths keeps a module that is also a root jar from appearing twice.
    List paths = new ArrayList();
    Document dd = readAppDescriptor();
    if (dd != null) {
      List modules = children(dd.getDocumentElement(), "module");
      for (Iterator it = modules.iterator(); it.hasNext(); ) {
        Element module = (Element) it.next();
        addPath(paths, firstChild(module, "ejb"));
        addPath(paths, firstChild(module, "java"));
      }
    }
    File[] files = exploded.listFiles();
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile() && files[i].getName().endsWith(".jar")) {
        String path = files[i].getCanonicalPath();
        if (!paths.contains(path)) {
          paths.add(path);
        }
      }
    }
    StringBuffer sb = new StringBuffer();
    for (Iterator it = paths.iterator(); it.hasNext(); ) {
      // Every path, the last one included, ends with the separator, for example
      // "/x/a.jar:/x/b.jar:" on Unix; with no jars the result is "".
      sb.append(it.next()).append(File.pathSeparator);
    }
    return sb.toString();
  }

  private void addPath(List paths, Element module) throws IOException {
    if (module != null) {
      // Module paths are relative to the ear root, and made canonical so they match the root-jar
      // paths.
      String path = new File(exploded, text(module)).getCanonicalPath();
      if (!paths.contains(path)) {
        paths.add(path);
      }
    }
  }

  /**
   * The ejb jars of the application: for each &lt;ejb&gt; module of META-INF/application.xml
   * that opens as an ejb jar, its path as written there, mapped to its EJBJarIntrospector.
   */
  public Map getEJBJars() {
    Map jars = new HashMap();
    Document dd;
    try {
      dd = readAppDescriptor();
    } catch (IOException e) {
      // getEJBJars declares no checked exception, so a descriptor that cannot be read becomes
      // unchecked, keeping only the message.
      throw new IllegalStateException(e.getMessage());
    }
    if (dd == null) {
      return jars;
    }
    for (Iterator it = children(dd.getDocumentElement(), "module").iterator(); it.hasNext(); ) {
      Element ejb = firstChild((Element) it.next(), "ejb");
      if (ejb == null) {
        continue;
      }
      String path = text(ejb);
      VirtualJarFile jar = null;
      try {
        jar = VirtualJarFactory.createVirtualJar(new File(exploded, path));
        // The key is the path as written in the descriptor, not the canonical path.
        jars.put(path, new EJBJarIntrospector(jar));
      } catch (IOException e) {
        // not a jar: not an ejb jar either
      } catch (EJBProcessingException e) {
        // a jar without ejb descriptor
      } finally {
        // The jar is closed whether or not the introspector was made.
        try {
          if (jar != null) {
            jar.close();
          }
        } catch (IOException e) {
          // the introspector has read what it needs
        }
      }
    }
    return jars;
  }

  /**
   * The context root of the war: the one set with setContextURI, else the &lt;context-root&gt;
   * of its web module in META-INF/application.xml, else the war name without ".war".
   */
  public String getContextURI() throws IOException {
    if (contextURI != null) {
      return contextURI;
    }
    Document dd = readAppDescriptor();
    Element web = dd == null ? null : findWebModule(dd);
    if (web != null && firstChild(web, "context-root") != null) {
      return text(firstChild(web, "context-root"));
    }
    // For example, "ws.war" gives "ws"; a name without ".war" is used whole.
    return withoutSuffix(warName, ".war");
  }

  /** Sets the context root that createAppDescriptor writes. */
  public void setContextURI(String contextURI) {
    this.contextURI = contextURI;
  }

  /**
   * Writes META-INF/application.xml: the existing one (or a new one) with the war's web module
   * and its context root, and an ejb module for each given ejb jar that has none yet.
   */
  public void createAppDescriptor(Set ejbJars) throws IOException {
    Document dd = readAppDescriptor();
    // Read before the descriptor is changed, so that when no context root is set, the one already
    // in the descriptor is written back.
    String contextRoot = getContextURI();
    if (dd == null) {
      dd = newBuilder().newDocument();
      Element app = dd.createElementNS(J2EE_NS, "application");
      app.setAttribute("version", "1.4");
      dd.appendChild(app);
      Element display = addChild(app, "display-name");
      // For example, a source "app.ear" gives the display name "app".
      display.appendChild(dd.createTextNode(withoutSuffix(source.getName(), ".ear")));
    }
    Element app = dd.getDocumentElement();
    Element web = findWebModule(dd);
    if (web == null) {
      web = addChild(addChild(app, "module"), "web");
      addChild(web, "web-uri").appendChild(dd.createTextNode(warName));
    }
    Element root = firstChild(web, "context-root");
    if (root == null) {
      root = addChild(web, "context-root");
    }
    // The old text is removed so that the element holds only the new context root.
    while (root.getFirstChild() != null) {
      root.removeChild(root.getFirstChild());
    }
    root.appendChild(dd.createTextNode(contextRoot));

    List known = new ArrayList();
    for (Iterator it = children(app, "module").iterator(); it.hasNext(); ) {
      Element ejb = firstChild((Element) it.next(), "ejb");
      if (ejb != null) {
        known.add(text(ejb));
      }
    }
    List names = new ArrayList();
    for (Iterator it = ejbJars.iterator(); it.hasNext(); ) {
      // Only the file name is used, so each added module names a jar at the ear root. An ejb
      // module whose text is already that name is not added again.
      names.add(((File) it.next()).getName());
    }
    // Sorting gives the added modules the same order on every run.
    java.util.Collections.sort(names);
    for (Iterator it = names.iterator(); it.hasNext(); ) {
      String name = (String) it.next();
      if (!known.contains(name)) {
        addChild(addChild(app, "module"), "ejb").appendChild(dd.createTextNode(name));
      }
    }

    File file = new File(exploded, APP_DD);
    file.getParentFile().mkdirs();
    // the old indentation is dropped, the writer indents anew
    stripWhitespace(app);
    Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    try {
      // The declaration is written by hand and omitted by the transformer, so there is exactly
      // one, and it names UTF-8 like the writer.
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      // A namespaced output property; transformers that know it indent by two spaces.
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      // A transformer writes a DOCTYPE only when a system id is set, so a descriptor with a DTD
      // keeps its declaration and a new one gets none.
      if (dd.getDoctype() != null && dd.getDoctype().getSystemId() != null) {
        if (dd.getDoctype().getPublicId() != null) {
          t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dd.getDoctype().getPublicId());
        }
        t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dd.getDoctype().getSystemId());
      }
      t.transform(new DOMSource(dd), new StreamResult(out));
    } catch (TransformerException e) {
      // Only IOException may leave this method, so the transformer's message is carried in one.
      throw new IOException("Can not write " + file + ": " + e.getMessage());
    } finally {
      out.close();
    }
  }

  /**
   * Writes the working copy back to the source: as an archive if the source was one (or is a
   * new name ending in ".ear"), otherwise into the source folder.
   */
  public void save() throws IOException {
    if (archive) {
      Archives.pack(exploded, source);
    } else {
      FileUtils.copy(exploded, source);
    }
  }

  /** Deletes the working copy, the war's included. */
  public void remove() throws IOException {
    Archives.delete(workDir);
  }

  private Document readAppDescriptor() throws IOException {
    File file = new File(exploded, APP_DD);
    // No descriptor gives null, and callers then use defaults.
    if (!file.isFile()) {
      return null;
    }
    try {
      return newBuilder().parse(file);
    } catch (SAXException e) {
      throw new IOException("Can not read " + file + ": " + e.getMessage());
    }
  }

  private static DocumentBuilder newBuilder() throws IOException {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // Namespace awareness lets getLocalName match the names of namespaced descriptors as well as
      // those without a namespace.
      f.setNamespaceAware(true);
      // the DTD named by an old descriptor is not fetched
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return f.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IOException(e.toString());
    }
  }

  /** The &lt;web&gt; module whose &lt;web-uri&gt; is the war name, or null. */
  private Element findWebModule(Document dd) {
    for (Iterator it = children(dd.getDocumentElement(), "module").iterator(); it.hasNext(); ) {
      Element web = firstChild((Element) it.next(), "web");
      // The web-uri must equal the war name exactly, after trimming.
      if (web != null && firstChild(web, "web-uri") != null
        && warName.equals(text(firstChild(web, "web-uri")))) {
        return web;
      }
    }
    return null;
  }

  private static void stripWhitespace(Node node) {
    Node n = node.getFirstChild();
    while (n != null) {
      // The next sibling is taken before n may be removed, since a removed node has no sibling.
      Node next = n.getNextSibling();
      // Only whitespace-only text is dropped; text with content is kept as it is.
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0) {
        node.removeChild(n);
      } else {
        stripWhitespace(n);
      }
      n = next;
    }
  }

  private static List children(Element parent, String name) {
    List result = new ArrayList();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(localName(n))) {
        result.add(n);
      }
    }
    return result;
  }

  private static Element firstChild(Element parent, String name) {
    List list = children(parent, name);
    return list.isEmpty() ? null : (Element) list.get(0);
  }

  private static String localName(Node n) {
    // getLocalName is null for nodes made without namespace support; their node name is used
    // instead.
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  private static String text(Element e) {
    // Trimmed, so the indentation around a value does not matter.
    return e.getTextContent().trim();
  }

  /** The name without the suffix (a lower-case one, matched ignoring case). */
  private static String withoutSuffix(String name, String suffix) {
    // For example, "App.EAR" with ".ear" gives "App".
    return name.toLowerCase().endsWith(suffix)
      ? name.substring(0, name.length() - suffix.length()) : name;
  }

  /** Appends an element in the namespace of its parent. */
  private static Element addChild(Element parent, String name) {
    // New elements take the descriptor's namespace, or none when it has none, so that children()
    // finds them by local name.
    Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
    parent.appendChild(child);
    return child;
  }
}
