/*
 * Renders the test page for the first operation of the first port of a service built from
 * orders.wsdl, with both the English and the jp page generators. It checks the form fields, the
 * sample XML for the complex part and the security table. bindSchemas runs once before every test:
 * it compiles the WSDL's schema into classes in the class-wide temporary folder and registers the
 * resulting mapping in the shared registry. service and SampleInput rely on that mapping, so they
 * only work after it has run. generate fills the page's public fields with the service, operation,
 * a proxy request and helpers, then renders into a string.
 */
package weblogic.webservice.tools.pagegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.WebServiceFactory;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.security.specs.SecurityDD;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;

/**
 * The test pages of an operation taking a string, an int and a complex type, with the model built
 * from a WSDL whose schema type is bound to a generated class and codec.
 */
public class OperationPageTest {
  /**
   * The rule is a class rule because the folder is used from the static BeforeClass method, which
   * runs once for all tests.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The fake request returns this URL, and the form's action must match it exactly.
   */
  private static final String URL = "http://127.0.0.1:7001/orders";
  /**
   * Set once in bindSchemas, then read by generate through SampleInput, by readBack, and
   * indirectly through the registry.
   */
  private static TypeMapping mapping;
  private static DefaultRegistry registry = new DefaultRegistry();

  @BeforeClass
  public static void bindSchemas() throws Exception {
    TypeMappingBuilder builder = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder();
    // Compiled classes and generated bean sources go into the same folder.
    String classes = tmp.newFolder().getPath();
    builder.getBindingConfiguration().setClassTargetDirectory(classes);
    builder.getBindingConfiguration().setBeanOutputDirectory(classes);
    builder.getBindingConfiguration().setAutoCreateSerials(true);
    // The resource is found relative to this class's package, and it is read here for the schemas
    // and again by URL in service.
    InputStream in = OperationPageTest.class.getResourceAsStream("orders.wsdl");
    builder.processSchemas(XMLInputStreamFactory.newInstance().newInputStream(in), "orders.wsdl");
    mapping = builder.getTypeMapping();
    registry.registerDefault(mapping);
  }

  private static WebService service() throws Exception {
    return WebServiceFactory.newInstance().createFromWSDL(
        OperationPageTest.class.getResource("orders.wsdl").toString(), registry);
  }

  private static Operation operation(WebService service) {
    // Takes the first port and its first operation. assertForm expects that operation to be
    // placeOrder.
    return (Operation) ((Port) service.getPorts().next()).getOperations().next();
  }

