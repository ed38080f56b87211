/*
 * End-to-end tests of clientgen from a WSDL. generate starts the JDK HttpServer on a free local
 * port, rewrites a copy of the WSDL to that port and builds the shared client jar once; the tests
 * then inspect the jar, generate other variants into folders, check option errors, and call the
 * generated stubs. Generated classes are loaded through a URLClassLoader whose parent is the
 * test's loader and are used only through reflection, since their types are not known when this
 * test compiles. GeometryService parses each SOAP request with DOM and answers, or faults, by the
 * first element in the body.
 */
package weblogic.webservice;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * clientgen -wsdl end to end: the client jar of geometry.wsdl (rpc/literal, operations add and
 * move, each with a fault), and calls through its stub to a SOAP service on 127.0.0.1.
 */
public class ClientGenWsdlTest {

  /**
   * A class rule, so the folder lives as long as the static server, WSDL and jar that all tests
   * share.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Written once by generate and read by every test; each test puts its own extra output in new
   * paths.
   */
  private static HttpServer server;
  private static File wsdl;
  private static File jar;

  @BeforeClass
  public static void generate() throws Exception {
    // Port 0 lets the system pick a free port, read back later through getAddress; backlog 0
    // leaves the queue length to the system.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/geometry", new GeometryService());
    server.start();
    InputStream in = ClientGenWsdlTest.class.getResourceAsStream("geometry.wsdl");
    // The WSDL resource carries a fixed host and port; replacing it with the chosen port makes the
    // generated stubs, which take their address from the WSDL, call this server without further
    // setup.
    String text = new String(readAll(in), "UTF-8").replace("127.0.0.1:7001",
        "127.0.0.1:" + server.getAddress().getPort());
    wsdl = tmp.newFile("geometry.wsdl");
    OutputStream out = new FileOutputStream(wsdl);
    out.write(text.getBytes("UTF-8"));
    out.close();
    jar = new File(tmp.newFolder("out"), "client.jar");
    // Builds the shared client jar once for all tests; packageName is required, as
    // badOptionsWriteNothing shows.
    run(new String[] {"-wsdl", wsdl.getPath(), "-clientJar", jar.getPath(), "-packageName", "p"});
  }

