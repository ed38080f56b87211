/*
 * Tests that CompilerInvoker compiles sources given as file paths into an overridden target
 * folder, and what happens to those sources afterwards. Each test writes a source into the JUnit
 * temporary folder and builds an invoker through the helper, which fixes the output folder and
 * turns exiting off before compile is called. The keepgenerated flag of the shared Getopt2 decides
 * whether the source file is left on disk.
 */
package weblogic.utils.compiler;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.utils.Getopt2;

public class CompilerInvokerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes the text to a file of that name under the temporary root and returns its path, which is
   * the form compile takes.
   */
  private String source(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f.getPath();
  }

  private CompilerInvoker invoker(Getopt2 opts, File out) {
    CompilerInvoker invoker = new CompilerInvoker(opts);
    new CompilerInvoker(opts); // registering twice is tolerated
    invoker.overrideTargetDirectory(out.getPath());
    // Set before any compile, so a failing compile is expected to surface as the IOException the
    // failure test catches.
    invoker.setNoExit(true);
    return invoker;
  }

  @Test
  public void compilesIntoTargetFolderAndDropsSources() throws Exception {
    File out = tmp.newFolder("classes");
    String src = source("Hello.java", "package p; public class Hello { java.util.List l; }");
    Getopt2 opts = new Getopt2();
    invoker(opts, out).compile(new String[] {src});
    assertTrue(new File(out, "p/Hello.class").isFile());
    assertFalse("keepgenerated unset deletes the source", new File(src).exists());
  }

  @Test
  public void failsOnSourceWithError() throws Exception {
    File out = tmp.newFolder("classes");
    String src = source("Bad.java", "public class Bad { int x = ; }");
    Getopt2 opts = new Getopt2();
    CompilerInvoker invoker = invoker(opts, out);
    // The flag is set on the same Getopt2 the invoker already holds, after it was built, and keeps
    // Bad.java on disk for the existence check below.
    opts.setFlag("keepgenerated", true);
    try {
      invoker.compile(new String[] {src});
      fail("expected IOException");
    } catch (IOException expected) {
    }
    assertTrue(new File(src).exists());
    assertFalse(new File(out, "Bad.class").exists());
  }
}
