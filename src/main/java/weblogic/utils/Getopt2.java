package weblogic.utils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registry and parser of command-line options. Flags take no value
 * (<code>-verbose</code>), options take one (<code>-destDir dir</code>), aliases
 * are second names of an option and private options are left out of the usage
 * text. Every token that does not start with '-' is a positional argument.
 * Registering a name twice keeps the first registration; reading a name that
 * was never registered gives null or the default.
 */
public class Getopt2 {

  /** One registered flag or option and its current value. */
  private static class Opt {
    String name;
    boolean isFlag;
    String argName;
    String description;
    boolean isPrivate;
    boolean isSet;
    String value;
    List aliases = new ArrayList();
  }

  /**
   * options is keyed by real name. order keeps registration order for the usage text and
   * hasOptions. aliases maps each alias to its real name.
   */
  private final Map options = new HashMap();
  private final List order = new ArrayList();
  private final Map aliases = new HashMap();
  private String[] args = new String[0];
  private String usageArgs = "";
  private String usageHeader;

  public Getopt2() {
  }

  /** Registers a flag: an option without a value. */
  public void addFlag(String name, String description) {
    add(name, true, null, description);
  }

  /** Registers an option taking one value, shown as argName in the usage text. */
  public void addOption(String name, String argName, String description) {
    add(name, false, argName, description);
  }

  private void add(String name, boolean isFlag, String argName, String description) {
    // The first registration wins. A later add of the same name is ignored, even one of the other
    // kind.
    if (options.containsKey(name)) {
      return;
    }
    Opt opt = new Opt();
    opt.name = name;
    opt.isFlag = isFlag;
    opt.argName = argName;
    opt.description = description;
    options.put(name, opt);
    order.add(opt);
  }

  /** Makes alias a second name of the registered option realName. */
  public void addAlias(String alias, String realName) {
    // The first mapping of an alias wins. An alias added before its real option exists still
    // resolves once the option is registered, but the usage text does not list it.
    if (aliases.containsKey(alias)) {
      return;
    }
    aliases.put(alias, realName);
    Opt opt = (Opt) options.get(realName);
    if (opt != null) {
      opt.aliases.add(alias);
    }
  }

  /** Hides a registered option from the usage text. */
  public void markPrivate(String name) {
    Opt opt = lookup(name);
    if (opt != null) {
      opt.isPrivate = true;
    }
  }

  /** Sets the text describing the positional arguments in the usage line. */
  public void setUsageArgs(String usageArgs) {
    this.usageArgs = usageArgs;
  }

  /** Sets the text printed above the usage line. */
  public void setUsageHeader(String usageHeader) {
    this.usageHeader = usageHeader;
  }

  private Opt lookup(String name) {
    // Resolution goes one step only; an alias of an alias is not followed. An alias also hides an
    // option registered under the same name.
    String real = (String) aliases.get(name);
    if (real != null) {
      name = real;
    }
    return (Opt) options.get(name);
  }

  /**
   * Parses the command line: <code>-name value</code> for options,
   * <code>-name</code> for flags, anything else is a positional argument.
   * @throws BadOptionException for an unknown name or an option without value
   */
  public void parse(String[] argv) throws BadOptionException {
    List positional = new ArrayList();
    for (int i = 0; i < argv.length; i++) {
      String arg = argv[i];
      // Tokens shorter than two characters, like "-" or "", are positional. A value is taken
      // as-is, so "-destDir -x" sets destDir to "-x".
      if (arg.length() < 2 || arg.charAt(0) != '-') {
        positional.add(arg);
        continue;
      }
      String name = arg.substring(1);
      Opt opt = lookup(name);
      if (opt == null) {
        throw new BadOptionException("Unrecognized option: " + arg);
      }
      if (opt.isFlag) {
        // Repeating a flag changes nothing. A repeated option keeps its last value.
        opt.isSet = true;
      } else {
        if (i + 1 >= argv.length) {
          throw new BadOptionException("Option " + arg + " requires a value");
        }
        opt.isSet = true;
        // ++i consumes the value, so it is not read again as a token.
        opt.value = argv[++i];
      }
    }
    // Each parse replaces the positional arguments. Options set by an earlier parse stay set.
    args = (String[]) positional.toArray(new String[positional.size()]);
  }

  /** The positional arguments of the last parse. */
  public String[] args() {
    return args;
  }

