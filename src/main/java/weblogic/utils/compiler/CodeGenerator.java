package weblogic.utils.compiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;

/**
 * Template engine behind the source generators. A subclass lists its outputs; for each one the
 * engine loads the output's template (a class resource beside the generator), expands its main
 * text and writes the result under the root directory, in the output's package directory.
 * <p>
 * Template syntax:
 * <ul>
 * <li><code>[[name]]</code> is replaced by the result of the generator's public no-argument
 * String method <code>name()</code>, evaluated left to right;</li>
 * <li>a line <code>[[define name]]</code> starts the rule <code>name</code>, and the next
 * <code>[[end]]</code> closes it: alone on its line it keeps the line break before it, at the end
 * of a line it drops it. A generator reaches the rule through
 * <code>parse(getProductionRule("name"))</code>;</li>
 * <li>everything outside the rules is the main text, expanded once per output;</li>
 * <li>a marker alone on its line stands for whole lines: if its text is empty the line goes
 * away, if its text ends with a line break that break replaces the line's own.</li>
 * </ul>
 */
public abstract class CodeGenerator implements PlatformConstants {

  private static final String OPEN = "[[";
  private static final String CLOSE = "]]";
  private static final String DEFINE = "define ";
  private static final String END = "end";

  /** Parsed templates, by resource URL; generators are created often and read the same files. */
  private static final Map templates = new HashMap();

  private static final Class[] NO_TYPES = new Class[0];
  private static final Object[] NO_ARGS = new Object[0];

  private String rootDirectoryName = ".";

  /** The template of the output being generated. */
  private Template template;

  /**
   * The options are not read here.
   */
  public CodeGenerator(Getopt2 opts) {
  }

  /** Sets the directory the package directories are made under; null means ".". */
  protected void setRootDirectoryName(String dir) {
    rootDirectoryName = (dir == null) ? "." : dir;
  }

  /**
   * Generates one file per output of <code>outputs(inputs)</code> and returns their paths
   * (Strings), in order.
   */
  public List generate(List inputs) throws Exception {
    List files = new ArrayList();
    for (Enumeration e = outputs(inputs); e.hasMoreElements(); ) {
      Output out = (Output) e.nextElement();
      // Set for each output, so that getProductionRule sees this output's rules during both
      // prepare and parse.
      template = loadTemplate(out.getTemplate());
      prepare(out);
      // prepare runs first because the callbacks read the state it sets.
      String text = parse(template.main);

      File dir = new File(rootDirectoryName);
      String pkg = out.getPackage();
      // A null or empty package writes the file directly under the root directory.
      if (pkg != null && pkg.length() > 0) {
        dir = new File(dir, pkg.replace('.', File.separatorChar));
      }
      // If the directory cannot be made, the failure shows up when FileWriter opens the file.
      dir.mkdirs();
      File file = new File(dir, out.getOutputFile());
      // FileWriter writes in the platform's default charset.
      Writer w = new FileWriter(file);
      try {
        w.write(text);
      } finally {
        w.close();
      }
      files.add(file.getAbsolutePath());
    }
    return files;
  }

  /** The outputs to generate for the given inputs, as Output objects. */
  protected abstract Enumeration outputs(List inputs) throws Exception;

  /** Called before the output's main text is expanded. */
  protected abstract void prepare(Output out) throws Exception;

  /** The raw text of the named rule of the current output's template. */
  protected final String getProductionRule(String name) throws CodeGenerationException {
    // Rules can only be read once generate has loaded a template.
    if (template == null) {
      throw new CodeGenerationException("no template loaded for rule " + name);
    }
    String rule = (String) template.rules.get(name);
    if (rule == null) {
      throw new CodeGenerationException("no rule '" + name + "' in template " + template.name);
    }
    return rule;
  }

  /** Expands every marker of the text, left to right. Callbacks may call parse again. */
  protected final String parse(String text) throws CodeGenerationException {
    StringBuffer sb = new StringBuffer(text.length() + 256);
    int pos = 0;
    while (true) {
      int start = text.indexOf(OPEN, pos);
      if (start < 0) {
        break;
      }
      // A marker's name runs to the first "]]". "[[" cannot be nested: "[[a[[b]]" asks for the
      // method named "a[[b".
      int end = text.indexOf(CLOSE, start + OPEN.length());
      if (end < 0) {
        throw new CodeGenerationException("unclosed " + OPEN + " in: "
          + text.substring(start, Math.min(text.length(), start + 40)));
      }
      // The callback runs before anything is appended. A recursive parse keeps its own pos and
      // buffer, so nested calls do not disturb this loop.
      String value = expand(text.substring(start + OPEN.length(), end).trim());
      int after = end + CLOSE.length();
      // With no earlier '\n' this gives 0, which is the start of the text.
      int lineStart = text.lastIndexOf('\n', start) + 1;
      int lineEnd = text.indexOf('\n', after);
      // lineEnd includes the line's '\n'. The last line, if it has no break, ends at the text's
      // length.
      lineEnd = (lineEnd < 0) ? text.length() : lineEnd + 1;
      // The whole-line rule applies only when nothing before the marker on its line has been
      // consumed yet. For "  [[x]]\n", x() = "" removes the line, and x() = "a\n" gives "  a\n":
      // the indent is kept, and the trailing blanks and the line's own break are dropped.
      if (lineStart >= pos && text.substring(lineStart, start).trim().length() == 0
          && text.substring(after, lineEnd).trim().length() == 0
          && (value.length() == 0 || value.endsWith("\n"))) {
        sb.append(text.substring(pos, value.length() == 0 ? lineStart : start)).append(value);
        pos = lineEnd;
      } else {
        sb.append(text.substring(pos, start)).append(value);
        // Inline marker: only the marker itself is replaced, and the rest of the line stays.
        pos = after;
      }
    }
    sb.append(text.substring(pos));
    return sb.toString();
  }

