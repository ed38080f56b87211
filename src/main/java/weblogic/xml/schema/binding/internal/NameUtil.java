package weblogic.xml.schema.binding.internal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Name conversions between Java packages and classes and XML namespaces.
 */
public final class NameUtil {

  private static final String JAVA_SCHEME = "java:";

  /**
   * Java keywords plus the literals true, false and null, none of which may be an identifier.
   */
  private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
    "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
    "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
    "interface", "long", "native", "new", "package", "private", "protected", "public",
    "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
    "throw", "throws", "transient", "try", "void", "volatile", "while",
    "true", "false", "null"}));

  private NameUtil() {
  }

  /** "a" and "B" give "a.B"; an empty package gives the class, an empty class the package. */
  public static String concatPackage(String pkg, String cls) {
    if (pkg == null || pkg.length() == 0) {
      return cls;
    }
    if (cls == null || cls.length() == 0) {
      return pkg;
    }
    return pkg + "." + cls;
  }

  public static String getHolderClass(String cls) {
    return cls + "Holder";
  }

  public static String getHolderPackage(String pkg) {
    // The default package gets no holders subpackage; a null package throws NullPointerException.
    return pkg.length() == 0 ? "" : pkg + ".holders";
  }

  /**
   * The namespace for the class's package (array dimensions stripped): the
   * one configured for the package, else the configured target namespace,
   * else "java:" followed by the package name. Platform classes (java.*,
   * javax.*) count as in package "", as primitives do.
   */
  public static String getNamespaceFromPackage(Class c, BindingConfiguration conf) {
    // int[][] gives int, whose package is empty.
    while (c.isArray()) {
      c = c.getComponentType();
    }
    String pkg = getPackageNameFromClass(c.getName());
    // Keeps platform packages from producing namespaces such as java:java.lang.
    if (pkg.startsWith("java.") || pkg.startsWith("javax.")) {
      pkg = "";
    }
    String ns = conf.getNamespaceForPackage(pkg);
    if (ns == null) {
      ns = conf.getTargetNamespace();
    }
    // A class in package a.b with nothing configured gives java:a.b; primitives and java.lang
    // classes give java: alone.
    return ns != null ? ns : JAVA_SCHEME + pkg;
  }

  /**
   * A package name for a namespace: "java:a.b" gives "a.b"; an http, https or
   * ftp URI gives its host reversed (without "www") followed by its path;
   * other URIs give their parts. Each part is made a Java identifier.
   */
  public static String getPackageFromNamespace(String uri) {
    String rest;
    String host = null;
    if (uri.startsWith(JAVA_SCHEME)) {
      rest = uri.substring(JAVA_SCHEME.length());
    } else {
      // No colon gives index -1, so the scheme is empty and rest is the whole string.
      int colon = uri.indexOf(':');
      String scheme = colon < 0 ? "" : uri.substring(0, colon).toLowerCase();
      rest = uri.substring(colon + 1);
      if (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")) {
        while (rest.startsWith("/")) {
          rest = rest.substring(1);
        }
        int slash = rest.indexOf('/');
        host = slash < 0 ? rest : rest.substring(0, slash);
        rest = slash < 0 ? "" : rest.substring(slash + 1);
        int port = host.indexOf(':');
        if (port >= 0) {
          host = host.substring(0, port);
        }
        // Drops a file extension from the last path segment only: a/b.xsd gives a/b, but a.b/c
        // keeps its dot.
        int dot = rest.lastIndexOf('.');
        if (dot > rest.lastIndexOf('/')) {
          rest = rest.substring(0, dot);
        }
      }
    }
    StringBuffer pkg = new StringBuffer();
    if (host != null) {
      String[] parts = split(host, ".");
      for (int i = parts.length - 1; i >= 0; i--) {
        // Only a leading www is dropped; www elsewhere in the host stays.
        if (!(i == 0 && parts[i].equalsIgnoreCase("www"))) {
          appendPart(pkg, parts[i]);
        }
      }
    }
    String[] parts = split(rest, host != null ? "/" : "/.:");
    for (int i = 0; i < parts.length; i++) {
      appendPart(pkg, parts[i]);
    }
    return pkg.toString();
  }

  private static String[] split(String s, String delims) {
    // Empty tokens are dropped, so a//b splits into a and b.
    StringTokenizer st = new StringTokenizer(s, delims);
    String[] result = new String[st.countTokens()];
    for (int i = 0; i < result.length; i++) {
      result[i] = st.nextToken();
    }
    return result;
  }

  private static void appendPart(StringBuffer pkg, String part) {
    if (pkg.length() > 0) {
      pkg.append('.');
    }
    // Parts are lowercased before cleaning, so Foo and FOO give the same part.
    pkg.append(toIdentifier(part.toLowerCase()));
  }

  /** Replaces illegal characters by '_' and avoids a leading digit and keywords. */
  private static String toIdentifier(String s) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    // An empty part becomes _ and 2x becomes _2x.
    if (sb.length() == 0 || !Character.isJavaIdentifierStart(sb.charAt(0))) {
      sb.insert(0, '_');
    }
    // Checked after the prefix step, so class gives class_ and true gives true_.
    if (KEYWORDS.contains(sb.toString())) {
      sb.append('_');
    }
    return sb.toString();
  }

  /** The package of a class name, JVM array names included; "" for none. */
  public static String getPackageNameFromClass(String cls) {
    String name = stripArray(cls);
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(0, dot);
  }

  /** The class name without its package. */
  public static String getRootClassNameFromClass(String cls) {
    String name = stripArray(cls);
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static String stripArray(String cls) {
    if (!cls.startsWith("[")) {
      return cls;
    }
    String name = cls.substring(cls.lastIndexOf('[') + 1);
    if (name.startsWith("L") && name.endsWith(";")) {
      return name.substring(1, name.length() - 1);
    }
    return "";
  }

  /** Whether the name is a Java identifier and not a keyword. */
  public static boolean isValidJavaIdentifer(String name) {
    // Unlike toIdentifier this never repairs a name; null and empty give false.
    if (name == null || name.length() == 0 || KEYWORDS.contains(name)
        || !Character.isJavaIdentifierStart(name.charAt(0))) {
      return false;
    }
    for (int i = 1; i < name.length(); i++) {
      if (!Character.isJavaIdentifierPart(name.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static String upcaseFirstLetter(String name) {
    if (name == null || name.length() == 0) {
      return name;
    }
    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }
}
