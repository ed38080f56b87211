/*
 * Builds a WebService from the calc.wsdl test resource through WebServiceFactory and walks its
 * ports, operations, messages and parts. A private helper first registers a type mapping for the
 * two nested classes as the registry's default, so that part Java types can be checked against
 * them. It calls the one-name or no-name form of createFromWSDL depending on whether a service
 * name is given.
 */
package weblogic.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Iterator;

import org.junit.Test;

import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.stream.ElementFactory;

/**
 * The model built from a WSDL: one service, one rpc port, an operation on ints and one on a
 * complex type with a fault, the part classes taken from the registry's default mapping.
 */
public class WebServiceFactoryTest {
  /** The class the test maps to the complex type. */
  public static class Point {
    public int x;
    public int y;
  }

  /** The class the test maps to the fault element's anonymous type. */
  public static class OffGridFault extends Exception {
  }

  private WebService read(String serviceName) throws Exception {
    TypeMapping tm = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder()
        .getTypeMapping();
    tm.add(Point.class, ElementFactory.createXMLName("urn:calc", "Point"), null, null);
    // the binding layer's name of the anonymous type of element OffGrid
    tm.add(OffGridFault.class, ElementFactory.createXMLName("urn:calc", ">OffGrid"), null, null);
    DefaultRegistry reg = new DefaultRegistry();
    // The assertSame checks on Point and OffGridFault rely on this mapping being the registry's
    // default.
    reg.registerDefault(tm);
    String url = getClass().getResource("calc.wsdl").toString();
    return serviceName == null
        ? WebServiceFactory.newInstance().createFromWSDL(url, reg)
        : WebServiceFactory.newInstance().createFromWSDL(url, serviceName, reg);
  }

  @Test
  public void buildsServicePortsOperationsAndParts() throws Exception {
    WebService ws = read(null);
    assertEquals("CalcService", ws.getName());
    Iterator ports = ws.getPorts();
    Port port = (Port) ports.next();
    // Exactly one port: the iterator is empty after the first.
    assertFalse(ports.hasNext());
    assertEquals("CalcPort", port.getName());
    assertEquals("Calc", port.getTypeName());
    assertEquals("rpc", port.getStyle());
    assertEquals("http://127.0.0.1:7001/calc", port.getAddress());

    Iterator ops = port.getOperations();
    Operation add = (Operation) ops.next();
    Operation move = (Operation) ops.next();
    // Exactly two operations, in the order add then move.
    assertFalse(ops.hasNext());
    assertEquals("add", add.getName());
    assertEquals("encoded", add.getUse());
    assertEquals("urn:calc", add.getNamespace());
    Iterator in = add.getInput().getParts();
    Part a = (Part) in.next();
    assertEquals("a", a.getName());
    // assertSame on int.class: the part maps to the primitive, not to Integer.
    assertSame(int.class, a.getJavaType());
    assertEquals("b", ((Part) in.next()).getName());
    assertFalse(add.getFaults().hasNext());

    assertEquals("urn:calc#move", move.getSoapAction());
    Part p = (Part) move.getInput().getParts().next();
    assertEquals(ElementFactory.createXMLName("urn:calc", "Point"), p.getXMLType());
    // The Point part is declared by type, so isElement is false. The fault part below is
    // element-based and resolves through the anonymous-type name.
    assertFalse(p.isElement());
    assertSame(Point.class, p.getJavaType());
    assertSame(Point.class, ((Part) move.getOutput().getParts().next()).getJavaType());
    Message fault = (Message) move.getFaults().next();
    assertEquals("OffGridFault", fault.getName());
    Part reason = (Part) fault.getParts().next();
    assertTrue(reason.isElement());
    assertSame(OffGridFault.class, reason.getJavaType());
    // With this WSDL the model carries no security object.
    assertNull(ws.getSecurity());
  }

  @Test
  public void unknownServiceNameIsAnIOException() throws Exception {
    // A service name that exists gives the same service as the null case. An unknown one must
    // raise IOException whose message names it.
    assertEquals("CalcService", read("CalcService").getName());
    try {
      read("Other");
      fail();
    } catch (IOException e) {
      assertTrue(e.getMessage().indexOf("Other") >= 0);
    }
  }
}
