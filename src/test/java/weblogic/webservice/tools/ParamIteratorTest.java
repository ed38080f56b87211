package weblogic.webservice.tools;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.Remote;

import org.junit.Test;

/**
 * The ParamIterator tool lists a class's operations with their return and parameter types.
 */
public class ParamIteratorTest {

  /** Operations to list: Remote types, static methods and Object's methods are left out. */
  public static class Sample {
    public String name(int n, String[] s) { return null; }
    public void put(Remote r, long n) { }
    public Remote remote() { return null; }
    /**
     * Neither util nor toString may appear in the output: util is static and toString is Object's
     * method.
     */
    public static void util(int x) { }
    public String toString() { return "sample"; }
  }

  @Test
  public void listsInstanceMethodsWithValidTypes() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    // Output is captured and decoded as UTF-8, and the lines are split on either line ending.
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      ParamIterator.main(new String[] {Sample.class.getName()});
    } finally {
      System.setOut(out);
    }
    String s = Sample.class.getName();
    // Each kept method prints its signature, then its return type, then each kept parameter type,
    // one per line. Class types print as "class java.lang.String".
    assertArrayEquals(new String[] {
        "public java.lang.String " + s + ".name(int,java.lang.String[])",
        "class java.lang.String", "int", "class [Ljava.lang.String;",
        // the Remote parameter is dropped, the method and its other parameter stay
        "public void " + s + ".put(java.rmi.Remote,long)", "void", "long",
        // a Remote return type is dropped, the method stays
        "public java.rmi.Remote " + s + ".remote()"},
        bytes.toString("UTF-8").split("\\r?\\n"));
  }
}