  /** True if any flag or option has been set. */
  public boolean hasOptions() {
    for (Iterator it = order.iterator(); it.hasNext();) {
      if (((Opt) it.next()).isSet) {
        return true;
      }
    }
    return false;
  }

  /** True if the named flag or option has been set. */
  public boolean hasOption(String name) {
    Opt opt = lookup(name);
    return opt != null && opt.isSet;
  }

  /** The option's value, "true" for a set flag, or null when not set. */
  public String getOption(String name) {
    Opt opt = lookup(name);
    if (opt == null || !opt.isSet) {
      return null;
    }
    return opt.isFlag ? "true" : opt.value;
  }

  /** The option's value, or dflt when not set. */
  public String getOption(String name, String dflt) {
    String value = getOption(name);
    return value == null ? dflt : value;
  }

  /** True for a set flag, or an option set to "true". */
  public boolean getBooleanOption(String name) {
    return getBooleanOption(name, false);
  }

  /** dflt when not set; otherwise true for a flag, or the option's "true"/"false" value. */
  public boolean getBooleanOption(String name, boolean dflt) {
    String value = getOption(name);
    if (value == null) {
      return dflt;
    }
    // Trimmed and case-insensitive, so " TRUE " is true. Any other value, "yes" included, is
    // false.
    return "true".equalsIgnoreCase(value.trim());
  }

  /**
   * Sets the value of a registered option.
   * @throws BadOptionException if the name is unknown or names a flag
   */
  public void setOption(String name, String value) throws BadOptionException {
    Opt opt = lookup(name);
    if (opt == null) {
      throw new BadOptionException("Unrecognized option: -" + name);
    }
    if (opt.isFlag) {
      throw new BadOptionException("-" + name + " is a flag and takes no value");
    }
    opt.value = value;
    // A null value clears the option.
    opt.isSet = value != null;
  }

  /**
   * Sets or clears a registered flag.
   * @throws BadOptionException if the name is unknown or names an option
   */
  public void setFlag(String name, boolean on) throws BadOptionException {
    Opt opt = lookup(name);
    if (opt == null) {
      throw new BadOptionException("Unrecognized flag: -" + name);
    }
    if (!opt.isFlag) {
      throw new BadOptionException("-" + name + " takes a value and is not a flag");
    }
    opt.isSet = on;
  }

  /** Prints the usage text for programName to stderr. */
  public void usageError(String programName) {
    printUsage(System.err, programName);
  }

  /** Prints the usage text for programName to stderr and exits with status 1. */
  public void usageAndExit(String programName) {
    usageError(programName);
    System.exit(1);
  }

  private void printUsage(PrintStream out, String programName) {
    if (usageHeader != null) {
      out.println(usageHeader);
      out.println();
    }
    out.println("Usage: java " + programName + " [options] " + usageArgs);
    out.println();
    out.println("where options include:");
    for (Iterator it = order.iterator(); it.hasNext();) {
      Opt opt = (Opt) it.next();
      if (opt.isPrivate) {
        continue;
      }
      // Example: option destDir with argName dir and alias d prints "    -destDir <dir>, -d
      // <dir>".
      StringBuffer line = new StringBuffer("    -").append(opt.name);
      if (!opt.isFlag) {
        line.append(" <").append(opt.argName).append('>');
      }
      for (Iterator a = opt.aliases.iterator(); a.hasNext();) {
        line.append(", -").append(a.next());
        if (!opt.isFlag) {
          line.append(" <").append(opt.argName).append('>');
        }
      }
      out.println(line);
      if (opt.description != null) {
        // Descriptions are indented eight spaces and wrapped at 78 columns.
        printWrapped(out, opt.description, "        ", 78);
      }
    }
  }

  private static void printWrapped(PrintStream out, String text, String indent, int width) {
    String[] words = StringUtils.splitCompletely(text, " ");
    StringBuffer line = new StringBuffer(indent);
    for (int i = 0; i < words.length; i++) {
      // A word goes on a new line only when the current line already holds a word. A word longer
      // than the width gets a line of its own and runs past it. With an 8-space indent, "
      // abc" (11) plus a 70-character word gives 11+1+70 = 82 > 78, so the word starts a new line.
      if (line.length() > indent.length() && line.length() + 1 + words[i].length() > width) {
        out.println(line);
        line.setLength(0);
        line.append(indent);
      }
      if (line.length() > indent.length()) {
        line.append(' ');
      }
      line.append(words[i]);
    }
    out.println(line);
  }
}
