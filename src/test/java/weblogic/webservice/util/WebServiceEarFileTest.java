package weblogic.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebServiceEarFileTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void packagesANewEarWithItsApplicationDescriptor() throws Exception {
    File work = tmp.newFolder("work");
    File earFile = new File(tmp.getRoot(), "new.ear");
    WebServiceEarFile ear = new WebServiceEarFile(work, earFile, "ws.war");
    assertEquals("ws", ear.getContextURI());
    WebServiceWarFile war = ear.getWSWar();
    new File(war.getClassesDir(), "A.class").createNewFile();
    File jar = new File(ear.getExploded(), "ejb.jar");
    jar.createNewFile();
    ear.setContextURI("svc");
    ear.createAppDescriptor(Collections.singleton(jar));
    war.save();
    ear.save();
    ear.remove();
    assertEquals(0, work.list().length);

    ear = new WebServiceEarFile(work, earFile, "ws.war");
    assertEquals("svc", ear.getContextURI());
    assertEquals(new File(ear.getExploded(), "ejb.jar").getCanonicalPath() + File.pathSeparator,
      ear.getApplicationClasspath());
    assertTrue(new File(ear.getWSWar().getClassesDir(), "A.class").isFile());
    ear.remove();
  }
}
