/*
 * Runs encryptpass with no arguments, capturing standard error in memory, and checks that the
 * captured text holds the usage line.
 */
package weblogic.webservice;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EncryptPassToolTest {

  @Test
  public void printsTheUsageWithoutArgument() throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setErr(new PrintStream(bytes, true));
    try {
      new encryptpass(new String[0]).run();
    } finally {
      // Restored in finally so that a throwing run still leaves System.err intact for later tests.
      System.setErr(err);
    }
    String usage = bytes.toString();
    assertTrue(usage,
      usage.indexOf("weblogic.webservice.encryptpass [options] <ear file or directory>") > 0);
  }
}