  @AfterClass
  public static void stop() {
    server.stop(0);
  }

  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // The loop ends when read returns -1 at end of stream, or 0.
    for (int n = in.read(buf); n > 0; n = in.read(buf)) {
      b.write(buf, 0, n);
    }
    in.close();
    return b.toByteArray();
  }

  /**
   * Runs clientgen in this JVM and returns what it printed on standard error; a failure reaches
   * the caller as the tool's exception instead of exiting the JVM.
   */
  static String run(final String[] args) throws Exception {
    PrintStream old = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try {
      // An anonymous clientgen that replays its steps in the order prepare, option parsing, body,
      // with no handler, so any exception they throw reaches the caller; args is final so the
      // subclass can use it.
      new clientgen(args) {
        public void run() throws Exception {
          prepare();
          opts.parse(args);
          runBody();
        }
      }.run();
    } finally {
      System.setErr(old);
    }
    return err.toString();
  }

  /**
   * Entries that the jar and the folder output must both hold: service interface and
   * implementation, port interface and stub, both fault classes, and the client descriptor.
   */
  private static final String[] CONTENT = {"p/GeometryService.class",
    "p/GeometryService_Impl.class", "p/GeometryPort.class", "p/GeometryPort_Stub.class",
    "p/MoveFault.class", "p/Add_error.class", "p/GeometryService-client.xml"};

  @Test
  public void jarHoldsClientTypesDescriptorAndWsdl() throws Exception {
    JarFile jf = new JarFile(jar);
    Set names = new HashSet();
    for (java.util.Enumeration e = jf.entries(); e.hasMoreElements();) {
      names.add(((JarEntry) e.nextElement()).getName());
    }
    jf.close();
    for (int i = 0; i < CONTENT.length; i++) {
      assertTrue(CONTENT[i] + " in " + names, names.contains(CONTENT[i]));
    }
    // The WSDL is saved into the client when saveWSDL is not given, unlike folderWithoutWsdl.
    assertTrue(names.toString(), names.contains("p/GeometryService.wsdl"));
    boolean point = false;
    boolean codec = false;
    // Point and its codec are matched by name ending only, since their package is not fixed here.
    for (java.util.Iterator it = names.iterator(); it.hasNext();) {
      String name = (String) it.next();
      point |= name.endsWith("/Point.class");
      codec |= name.endsWith("/PointCodec.class");
    }
    assertTrue(names.toString(), point && codec);
  }

  @Test
  public void folderWithoutWsdl() throws Exception {
    // The path has no .jar ending and is never created beforehand; the isFile checks show
    // clientgen writes a folder there.
    File dir = new File(tmp.getRoot(), "dir");
    run(new String[] {"-wsdl", wsdl.getPath(), "-clientJar", dir.getPath(), "-packageName", "p",
        "-saveWSDL", "false"});
    for (int i = 0; i < CONTENT.length; i++) {
      assertTrue(CONTENT[i], new File(dir, CONTENT[i]).isFile());
    }
    assertFalse(new File(dir, "p/GeometryService.wsdl").exists());
  }

  @Test
  public void badOptionsWriteNothing() throws Exception {
    // Never created; both runs below must fail before writing it.
    File out = new File(tmp.getRoot(), "none.jar");
    String err = run(new String[] {"-wsdl", wsdl.getPath(), "-clientJar", out.getPath()});
    assertTrue(err, err.indexOf("The packageName option must be set") >= 0);
    // Both -ear and -wsdl given, which is refused even though packageName is set.
    err = run(new String[] {"-wsdl", wsdl.getPath(), "-ear", wsdl.getPath(), "-clientJar",
        out.getPath(), "-packageName", "p"});
    assertTrue(err, err.indexOf("One and only one of the ear and wsdl options must be set") >= 0);
    assertFalse(out.exists());
  }

  private static Object port() throws Exception {
    // Each call builds a fresh loader over the jar, so every test gets its own copies of the
    // generated classes.
    Object service = loader(jar).loadClass("p.GeometryService_Impl").newInstance();
    return service.getClass().getMethod("getGeometryPort").invoke(service);
  }

  /** A loader of the client jar or folder. */
  private static ClassLoader loader(File client) throws Exception {
    return new URLClassLoader(new URL[] {client.toURI().toURL()},
        ClientGenWsdlTest.class.getClassLoader());
  }

  private static Method method(Object port, String name) {
    // -1 accepts any number of parameters; the first match in getMethods order is returned.
    return method(port, name, -1);
  }

  /** The method of that name and number of parameters (any if -1). */
  private static Method method(Object port, String name, int params) {
    Method[] m = port.getClass().getMethods();
    for (int i = 0; i < m.length; i++) {
      if (m[i].getName().equals(name)
          && (params < 0 || m[i].getParameterTypes().length == params)) {
        return m[i];
      }
    }
    // Ends the test with the missing method's name.
    throw new AssertionError(name);
  }

  @Test
  public void stubCallsBothOperations() throws Exception {
    Object port = port();
    // The two int parts become int parameters, boxed here because invoke takes objects.
    Object sum = method(port, "add").invoke(port, new Object[] {new Integer(2), new Integer(3)});
    assertEquals(new Integer(5), sum);
    Method move = method(port, "move");
    Class pointClass = move.getParameterTypes()[0];
    Object point = pointClass.newInstance();
    Class[] intArg = new Class[] {int.class};
    pointClass.getMethod("setX", intArg).invoke(point, new Object[] {new Integer(1)});
    pointClass.getMethod("setY", intArg).invoke(point, new Object[] {new Integer(7)});
    // The server adds dx to x only: x 1 + 10 = 11, y stays 7.
    Object moved = move.invoke(port, new Object[] {point, new Integer(10)});
    assertEquals(new Integer(11), pointClass.getMethod("getX").invoke(moved));
    assertEquals(new Integer(7), pointClass.getMethod("getY").invoke(moved));
  }

  @Test
  public void faultsArriveAsExceptions() throws Exception {
    Object port = port();
    Method move = method(port, "move");
    Object point = move.getParameterTypes()[0].newInstance();
    try {
      // dx -1 makes the server answer a fault whose detail holds error/reason "dx -1 &lt; 0"; the
      // stub must raise it as MoveFault, and the escaped text must come back as "dx -1 < 0".
      move.invoke(port, new Object[] {point, new Integer(-1)});
      fail();
    } catch (InvocationTargetException e) {
      assertEquals("p.MoveFault", e.getCause().getClass().getName());
      Object reason = e.getCause().getClass().getMethod("getReason").invoke(e.getCause());
      assertEquals("dx -1 < 0", reason);
    }
    try {
      // A null point makes the server answer a fault with faultstring "no point" and no detail,
      // which must arrive as a RemoteException carrying that text somewhere after the start of its
      // message.
      move.invoke(port, new Object[] {null, new Integer(0)});
      fail();
    } catch (InvocationTargetException e) {
      assertTrue(e.getCause() instanceof RemoteException);
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().indexOf("no point") > 0);
    }
    // a fault whose part is of a built-in type
    try {
      // A negative a makes the server's add fault, whose detail holds a reason directly, with no
      // error wrapper.
      method(port, "add").invoke(port, new Object[] {new Integer(-1), new Integer(0)});
      fail();
    } catch (InvocationTargetException e) {
      assertEquals("p.Add_error", e.getCause().getClass().getName());
      assertEquals("a < 0", e.getCause().getClass().getMethod("getReason").invoke(e.getCause()));
    }
  }

  /**
   * -j2me true: no service interface or implementation, the stub builds itself with its own
   * no-argument constructor, no asynchronous methods even when asked for; and it calls the service.
   */
  @Test
  public void j2meClientHasStubsWithoutAService() throws Exception {
    File dir = tmp.newFolder("j2me");
    run(new String[] {"-wsdl", wsdl.getPath(), "-clientJar", dir.getPath(), "-packageName", "p",
        "-j2me", "true", "-generateAsyncMethods", "true"});
    assertFalse(new File(dir, "p/GeometryService.class").exists());
    assertFalse(new File(dir, "p/GeometryService_Impl.class").exists());
    ClassLoader loader = loader(dir);
    // getConstructor() with no arguments requires a public no-argument constructor on the stub.
    Object port = loader.loadClass("p.GeometryPort_Stub").getConstructor().newInstance();
    Method[] methods = loader.loadClass("p.GeometryPort").getMethods();
    // The methods checked here are those whose names begin with start, none of which may appear.
    for (int i = 0; i < methods.length; i++) {
      assertFalse(methods[i].getName(), methods[i].getName().startsWith("start"));
    }
    Object[] two = new Object[] {new Integer(2), new Integer(3)};
    assertEquals(new Integer(5), method(port, "add").invoke(port, two));
  }

  /**
   * geometry-doc.wsdl, document/literal wrapped, its elements and their types in two schemas:
   * add's element is of a named type and its response element of an anonymous one; move's fault
   * element is of a named type. Each operation also gets its convenience method, taking the
   * wrapper's properties; with -onlyConvenienceMethod true, only that one.
   */
  @Test
  public void documentLiteralStubCallsBothOperations() throws Exception {
    // Same port rewrite as in generate, for the document-style WSDL.
    String text = new String(readAll(ClientGenWsdlTest.class.getResourceAsStream(
        "geometry-doc.wsdl")), "UTF-8").replace("127.0.0.1:7001",
        "127.0.0.1:" + server.getAddress().getPort());
    File doc = tmp.newFile("geometry-doc.wsdl");
    OutputStream out = new FileOutputStream(doc);
    out.write(text.getBytes("UTF-8"));
    out.close();
    File dir = tmp.newFolder("doc");
    run(new String[] {"-wsdl", doc.getPath(), "-clientJar", dir.getPath(), "-packageName", "d"});
    ClassLoader loader = loader(dir);
    Object service = loader.loadClass("d.GeometryDocService_Impl").newInstance();
    Object port = service.getClass().getMethod("getGeometryDocPort").invoke(service);
    // The one-parameter add takes the request wrapper; the two-parameter form is the convenience
    // method used later.
    Method add = method(port, "add", 1);
    Object sum = add.getParameterTypes()[0].newInstance();
    Class[] intArg = new Class[] {int.class};
    sum.getClass().getMethod("setA", intArg).invoke(sum, new Object[] {new Integer(2)});
    sum.getClass().getMethod("setB", intArg).invoke(sum, new Object[] {new Integer(3)});
    Object result = add.invoke(port, new Object[] {sum});
    assertEquals(new Integer(5), result.getClass().getMethod("getSum").invoke(result));

    Method move = method(port, "move", 1);
    Object call = move.getParameterTypes()[0].newInstance();
    Method setPoint = method(call, "setPoint");
    // A new point bean keeps its default x of 0, so dx 10 gives x 10 in the reply.
    setPoint.invoke(call, new Object[] {setPoint.getParameterTypes()[0].newInstance()});
    call.getClass().getMethod("setDx", intArg).invoke(call, new Object[] {new Integer(10)});
    Object moved = move.invoke(port, new Object[] {call});
    Object point = moved.getClass().getMethod("getResult").invoke(moved);
    assertEquals(new Integer(10), point.getClass().getMethod("getX").invoke(point));
    // The same request bean reused with a negative dx, which the server answers with a fault.
    call.getClass().getMethod("setDx", intArg).invoke(call, new Object[] {new Integer(-1)});
    try {
      move.invoke(port, new Object[] {call});
      fail();
    } catch (InvocationTargetException e) {
      assertEquals("d.MoveFault", e.getCause().getClass().getName());
    }
    Object[] two = new Object[] {new Integer(2), new Integer(3)};
    assertEquals(new Integer(5), method(port, "add", 2).invoke(port, two));

    dir = tmp.newFolder("conv");
    run(new String[] {"-wsdl", doc.getPath(), "-clientJar", dir.getPath(), "-packageName", "d",
        "-onlyConvenienceMethod", "true"});
    loader = loader(dir);
    service = loader.loadClass("d.GeometryDocService_Impl").newInstance();
    port = service.getClass().getMethod("getGeometryDocPort").invoke(service);
    // With only the convenience form asked for, the port interface has two methods, one for each
    // operation.
    assertEquals(2, loader.loadClass("d.GeometryDocPort").getMethods().length);
    assertEquals(new Integer(5), method(port, "add", 2).invoke(port, two));
  }

  /**
   * The geometry service: add returns a + b, an add-error fault for a negative a; move returns the point moved by dx, a MoveFault for
   * a negative dx, and a plain server fault for a missing point.
   */
  static class GeometryService implements HttpHandler {
    /**
     * SOAP 1.1 envelope namespace, used both to find Body and to write the reply.
     */
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * The answer depends on the local name of Body's first element: add, or anything else treated
     * as move; faults go out with HTTP status 500, all other answers with 200.
     */
    public void handle(HttpExchange ex) {
      try {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element call = first(body);
        int status = 200;
        String answer;
        if ("add".equals(call.getLocalName()) && number(call, "a") < 0) {
          status = 500;
          answer = fault("bad add", "<detail><reason>a &lt; 0</reason></detail>");
        } else if ("add".equals(call.getLocalName())) {
          int sum = number(call, "a") + number(call, "b");
          answer = "<m:addResponse xmlns:m=\"urn:geometry\"><sum>" + sum
              + "</sum></m:addResponse>";
        } else {
          // move with no point element, or one marked xsi:nil="true", gets the plain "no point"
          // fault with empty detail.
          Element point = child(call, "point");
          int dx = number(call, "dx");
          status = 500;
          if (point == null || "true".equals(point.getAttributeNS(
              "http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
            answer = fault("no point", "");
          } else if (dx < 0) {
            // This detail wraps the reason in an error element, unlike add's detail.
            answer = fault("bad move", "<detail><error><reason>dx " + dx
                + " &lt; 0</reason></error></detail>");
          } else {
            status = 200;
            answer = "<m:moveResponse xmlns:m=\"urn:geometry\"><result><x>"
                + (number(point, "x") + dx) + "</x><y>" + number(point, "y")
                + "</y></result></m:moveResponse>";
          }
        }
        // The byte length is computed before sending, so the response is sent with a fixed length.
        byte[] out = ("<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>" + answer
            + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        ex.close();
      }
    }

    /**
     * Every fault uses faultcode soapenv:Server; detail may be empty.
     */
    private static String fault(String string, String detail) {
      return "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + string
          + "</faultstring>" + detail + "</soapenv:Fault>";
    }

    /**
     * Skips whitespace text nodes and returns the first element child, or null if there is none.
     */
    private static Element first(Node parent) {
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element) {
          return (Element) n;
        }
      }
      return null;
    }

    private static Element child(Element parent, String name) {
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element && name.equals(n.getLocalName())) {
          return (Element) n;
        }
      }
      return null;
    }

    /**
     * A missing child makes child return null and the call throw, which handle catches; a
     * non-numeric value throws NumberFormatException.
     */
    private static int number(Element parent, String name) {
      return Integer.parseInt(child(parent, name).getTextContent().trim());
    }
  }
}
