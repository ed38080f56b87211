package weblogic.webservice.tools.stubgen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.lang.model.SourceVersion;

import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.util.jspgen.ScriptException;

/**
 * Base of the template class that writes the exception class of a fault: &lt;package&gt;.&lt;name&gt;,
 * extending java.lang.Exception and holding the fault's part as its one property. visit opens
 * the source file in the package folder under the destination folder, lets generate() write it
 * to out from the fields below, and records its path.
 */
public abstract class ExceptionGen {
  /** Where the source is written. */
  protected PrintWriter out;
  protected String packageName;
  protected String destDir;
  /** The simple name of the exception class (the fault message name). */
  protected String exceptionName;
  /** The source name of the part's Java type. */
  protected String partType;
  /** The part's name made a Java identifier: the name of the field and constructor argument. */
  protected String fieldName;
  /** The name of the property's getter. */
  protected String getterName;
  /**
   * Accumulates over every visit on this instance.
   */
  private List generated = new ArrayList();

  public void setPackage(String packageName) {
    this.packageName = packageName;
  }

  public void setDestDir(String destDir) {
    this.destDir = destDir;
  }

  /** The paths of the source files written so far (Strings). */
  public Collection getGenerated() {
    return generated;
  }

  /** Writes the source of the exception class name, which holds the part. */
  public void visit(String name, Class javaType, String partName)
    throws IOException, WSBuildException {
    exceptionName = name;
    partType = typeName(javaType);
    fieldName = identifier(partName);
    // Example: "order" gives "getOrder". fieldName is never empty, because identifier returns at
    // least "_".
    getterName = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    File dir = new File(destDir, packageName.replace('.', File.separatorChar));
    // A directory that cannot be made surfaces as the FileOutputStream's FileNotFoundException.
    dir.mkdirs();
    File file = new File(dir, name + ".java");
    // UTF-8 keeps non-ASCII identifiers intact on any platform encoding.
    out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    try {
      generate();
    } catch (ScriptException e) {
      throw new WSBuildException(e);
    } finally {
      // Closed even when generate fails, so the file handle never stays open.
      out.close();
    }
    // PrintWriter does not throw on write errors, so this flag is the only report of a failed
    // write or close.
    if (out.checkError()) {
      throw new IOException("Could not write " + file);
    }
    // Only a file written without error is recorded.
    generated.add(file.getPath());
  }

  /** Writes the source to out. */
  public abstract void generate() throws ScriptException;

  /** The source name of a class; java.lang.Object for an unmapped (null) type. */
  public static String typeName(Class c) {
    if (c == null) {
      return "java.lang.Object";
    }
    if (c.isArray()) {
      return typeName(c.getComponentType()) + "[]";
    }
    return c.getName().replace('$', '.');
  }

  /** The name made a Java identifier: other characters become '_', keywords get a '_'. */
  public static String identifier(String name) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    // Examples: "1abc" gives "_1abc", and an empty name gives "_".
    if (sb.length() == 0 || !Character.isJavaIdentifierStart(sb.charAt(0))) {
      sb.insert(0, '_');
    }
    String s = sb.toString();
    // isKeyword also covers true, false and null, so "class" gives "class_" and "null" gives
    // "null_".
    return SourceVersion.isKeyword(s) ? s + "_" : s;
  }
}
