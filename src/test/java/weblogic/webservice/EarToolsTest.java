/*
 * Builds a web-service EAR once in buildEar: sample sources are compiled with the system Java
 * compiler into a war's WEB-INF/classes, the EJB interface moves into its own jar with an
 * ejb-jar.xml, and Java2Schema output for Point is spliced into web-services.xml. The same
 * application is kept both as the folder earDir and the zipped archive ear. Tests run WSDLGen on
 * either form and clientgen through ClientGenWsdlTest.run, then call the generated stubs against
 * CalcService, which listens on a free local port. Generated classes are used through reflection
 * and URLClassLoaders.
 */
package weblogic.webservice;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;
import javax.xml.rpc.Stub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import weblogic.utils.compiler.ToolFailureException;
import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.Java2Schema;
import weblogic.webservice.tools.build.WSDLGen;

/**
 * WSDLGen and clientgen on a web-service EAR of a Java-class service (add, and move of a Point
 * whose codec autotype made), once as an archive and once as a folder; the generated stubs call
 * a SOAP service on 127.0.0.1.
 */
public class EarToolsTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared state written by buildEar and only read by the tests.
   */
  private static File earDir;
  private static File ear;
  private static File classes;
  private static HttpServer server;

  /**
   * Pairs of relative path and source text; PointHolder implements Holder so scale has an inout
   * part, and Greeter extends EJBObject, so compiling it needs javax.ejb on the class path.
   */
  private static final String[][] SOURCES = {
    {"calc/Calculator.java", "package calc; public class Calculator {\n"
      + "  public int add(int a, int b) { return a + b; }\n"
      + "  public Point move(Point p) { p.setX(p.getX() + 1); return p; }\n"
      + "  public int scale(PointHolder h) { return 1; } }"},
    {"calc/PointHolder.java", "package calc; public class PointHolder\n"
      + "  implements javax.xml.rpc.holders.Holder { public Point value; }"},
    {"calc/Point.java", "package calc; public class Point { private int x, y;\n"
      + "  public int getX() { return x; } public void setX(int x) { this.x = x; }\n"
      + "  public int getY() { return y; } public void setY(int y) { this.y = y; } }"},
    {"e/Greeter.java", "package e; public interface Greeter extends javax.ejb.EJBObject {\n"
      + "  String greet(String name) throws java.rmi.RemoteException; }"}};

  @BeforeClass
  public static void buildEar() throws Exception {
    earDir = tmp.newFolder("app");
    File war = new File(earDir, "web-services.war");
    classes = new File(war, "WEB-INF/classes");
    classes.mkdirs();
    File src = tmp.newFolder("src");
    // Four option slots, then one path for each source: -d sends classes into the war, and -cp
    // passes the test's own class path so javax.xml.rpc and javax.ejb resolve.
    String[] args = new String[SOURCES.length + 4];
    args[0] = "-d";
    args[1] = classes.getPath();
    args[2] = "-cp";
    args[3] = System.getProperty("java.class.path");
    for (int i = 0; i < SOURCES.length; i++) {
      args[i + 4] = write(new File(src, SOURCES[i][0]), SOURCES[i][1]).getPath();
    }
    // A result of 0 means every source compiled; the null arguments leave input, output and error
    // streams at their defaults.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
    // the ejb jar of the stateless bean Greeter, its interface moved out of the war
    File ejb = tmp.newFolder("ejb");
    new File(ejb, "e").mkdir();
    // Moves Greeter.class out of the war classes into the ejb folder, so the web module no longer
    // holds it.
    new File(classes, "e/Greeter.class").renameTo(new File(ejb, "e/Greeter.class"));
    write(new File(ejb, "META-INF/ejb-jar.xml"), "<ejb-jar><enterprise-beans><session>"
      + "<ejb-name>Greeter</ejb-name><remote>e.Greeter</remote><session-type>Stateless"
      + "</session-type></session></enterprise-beans></ejb-jar>");
    zip(ejb, new File(earDir, "greeter.jar"));

    // the Point codec and its schema and type mapping, as autotype makes them
    ClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()});
    ClassLoader old = Thread.currentThread().getContextClassLoader();
    // Java2Schema runs with the loader over the compiled classes as context loader, and the old
    // one is restored right after.
    Thread.currentThread().setContextClassLoader(loader);
    Java2Schema j2s = BuildToolsFactory.getInstance().getJava2Schema();
    j2s.setJavaClassTypes(new Class[] {loader.loadClass("calc.Point")});
    j2s.setDestDir(classes);
    j2s.setEncoding("soap");
    // The compiled classes are added to the compiler class path, so the generated codec can be
    // compiled against calc.Point.
    j2s.setCompilerClasspath(System.getProperty("java.class.path") + File.pathSeparator + classes);
    j2s.run();
    Thread.currentThread().setContextClassLoader(old);
    File types = new File(classes, "types.xml");
    String mapping = new String(Files.readAllBytes(types.toPath()), "UTF-8");
    // types.xml is read and then deleted, so it does not end up inside the war.
    types.delete();
    // Keeps everything from <xsd:schema up to <type-mapping>, then only the entries inside it: for
    // "<xsd:schema…/><type-mapping><type-mapping-entry…/></type-mapping>" the result is the schema
    // followed by the entry, and the descriptor below supplies the enclosing tags.
    mapping = mapping.substring(mapping.indexOf("<xsd:schema"), mapping.indexOf("<type-mapping>"))
      + mapping.substring(mapping.indexOf("<type-mapping-entry"), mapping.indexOf("</type-mapping>"));
    // Two services: Calc, a Java class at /calc, and Greet, the EJB found through
    // greeter.jar#Greeter, whose uri greet has no leading slash, as wsdlOfAStatelessEjbService
    // expects at /calcapp/greet.
    write(new File(war, "WEB-INF/web-services.xml"), "<web-services>\n"
      + "  <web-service name=\"Calc\" uri=\"/calc\">\n"
      + "    <type-mapping>" + mapping + "</type-mapping>\n"
      + "    <components><java-class name=\"impl\" class-name=\"calc.Calculator\"/></components>\n"
      + "  </web-service>\n  <web-service name=\"Greet\" uri=\"greet\"><components>"
      + "<stateless-ejb name=\"g\"><ejb-link path=\"greeter.jar#Greeter\"/></stateless-ejb>"
      + "</components></web-service>\n</web-services>\n");
    write(new File(earDir, "META-INF/application.xml"), "<application><module><web>"
      + "<web-uri>web-services.war</web-uri><context-root>calcapp</context-root></web></module>"
      + "<module><ejb>greeter.jar</ejb></module></application>");

    // The archive form: application.xml and greeter.jar are copied, the war folder is zipped into
    // a file, and the whole is zipped as app.ear, while earDir keeps the war as a folder.
    File packed = tmp.newFolder("packed");
    new File(packed, "META-INF").mkdir();
    String[] copied = {"META-INF/application.xml", "greeter.jar"};
    for (int i = 0; i < copied.length; i++) {
      Files.copy(new File(earDir, copied[i]).toPath(), new File(packed, copied[i]).toPath());
    }
    zip(war, new File(packed, "web-services.war"));
    ear = new File(tmp.getRoot(), "app.ear");
    zip(packed, ear);

    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Context root plus service uri, the address the stubs are pointed at in call.
    server.createContext("/calcapp/calc", new CalcService());
    server.start();
  }

  @AfterClass
  public static void stop() {
    server.stop(0);
  }

  private static File write(File file, String text) throws Exception {
    // Creates missing parent folders, so nested paths such as calc/Point.java can be written
    // directly.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  private static void zip(File dir, File to) throws Exception {
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(to));
    addEntries(out, dir, "");
    out.close();
  }

  /**
   * Recurses into folders, naming entries by their path from the zip root with / separators;
   * folders themselves get no entry.
   */
  private static void addEntries(ZipOutputStream out, File dir, String prefix) throws Exception {
    File[] files = dir.listFiles();
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        addEntries(out, files[i], prefix + files[i].getName() + "/");
      } else {
        out.putNextEntry(new ZipEntry(prefix + files[i].getName()));
        out.write(Files.readAllBytes(files[i].toPath()));
      }
    }
  }

  /**
   * Runs WSDLGen on an archive or folder and returns the WSDL written to the stream, decoded as
   * UTF-8; the server URL is fixed at port 7001 and the soap:address is built from it.
   */
  private static String wsdl(File earOrDir, String serviceName) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    WSDLGen gen = BuildToolsFactory.getInstance().getWSDLGen();
    gen.setEarFile(earOrDir);
    gen.setServiceName(serviceName);
    gen.setServerURL("http://127.0.0.1:7001");
    gen.setWsdlStream(new PrintStream(out));
    gen.run();
    return out.toString("UTF-8");
  }

  @Test
  public void wsdlOfTheServiceFromArchiveAndFolder() throws Exception {
    String wsdl = wsdl(ear, null);
    // Archive and folder must produce identical text.
    assertEquals(wsdl, wsdl(earDir, null));
    String[] expected = {"<service name=\"Calc\">",
      "<port name=\"CalcPort\" binding=\"tns:CalcPortSoapBinding\">",
      "<soap:address location=\"http://127.0.0.1:7001/calcapp/calc\"/>",
      "<portType name=\"CalcPort\">\n    <operation name=\"add\">",
      "<message name=\"addRequest\">\n    <part name=\"param0\" type=\"xsd:int\"/>\n"
        + "    <part name=\"param1\" type=\"xsd:int\"/>\n  </message>",
      "<message name=\"moveRequest\">\n    <part name=\"param0\" type=\"ns0:Point\"/>",
      "<message name=\"moveResponse\">\n    <part name=\"result\" type=\"ns0:Point\"/>",
      // a holder's part comes back after the result, which stays first
      "<message name=\"scaleResponse\">\n    <part name=\"result\" type=\"xsd:int\"/>\n"
        + "    <part name=\"param0\" type=\"ns0:Point\"/>",
      "xmlns:ns0=\"java:calc\"", "<xsd:complexType name=\"Point\">",
      "<soap:body use=\"encoded\" namespace=\"http://tempuri.org/\""};
    for (int i = 0; i < expected.length; i++) {
      assertTrue(expected[i] + " in " + wsdl, wsdl.indexOf(expected[i]) >= 0);
    }
  }

  @Test
  public void wsdlOfAStatelessEjbService() throws Exception {
    String wsdl = wsdl(ear, "Greet");
    assertTrue(wsdl, wsdl.indexOf("<soap:address location=\"http://127.0.0.1:7001/calcapp/greet\"/>") > 0);
    assertTrue(wsdl, wsdl.indexOf("<message name=\"greetRequest\">\n"
      + "    <part name=\"param0\" type=\"xsd:string\"/>") > 0);
    // Splitting on the operation tag gives one more piece than its occurrences, so this checks
    // exactly 2: "a<op>b<op>c" splits into 3 pieces.
    assertEquals(2, wsdl.split("<operation name=").length - 1);
  }

  /** Runs clientgen in this JVM and returns what it printed on standard error. */
  private static String clientgen(String[] args) throws Exception {
    // Shares ClientGenWsdlTest's in-JVM runner, so failures arrive as exceptions and standard
    // error is captured.
    return ClientGenWsdlTest.run(args);
  }

  /** Runs clientgen that must fail and returns the message of its failure. */
  private static String failure(String[] args) throws Exception {
    // Only ToolFailureException is caught, and its message returned; other exceptions propagate,
    // and a run that succeeds ends in AssertionError.
    try {
      clientgen(args);
    } catch (ToolFailureException e) {
      return e.getMessage();
    }
    throw new AssertionError("clientgen did not fail");
  }

  @Test
  public void missingWarOrServiceIsReported() throws Exception {
    File noWar = tmp.newFolder("nowar");
    // Never created; the runs below fail first.
    String out = tmp.getRoot() + "/none";
    // An empty folder passed as the EAR, with no web-services.war in it.
    String err = failure(new String[] {"-ear", noWar.getPath(), "-clientJar", out,
      "-packageName", "p"});
    assertTrue(err, err.indexOf("web-services.war doesn't exist in " + noWar.getAbsolutePath()
      + ". Did you forget to specify warName?") >= 0);
    err = failure(new String[] {"-ear", ear.getPath(), "-serviceName", "Nope", "-clientJar",
      out, "-packageName", "p"});
    assertTrue(err, err.indexOf("Can not find service \"Nope\"") >= 0);
  }

  @Test
  public void clientFromEarCallsTheService() throws Exception {
    File out = new File(tmp.getRoot(), "client");
    clientgen(new String[] {"-ear", ear.getPath(), "-clientJar", out.getPath(), "-packageName", "p"});
    // The client keeps the service's WSDL under the package folder, named after the service.
    assertTrue(new File(out, "p/Calc.wsdl").isFile());
    call(out);

    File serverTypes = new File(tmp.getRoot(), "serverTypes.jar");
    // With -useServerTypes true the client must hold the server's own compiled calc.Point,
    // compared byte for byte with the one in the war.
    clientgen(new String[] {"-ear", ear.getPath(), "-clientJar", serverTypes.getPath(),
      "-packageName", "p", "-useServerTypes", "true"});
    URLClassLoader jar = new URLClassLoader(new URL[] {serverTypes.toURI().toURL()});
    assertArrayEquals(Files.readAllBytes(new File(classes, "calc/Point.class").toPath()),
      jar.getResourceAsStream("calc/Point.class").readAllBytes());
    call(serverTypes);
  }

  /** Calls add and move through the stub of the client in the jar or folder. */
  private static void call(File client) throws Exception {
    ClassLoader loader = new URLClassLoader(new URL[] {client.toURI().toURL()},
      EarToolsTest.class.getClassLoader());
    Object service = loader.loadClass("p.Calc_Impl").newInstance();
    Stub port = (Stub) service.getClass().getMethod("getCalcPort").invoke(service);
    // The endpoint is set explicitly because the EAR's WSDL carries port 7001, not this server's
    // port.
    port._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, "http://127.0.0.1:"
      + server.getAddress().getPort() + "/calcapp/calc");
    Method add = port.getClass().getMethod("add", new Class[] {int.class, int.class});
    assertEquals(new Integer(5), add.invoke(port, new Object[] {new Integer(2), new Integer(3)}));
    Class point = loader.loadClass("calc.Point");
    Object p = point.newInstance();
    // x is left at its default 0, so the server's increment must give 1.
    point.getMethod("setY", new Class[] {int.class}).invoke(p, new Object[] {new Integer(7)});
    Object moved = port.getClass().getMethod("move", new Class[] {point}).invoke(port,
      new Object[] {p});
    assertEquals(new Integer(1), point.getMethod("getX").invoke(moved));
    assertEquals(new Integer(7), point.getMethod("getY").invoke(moved));
  }

  /** The Calc service: add returns a + b, move the point with x one higher. */
  static class CalcService implements HttpHandler {
    public void handle(HttpExchange ex) {
      try {
        String request = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        String answer;
        // Any request containing the text move is answered as move and everything else as add;
        // each value is typed with xsi:type, and the prefixes used are declared on the envelope
        // below.
        if (request.indexOf("move") < 0) {
          answer = "<m:addResponse><result xsi:type=\"xsd:int\">"
            + (number(request, "param0") + number(request, "param1")) + "</result></m:addResponse>";
        } else {
          answer = "<m:moveResponse><result xsi:type=\"c:Point\" xmlns:c=\"java:calc\">"
            + "<c:x xsi:type=\"xsd:int\">" + (number(request, "x") + 1) + "</c:x>"
            + "<c:y xsi:type=\"xsd:int\">" + number(request, "y") + "</c:y></result></m:moveResponse>";
        }
        byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
          + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
          + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:m=\"http://tempuri.org/\">"
          + "<soapenv:Body>" + answer + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        ex.close();
      }
    }

    /** The number in the first element of this local name. */
    private static int number(String request, String name) {
      // Matches an optional prefix, the name as a whole word, any attributes, then an optional
      // minus sign and digits up to the next tag: in "<param0 xsi:type=\"xsd:int\">2<" group 2 is
      // "2". A failed find raises AssertionError, which handle's catch of Exception does not take,
      // though its finally still closes the exchange.
      Matcher m = Pattern.compile("<(\\w+:)?" + name + "\\b[^>]*>(-?\\d+)<").matcher(request);
      assertTrue(name + " in " + request, m.find());
      return Integer.parseInt(m.group(2));
    }
  }
}
