/*
 * Reads echo.wsdl, which imports a second file, into one XMLNode through DefinitionFactory, and
 * checks that the import was replaced by its content. It then writes that node alone into an empty
 * temporary folder and parses the copy with WebServiceFactory, which shows the copy no longer
 * needs the imported file.
 */
package weblogic.webservice.tools.wsdlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.WebServiceFactory;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.xmlnode.XMLNode;

/**
 * A WSDL importing a second file is read into one node that, saved alone, still gives the model.
 */
public class DefinitionFactoryTest {
  /**
   * The WSDL 1.1 namespace is used for every child lookup on the definitions node.
   */
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void importsAreInlinedIntoAStandaloneCopy() throws Exception {
    String url = getClass().getResource("echo.wsdl").toString();
    XMLNode definitions = new DefinitionFactory().createDefinition(url);

    // No import element may remain once the imported content has been merged in.
    assertFalse(definitions.getChildren("import", WSDL_NS).hasNext());
    XMLNode types = (XMLNode) definitions.getChildren("types", WSDL_NS).next();
    assertTrue(types.getChildren("schema", "http://www.w3.org/2001/XMLSchema").hasNext());
    // Two messages must be present in total after the merge.
    assertEquals(2, count(definitions.getChildren("message", WSDL_NS)));

    // saved in a folder of its own, without the imported file beside it
    File saved = tmp.newFile("echo.wsdl");
    OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(saved), "UTF-8");
    XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(w);
    out.add(definitions.stream());
    // The XML stream is closed before the writer, so every event reaches the file first.
    out.close();
    w.close();

    WebService ws = WebServiceFactory.newInstance()
        .createFromWSDL(saved.toURI().toURL().toString(), new DefaultRegistry());
    assertEquals("EchoService", ws.getName());
    Port port = (Port) ws.getPorts().next();
    assertEquals("Echo", port.getTypeName());
    assertEquals("documentwrapped", port.getStyle());
    // Only the first four characters of the input message name are fixed, and the rest may vary.
    assertEquals("echo", port.getOperation("echo").getInput().getName().substring(0, 4));
  }

  private static int count(Iterator it) {
    int n = 0;
    // Counts by advancing, so the iterator is used up afterwards.
    for (; it.hasNext(); it.next()) {
      n++;
    }
    return n;
  }
}
