package weblogic.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLInputStreamFactory;

/**
 * The client descriptor is written under the package and saved into a new jar, kept when the jar
 * is opened again, and copied into a target folder.
 */
public class WebServiceClientJarFileTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void savesToAJarOrAFolder() throws Exception {
    File work = tmp.newFolder("work");
    TypeMapping tm = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder()
        .getTypeMapping();
    tm.add(StringBuffer.class, ElementFactory.createXMLName("urn:t", "Text"), null, null);

    File jarFile = new File(tmp.getRoot(), "client.jar");
    WebServiceClientJarFile jar = new WebServiceClientJarFile(work, jarFile);
    jar.writeClientDD("p.q", "Svc", tm);
    jar.save();
    jar.remove();
    assertEquals(0, work.list().length);

    JarFile saved = new JarFile(jarFile);
    assertNotNull(saved.getEntry("p/q/Svc-client.xml"));
    saved.close();

    // an existing jar is read into the working copy
    jar = new WebServiceClientJarFile(work, jarFile);
    File dd = new File(jar.getExploded(), WebServiceClientJarFile.getClientDDName("p.q", "Svc"));
    TypeMapping read = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder()
        .getTypeMapping();
    read.readXML(XMLInputStreamFactory.newInstance().newInputStream(dd));
    assertEquals(StringBuffer.class,
        read.getClassFromXMLName(ElementFactory.createXMLName("urn:t", "Text")));
    jar.remove();

    File dir = tmp.newFolder("out");
    jar = new WebServiceClientJarFile(work, dir);
    jar.writeClientDD("p", "Svc", tm);
    jar.save();
    jar.remove();
    assertTrue(new File(dir, "p/Svc-client.xml").isFile());
  }
}