  private String expand(String name) throws CodeGenerationException {
    Method m;
    try {
      // getMethod finds only public methods, inherited ones included. A method that takes
      // arguments is not found.
      m = getClass().getMethod(name, NO_TYPES);
    } catch (NoSuchMethodException e) {
      throw new CodeGenerationException("unknown template symbol '" + name + "' for "
        + getClass().getName());
    }
    try {
      // String.valueOf turns a null return into the text "null".
      return String.valueOf(m.invoke(this, NO_ARGS));
    } catch (InvocationTargetException ite) {
      Throwable t = ite.getTargetException();
      // CodeGenerationExceptions and Errors thrown by a callback propagate unchanged. Anything
      // else, such as a RuntimeException, is wrapped.
      if (t instanceof CodeGenerationException) {
        throw (CodeGenerationException) t;
      }
      if (t instanceof Error) {
        throw (Error) t;
      }
      throw new CodeGenerationException(t);
    } catch (IllegalAccessException iae) {
      throw new CodeGenerationException(iae);
    }
  }


  /** Finds the template beside the generator class or beside one of its superclasses. */
  private Template loadTemplate(String name) throws CodeGenerationException {
    URL url = null;
    // A relative name resolves against each class's own package, so a subclass can use a template
    // that sits beside a superclass.
    for (Class c = getClass(); url == null && c != null; c = c.getSuperclass()) {
      url = c.getResource(name);
    }
    if (url == null) {
      throw new CodeGenerationException("template " + name + " not found beside "
        + getClass().getName());
    }
    // The cache is keyed by URL, not by name, because one name can resolve to different files
    // beside different classes.
    String key = url.toString();
    // Lookup and read happen under one lock, so each URL is read only once. A failed read caches
    // nothing.
    synchronized (templates) {
      Template t = (Template) templates.get(key);
      if (t == null) {
        t = readTemplate(name, url);
        templates.put(key, t);
      }
      return t;
    }
  }

  private static Template readTemplate(String name, URL url) throws CodeGenerationException {
    Template t = new Template(name);
    StringBuffer main = new StringBuffer(4096);
    StringBuffer rule = null;
    String ruleName = null;
    try {
      InputStream in = url.openStream();
      // Templates must be plain ASCII.
      BufferedReader r = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
      try {
        for (String line = r.readLine(); line != null; line = r.readLine()) {
          String tag = directive(line);
          // A define is recognised only outside a rule. Because DEFINE ends with a space,
          // "[[define]]" with no name stays main text.
          if (rule == null && tag != null && tag.startsWith(DEFINE)) {
            ruleName = tag.substring(DEFINE.length()).trim();
            rule = new StringBuffer(512);
          } else if (rule != null && line.trim().endsWith(OPEN + END + CLOSE)) {
            if (!END.equals(tag)) {
              rule.append(line.substring(0, line.lastIndexOf(OPEN + END + CLOSE)));
            }
            // A later rule with the same name replaces the earlier one.
            t.rules.put(ruleName, rule.toString());
            rule = null;
          } else if (rule != null) {
            // readLine strips the line terminator, so every line ends with the platform EOL
            // whatever breaks the template file used.
            rule.append(line).append(EOL);
          } else {
            main.append(line).append(EOL);
          }
        }
      } finally {
        r.close();
      }
    } catch (IOException ioe) {
      throw new CodeGenerationException(ioe);
    }
    // A rule still open at the end of the file is dropped: its lines go neither into rules nor
    // into the main text.
    t.main = main.toString();
    return t;
  }

  /** The text of a line that holds only one marker, or null. */
  private static String directive(String line) {
    String s = line.trim();
    // A line with a second "[[", such as "[[a]] [[b]]", is not a directive.
    if (s.startsWith(OPEN) && s.endsWith(CLOSE) && s.indexOf(OPEN, OPEN.length()) < 0) {
      return s.substring(OPEN.length(), s.length() - CLOSE.length()).trim();
    }
    return null;
  }

  /** A parsed template: its main text and its rules by name. */
  private static final class Template {
    final String name;
    final Map rules = new HashMap();
    String main;

    Template(String name) {
      this.name = name;
    }
  }

  /** One file to generate: its package, file name and template name. */
  public static class Output {
    private String pkg;
    private String outputFile;
    private String template;

    protected Output() {
    }

    public String getPackage() {
      return pkg;
    }

    protected void setPackage(String pkg) {
      this.pkg = pkg;
    }

    public String getOutputFile() {
      return outputFile;
    }

    protected void setOutputFile(String outputFile) {
      this.outputFile = outputFile;
    }

    public String getTemplate() {
      return template;
    }

    protected void setTemplate(String template) {
      this.template = template;
    }
  }
}
