/*
 * Runs the autotype WSDL2Java tool on bank.wsdl into a types folder, then runs WSDL2JavaService on
 * the same WSDL and package, fed the mapping autotype wrote in types.xml. The output is checked in
 * three steps: compile the service interface and class against dest and types, read the written
 * descriptor back, and build a WebService from it with a class loader over the compiled classes. A
 * WSDL URL that points at no file must end in WSBuildException.
 */
package weblogic.webservice.tools.build.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.management.descriptors.webservice.JavaClassMBean;
import weblogic.management.descriptors.webservice.WebServiceMBean;
import weblogic.management.descriptors.webservice.WebServicesXML;
import weblogic.webservice.Message;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.dd.JavaClassIntrospector;
import weblogic.webservice.server.WebServiceFactory;
import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.WSDL2Java;
import weblogic.webservice.tools.build.WSDL2JavaService;

/**
 * WSDL2JavaService: the service side written from a WSDL (class, interface, compiled fault
 * exception, descriptor with the type mapping autotype -wsdl wrote), and a WSDL that cannot be
 * read.
 */
public class WSDL2JavaServiceImplTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesTheServiceSideOfTheWsdl() throws Exception {
    File dest = tmp.newFolder("out");
    File dd = new File(tmp.getRoot(), "web-services.xml");
    String wsdl = getClass().getResource(
      "/weblogic/webservice/tools/wsdl2service/bank.wsdl").toString();
    File types = tmp.newFolder("types");
    WSDL2Java autotype = BuildToolsFactory.getInstance().getWSDL2Java();
    autotype.setWsdlUrl(wsdl);
    autotype.setDestDir(types);
    autotype.setPackageName("com.example.bank");
    autotype.run();
    // the type classes are on the class path of the service
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    // Put back in finally so that later tests on the same thread keep the previous loader.
    thread.setContextClassLoader(new URLClassLoader(new URL[] {types.toURI().toURL()}, old));
    try {
      WSDL2JavaService tool = tool(wsdl, dest);
      tool.setComponentName("bank");
      tool.setDDFile(dd);
      tool.setGenerateInterface(true);
      tool.setInitTypeMapping(new FileInputStream(new File(types, "types.xml")));
      // run returns true when writing succeeded. checkService runs while the widened loader is
      // still current, and its own loader uses that loader as parent.
      assertTrue(tool.run());
      checkService(dest, dd, types);
    } finally {
      thread.setContextClassLoader(old);
    }
  }

  /** Compiles the written classes and loads the descriptor through WebServiceFactory. */
  private void checkService(File dest, File dd, File types) throws Exception {
    File pkg = new File(dest, "com/example/bank");
    // The fault exception is already compiled by the tool, so javac below compiles only the
    // interface and the implementation.
    assertTrue(new File(pkg, "Overdrawn.class").isFile());
    File classes = tmp.newFolder("classes");
    // javac returns 0 on success, with dest and types on the class path.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d",
      classes.getPath(), "-cp", dest.getPath() + File.pathSeparator + types.getPath(),
      new File(pkg, "BankService.java").getPath(), new File(pkg, "BankServiceImpl.java").getPath()));

    // the descriptor reads back to the service, whose component is the written class
    InputStream in = new FileInputStream(dd);
    // The descriptor holds the written service as its first entry.
    WebServiceMBean ws = WebServicesXML.read(in).getWebServices()[0];
    in.close();
    assertEquals("BankService", ws.getWebServiceName());
    JavaClassMBean component = ws.getComponents().getJavaClassComponents()[0];
    assertEquals("bank", component.getComponentName());
    // Compiled classes come first, then dest for the precompiled fault class, all over the context
    // loader that holds the type classes.
    ClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL(),
      dest.toURI().toURL()}, Thread.currentThread().getContextClassLoader());
    Class impl = loader.loadClass(component.getClassName());
    assertEquals("com.example.bank.BankService", impl.getInterfaces()[0].getName());
    Map components = new HashMap();
    // The map key must equal the component name read from the descriptor, bank.
    components.put("bank", new JavaClassIntrospector(impl));
    WebService service = new WebServiceFactory().createFromMBean(ws, components);
    Port port = (Port) service.getPorts().next();
    // the descriptor's type mapping gives the account class its schema type
    Part account = (Part) port.getOperation("deposit").getInput().getParts().next();
    assertEquals("{urn:bank}Account", account.getXMLType().toString());
    Part balance = (Part) port.getOperation("deposit").getOutput().getParts().next();
    assertEquals(int.class, balance.getJavaType());
    Message fault = (Message) port.getOperation("withdraw").getFaults().next();
    assertEquals("Overdrawn", fault.getName());
    // The withdraw fault becomes the Overdrawn message, whose first part is reason.
    assertEquals("reason", ((Part) fault.getParts().next()).getName());
  }

  @Test(expected = WSBuildException.class)
  public void unreadableWsdlGivesBuildException() throws Exception {
    // The file never exists in the fresh temporary folder, so reading the WSDL fails and run
    // throws WSBuildException.
    tool(new File(tmp.getRoot(), "missing.wsdl").toURI().toString(), tmp.newFolder("out")).run();
  }

  /**
   * Shared setup for both tests: factory tool, WSDL URL, destination and package. The first test
   * adds the component name, descriptor file, interface generation and type mapping.
   */
  private static WSDL2JavaService tool(String wsdlUrl, File dest) {
    WSDL2JavaService tool = BuildToolsFactory.getInstance().getWSDL2JavaService();
    tool.setWsdlUrl(wsdlUrl);
    tool.setDestDir(dest);
    tool.setPackageName("com.example.bank");
    return tool;
  }
}
