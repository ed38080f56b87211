/*
 * Covers two things: a WebService model built by hand and rendered by WSDLGen for a
 * document/literal port, and WebServiceFactory rejecting a component whose method uses a Java type
 * the type mapping cannot map.
 */
package weblogic.webservice.tools.wsdlgen;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;

import weblogic.management.descriptors.webservice.WebServicesXML;
import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.dd.JavaClassIntrospector;
import weblogic.webservice.server.ConfigException;
import weblogic.webservice.server.WebServiceFactory;
import weblogic.xml.stream.ElementFactory;

/**
 * WSDLGen's document/literal binding, and a component type without XML mapping.
 */
public class WSDLGenTest {

  @Test
  public void documentLiteralPortHasElementPartsAndNoEncoding() throws Exception {
    // No output message is set, so the WSDL must have no output element, as checked below.
    Operation op = new Operation("echo");
    op.setUse(Operation.LITERAL);
    Message in = new Message("echoIn");
    in.addPart(new Part("body", ElementFactory.createXMLName("urn:e", "echo"), true, null));
    op.setInput(in);
    Port port = new Port("EchoPort", "Echo", Port.DOCUMENT);
    port.addOperation(op);
    WebService ws = new WebService("EchoService", "urn:t");
    ws.addPort(port);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    WSDLGen gen = new WSDLGen(new PrintStream(out));
    gen.setDefaultEndpoint("http://127.0.0.1/echo");
    gen.visit(ws);
    String wsdl = out.toString("UTF-8");
    // The part refers to its element through the generated prefix ns0, which must be bound to
    // urn:e.
    assertTrue(wsdl, wsdl.indexOf("<part name=\"body\" element=\"ns0:echo\"/>") > 0);
    assertTrue(wsdl, wsdl.indexOf("xmlns:ns0=\"urn:e\"") > 0);
    assertTrue(wsdl, wsdl.indexOf("<soap:binding style=\"document\"") > 0);
    assertTrue(wsdl, wsdl.indexOf("<input><soap:body use=\"literal\"/></input>") > 0);
    assertTrue(wsdl, wsdl.indexOf("<output>") < 0);
    // The binding name is the port name plus Binding: EchoPort becomes EchoPortBinding.
    assertTrue(wsdl, wsdl.indexOf("<port name=\"EchoPort\" binding=\"tns:EchoPortBinding\">") > 0);
  }

  /** A component whose method takes a type the service's mapping lacks. */
  public static class Unmapped {
    /**
     * The parameter type is Unmapped itself, which the service's mapping has no XML type for.
     */
    public void take(Unmapped u) {
    }
  }

  @Test
  public void typeWithoutMappingIsAConfigError() throws Exception {
    // The descriptor lists no components, and the component class comes in through the map under
    // key c.
    String dd = "<web-services><web-service name=\"S\" uri=\"s\"/></web-services>";
    try {
      new WebServiceFactory().createFromMBean(WebServicesXML.read(new ByteArrayInputStream(
        dd.getBytes("UTF-8"))).getWebServices()[0], Collections.singletonMap("c",
        new JavaClassIntrospector(Unmapped.class)));
      fail();
    } catch (ConfigException e) {
      // The message ends with the method in Method.toString form: modifiers, return type,
      // class-qualified name and parameter class names.
      assertEquals("The type mapping has no XML type for " + Unmapped.class.getName()
        + ", used by public void " + Unmapped.class.getName() + ".take("
        + Unmapped.class.getName() + ")", e.getMessage());
    }
  }
}
