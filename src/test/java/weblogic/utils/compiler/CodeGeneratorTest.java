/*
 * Drives CodeGenerator with a small subclass: outputs() turns each input name into a TinyOutput,
 * prepare() records it as the current output, and public methods such as class_name, fields and
 * boom supply values from it. The first test checks the generated files' paths and text and the
 * lookup errors; the second checks how an exception thrown from a callback reaches the caller of
 * generate.
 */
package weblogic.utils.compiler;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.utils.PlatformConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Checks the template engine with a tiny generator: markers, nested rules, file placement and
 * the error paths.
 */
public class CodeGeneratorTest implements PlatformConstants {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Writes one class per "pkg.Name" input, with an int field per name in its field list. */
  public static class TinyGenerator extends CodeGenerator {
    private final String template;
    private final List fieldNames;
    private TinyOutput current;
    private String currentField;
    /**
     * Exception that boom() throws; the tests set it directly before calling generate.
     */
    private Exception boom;

    TinyGenerator(String root, String template, List fieldNames) {
      super(null);
      setRootDirectoryName(root);
      this.template = template;
      this.fieldNames = fieldNames;
    }

    static class TinyOutput extends Output {
      final String className;

      TinyOutput(String qualifiedName, String template) {
        int dot = qualifiedName.lastIndexOf('.');
        // "p.q.Foo" gives package p.q and class Foo; "Bar" has no dot, so lastIndexOf gives -1,
        // the package is "" and substring(0) keeps the whole name.
        setPackage(dot < 0 ? "" : qualifiedName.substring(0, dot));
        className = qualifiedName.substring(dot + 1);
        setOutputFile(className + ".java");
        setTemplate(template);
      }
    }

    protected Enumeration outputs(List inputs) {
      Vector v = new Vector();
      for (int i = 0; i < inputs.size(); i++) {
        v.add(new TinyOutput((String) inputs.get(i), template));
      }
      // Outputs keep input order, which the test's expected file list depends on.
      return v.elements();
    }

    protected void prepare(Output out) {
      // class_name and package_line read current, so they give the output last passed here.
      current = (TinyOutput) out;
    }

    public String class_name() {
      return current.className;
    }

    public String package_line() {
      String pkg = current.getPackage();
      return pkg.length() == 0 ? "" : "package " + pkg + ";";
    }

    public String fields() throws CodeGenerationException {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < fieldNames.size(); i++) {
        currentField = (String) fieldNames.get(i);
        // Sets currentField before expanding the field rule, so field_name inside it returns that
        // name; with names a and b this yields the two int lines of Foo.java, each ending in EOL.
        sb.append(parse(getProductionRule("field"))).append(EOL);
      }
      return sb.toString();
    }

    public String field_name() {
      return currentField;
    }

    public String boom() throws Exception {
      // Throws the stored exception as is; declaring Exception lets the test store checked and
      // unchecked ones alike.
      throw boom;
    }
  }

  private static String read(String path) throws IOException {
    Reader r = new FileReader(path);
    StringBuffer sb = new StringBuffer();
    for (int c = r.read(); c >= 0; c = r.read()) {
      sb.append((char) c);
    }
    r.close();
    return sb.toString();
  }

  @Test
  public void expandsRulesAndCallbacksIntoPackageFiles() throws Exception {
    File root = tmp.getRoot();
    TinyGenerator gen = new TinyGenerator(root.getPath(), "tiny.j", Arrays.asList(new String[] {"a", "b"}));

    List files = gen.generate(Arrays.asList(new String[] {"p.q.Foo", "Bar"}));

    File foo = new File(root, "p" + File.separator + "q" + File.separator + "Foo.java");
    File bar = new File(root, "Bar.java");
    // generate returns absolute paths in input order: Foo.java under p/q, Bar.java at the root.
    assertEquals(Arrays.asList(new String[] {foo.getAbsolutePath(), bar.getAbsolutePath()}), files);
    assertEquals("// Foo from tiny.j" + EOL + "package p.q;" + EOL + EOL + "class Foo {" + EOL
      + "  int a;" + EOL + "  int b;" + EOL + "}" + EOL, read(foo.getPath()));
    // a marker alone on its line that expands to nothing takes its line away
    assertTrue(read(bar.getPath()).startsWith("// Bar from tiny.j" + EOL + EOL + "class Bar {"));

    try {
      // Asking for a rule that was not defined raises CodeGenerationException.
      gen.getProductionRule("nothing");
      fail("unknown rule");
    } catch (CodeGenerationException expected) {
    }
    try {
      // A marker naming no method of the generator is an error.
      gen.parse("a [[no_such_method]] b");
      fail("unknown symbol");
    } catch (CodeGenerationException expected) {
    }
  }

  @Test
  public void callbackExceptionsAreUnwrapped() throws Exception {
    TinyGenerator gen = new TinyGenerator(tmp.getRoot().getPath(), "broken.j", new ArrayList());
    List one = Arrays.asList(new String[] {"X"});

    CodeGenerationException own = new CodeGenerationException("own");
    gen.boom = own;
    try {
      gen.generate(one);
      fail("no exception");
    } catch (CodeGenerationException e) {
      // A CodeGenerationException thrown by a callback arrives as the same object.
      assertSame(own, e);
    }

    IllegalStateException other = new IllegalStateException("other");
    gen.boom = other;
    try {
      gen.generate(one);
      fail("no exception");
    } catch (CodeGenerationException e) {
      // Any other exception is wrapped, with the original as the cause.
      assertSame(other, e.getCause());
    }
  }
}