  private static String generate(OperationGen page, WebService service) throws Exception {
    StringWriter text = new StringWriter();
    page.out = new PrintWriter(text);
    page.service = service;
    page.operation = operation(service);
    // Every method of the proxy returns a StringBuffer holding URL. So the page may only call
    // request methods that return StringBuffer, such as getRequestURL; others would throw
    // ClassCastException.
    page.request = (HttpServletRequest) Proxy.newProxyInstance(
        HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
        new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            return new StringBuffer(URL);
          }
        });
    page.util = new PageUtil();
    page.sample = new SampleInput(mapping);
    page.generate();
    page.out.flush();
    return text.toString();
  }

  /** A text field per built-in part, a textarea with an XML instance, posting back by GET. */
  private static void assertForm(String html) {
    // indexOf greater than zero also requires that the match is not at the very start of the page.
    assertTrue(html.indexOf("<form target=\"_blank\" action='" + URL + "' method=\"GET\">") > 0);
    // The sample value is sample for the string part and 0 for the int part.
    assertTrue(html.indexOf("type=\"text\" size=\"70\" name=\"item\" value=\"sample\"") > 0);
    assertTrue(html.indexOf("type=\"text\" size=\"70\" name=\"quantity\" value=\"0\"") > 0);
    // The complex part is labelled by its bound Java class, orders.Address, and not by a text
    // field.
    assertTrue(html.indexOf("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana;"
        + " font-size: .7em; font-weight: normal;\">orders.Address</td>") > 0);
    // DOTALL lets the group span the newlines of the sample, and the reluctant match stops at the
    // first closing textarea.
    Matcher area = Pattern.compile("<textarea [^>]*name=\"shipTo\"[^>]*>(.*?)</textarea>",
        Pattern.DOTALL).matcher(html);
    assertTrue(area.find());
    // The sample instance lists the Address elements in schema order with two-space indents, and
    // this exact text must match.
    assertEquals("<shipTo>\n  <city>sample</city>\n  <zip>0</zip>\n  <kind>HOME</kind>\n"
        + "</shipTo>", area.group(1));
    assertTrue(html.indexOf("<input type=\"hidden\" name=\"operation.invoke\" value=\"placeOrder\">")
        > 0);
    // Without a security spec on the input, no username field is shown.
    assertFalse(html.indexOf("name=\"username\"") > 0);
  }

  @Test
  public void englishPageHasAFieldPerPart() throws Exception {
    assertForm(generate(new operation(), service()));
  }

  @Test
  public void japanesePageHasAFieldPerPart() throws Exception {
    // Both generators must give identical markup for every field assertForm checks.
    assertForm(generate(new weblogic.webservice.tools.pagegen.jp.operation(), service()));
  }

  @Test
  public void usernameTokenSpecAddsTheSecurityTable() throws Exception {
    WebService service = service();
    // A security descriptor with one spec, s1, that has only a username token.
    XMLInputStream xml = XMLInputStreamFactory.newInstance().newInputStream(new ByteArrayInputStream(
        ("<security><securitySpec id='s1'><usernameTokenSpec/></securitySpec></security>")
            .getBytes("UTF-8")));
    // Moves to the security root element before SecurityDD reads it.
    xml.skip(XMLEvent.START_ELEMENT);
    service.setSecurity(new SecurityDD(xml));
    // Ties the operation's input to spec s1, which is what makes the security table appear.
    operation(service).getInput().setSecuritySpecRef("s1");
    String html = generate(new operation(), service);
    assertTrue(html.indexOf("<B>WS Security</B>") > 0);
    assertTrue(html.indexOf("<input type=\"text\" name=\"username\"") > 0);
    assertTrue(html.indexOf("<input type=\"password\" name=\"password\"") > 0);
    // The spec has no signature part, so no signature key field may appear.
    assertFalse(html.indexOf("Signature Key") > 0);
  }

  /** The sample instance of the complex part is one the part's codec reads back. */
  @Test
  public void sampleInstanceReadsBack() throws Exception {
    Iterator parts = operation(service()).getInput().getParts();
    // Skips the first two input parts to reach shipTo, the third one.
    parts.next();
    parts.next();
    Part shipTo = (Part) parts.next();
    Object address = readBack(shipTo);
    assertEquals("sample", address.getClass().getMethod("getCity", new Class[0])
        .invoke(address, new Object[0]));
    // The fourth part reads back as a String array whose first element is the sample string.
    assertEquals("sample", ((String[]) readBack((Part) parts.next()))[0]);
  }

  private static Object readBack(Part part) throws Exception {
    // Builds the sample XML for the part, positions at its root element, and deserializes it with
    // the deserializer for the part's XML type, under an element named after the part.
    String xml = new SampleInput(mapping).getXMLInput(part);
    XMLInputStream in = XMLInputStreamFactory.newInstance().newInputStream(
        new ByteArrayInputStream(xml.getBytes("UTF-8")));
    in.skip(XMLEvent.START_ELEMENT);
    DeserializationContext context =
        DeserializationContextFactory.newInstance().createDeserializationContext();
    context.setMapping(mapping);
    return mapping.get(part.getXMLType(), null).getDeserializer()
        .deserialize(ElementFactory.createXMLName(part.getName()), in, context);
  }
}
