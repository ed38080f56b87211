/*
 * Exercises Getopt2 through one shared setup: parsing flags, valued options and aliases,
 * separating plain arguments, reading defaults, and rejecting bad input with BadOptionException.
 */
package weblogic.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class Getopt2Test {

  private Getopt2 opts() {
    Getopt2 opts = new Getopt2();
    opts.addFlag("verbose", "verbose output");
    opts.addOption("destDir", "dir", "output directory");
    opts.addAlias("d", "destDir");
    opts.addOption("keepGenerated", "true/false", "keep sources");
    // Registers verbose a second time; the tests still expect it to work as a flag.
    opts.addFlag("verbose", "registered twice");
    return opts;
  }

  @Test
  public void parsesFlagsValuesAliasesAndArgs() throws Exception {
    Getopt2 opts = opts();
    // Plain arguments may sit before, between and after options; "-d out" reaches destDir through
    // the alias.
    opts.parse(new String[] {"a.xsd", "-verbose", "-d", "out", "-keepGenerated", "false", "b.xsd"});
    assertArrayEquals(new String[] {"a.xsd", "b.xsd"}, opts.args());
    assertTrue(opts.hasOptions());
    assertNotNull(opts.getOption("verbose"));
    assertTrue(opts.getBooleanOption("verbose"));
    assertEquals("out", opts.getOption("destDir"));
    assertFalse(opts.getBooleanOption("keepGenerated", true));
    // undeclared names read as null or the default
    assertNull(opts.getOption("targetNSURI"));
    // j2me was never declared, so the given default true comes back.
    assertTrue(opts.getBooleanOption("j2me", true));
    opts.setFlag("verbose", false);
    assertFalse(opts.hasOption("verbose"));
  }

  @Test
  public void absentOptionsGiveDefaults() throws Exception {
    Getopt2 opts = opts();
    opts.parse(new String[0]);
    assertFalse(opts.hasOptions());
    assertNull(opts.getOption("verbose"));
    assertTrue(opts.getBooleanOption("keepGenerated", true));
    assertEquals("x", opts.getOption("destDir", "x"));
  }

  @Test(expected = BadOptionException.class)
  public void rejectsUnknownOption() throws Exception {
    // An undeclared option name on the command line is rejected, although reading one is allowed.
    opts().parse(new String[] {"-j2me"});
  }

  @Test(expected = BadOptionException.class)
  public void rejectsOptionWithoutValue() throws Exception {
    // An option that takes a value fails when the arguments end right after it.
    opts().parse(new String[] {"-destDir"});
  }

  @Test(expected = BadOptionException.class)
  public void setOptionRejectsFlag() throws Exception {
    opts().setOption("verbose", "x");
  }
}
