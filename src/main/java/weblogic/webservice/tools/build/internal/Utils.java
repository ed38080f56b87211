package weblogic.webservice.tools.build.internal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weblogic.utils.Classpath;
import weblogic.utils.StringUtils;
import weblogic.utils.classloaders.ClasspathClassFinder;
import weblogic.utils.classloaders.GenericClassLoader;
import weblogic.webservice.tools.wsdlp.DefinitionFactory;
import weblogic.webservice.util.WebServiceEarFile;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.xmlnode.XMLNode;

class Utils {
  /**
   * Primitive names have no class file, so writeClass skips them.
   */
  private static final Set PRIMITIVES = new HashSet(Arrays.asList(
      new String [] { "byte", "int", "short", "long", "boolean", "double", "char", "float"}));

  private static final int BUFFER_SIZE = 1024;

  static File getTempDir() {
    File dir = null;
    String tempDir = System.getProperty( "java.io.tmpdir" );
    // Falls back to the working directory when the property is missing or names a file.
    tempDir = tempDir == null ? "." : tempDir;
    dir = new File( tempDir );
    if ( dir.exists() && dir.isFile() ) {
      dir = new File( "." );
    }
    return dir;
  }

  static XMLNode getWSDLNode(String wsdlUrl) throws IOException {
    DefinitionFactory dfactory = new DefinitionFactory();
    return dfactory.createDefinition(wsdlUrl);
  }

  static String createDir(String parentDir, String subDir) throws IOException {
    // For parent "out" and "com.acme" on Unix this gives "out/com/acme/", with a trailing
    // separator.
    StringBuffer sb = new StringBuffer().append(parentDir).append(File.separator)
      .append(subDir.replace('.', File.separatorChar)).append(File.separator);

    String dirPath = sb.toString();
    File f = new File(dirPath);
    if (!f.exists()) f.mkdirs();
    return dirPath;
  }

  static void writeClassesInTypeMapping(TypeMapping mapping, File destDir) throws IOException {
    TypeMappingEntry[] entries = mapping.getEntries();
    if (entries == null) return;
    for (int i = 0 ; i < entries.length ; i++) {
      String bean = entries[i].getJavaType().getName();
      // Built-in types, serializers and deserializers come from the library and are not copied.
      if (!bean.startsWith("weblogic.xml.schema")) // skip the built-in types
        writeClass(bean, destDir);

      String serializer = entries[i].getSerializer().getClass().getName();
      if (!serializer.startsWith("weblogic.xml.schema"))
        writeClass(serializer, destDir);

      String deserializer = entries[i].getDeserializer().getClass().getName();
      if (!deserializer.startsWith("weblogic.xml.schema"))
        writeClass(deserializer, destDir);
    }
  }

  static void writeClass(String className, File dir) throws IOException {
    // Handles array names: "Foo[]" keeps "Foo"; a JVM name like "[Lcom.x.Foo;" keeps "com.x.Foo";
    // a primitive array like "[I" ends two past the bracket and is skipped.
    int index = className.lastIndexOf("[");
    if (index >= 0) {
      if (className.lastIndexOf("]") == index + 1) {
        className = className.substring(0,index);
      } else {
        if (className.length() == index + 2)
          return ;
        className = className.substring(index+2,className.length() - 1);
      }
    }

    if (PRIMITIVES.contains(className)) return;
    if (className.startsWith("java.") || className.startsWith("javax.")) return;

    // Resource names always use '/', whatever the platform separator.
    String fileName = className.replace('.', '/') + ".class";

    File destFile = new File(dir, fileName);
    // Existing class files are never overwritten.
    if (destFile.exists()) return; // don't bother if the class file already exists

    destFile.getParentFile().mkdirs();

    InputStream in = null;
    BufferedOutputStream out = null;
    try {
      in = loadResource(fileName);

      // A null stream means the context loader cannot find the class file, reported as an
      // IOException.
      if (in == null)
        throw new IOException("Could not load resource " + fileName + ". Is it in the classpath?");

      out = new BufferedOutputStream(new FileOutputStream(destFile));

      byte [] buffer = new byte[BUFFER_SIZE];
      int bytes = 0;
      int totalBytes = 0;
      while ((bytes = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
        out.write(buffer, 0, bytes);
        totalBytes += bytes;
      }
      out.flush();
    } finally {
      try {
        if (in != null) in.close();
      } catch (IOException ignored) {}
      try {
        if (out != null) out.close();
      } catch (IOException ignored) {}
    }
  }

  static InputStream loadResource(String resourceName) {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    // Falls back to the loader that loaded Utils when the thread has no context loader.
    if (cl == null) {
      // this shouldn't happen
      cl = Utils.class.getClassLoader();
    }

    return cl.getResourceAsStream(resourceName);
  }

  static Class loadClass(String name) throws ClassNotFoundException {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null) {
      // this shouldn't happen
      cl = Utils.class.getClassLoader();
    }

    return cl.loadClass(name);
  }


  /**
   * Move to previous parent ClassLoaders
   * @return the popped (current) classloader
   */
  public static ClassLoader popClassLoader() throws IOException {
    ClassLoader current = getClassLoader();
    // Throws NullPointerException if there is no context loader.
    setClassLoader(getClassLoader().getParent());
    return current;
  }

  /**
   * Sets the context ClassLoader, clearing the classpath of the current one
   * if it is a GenericClassLoader.
   * Return the previous ClassLoader
   */
  public static ClassLoader setClassLoader(ClassLoader cl) {
    ClassLoader current = getClassLoader(); // existing one

    if (current instanceof GenericClassLoader) {
      ((ClasspathClassFinder) ((GenericClassLoader)getClassLoader()).getClassFinder()).setClasspath("");
    }
    Thread.currentThread().setContextClassLoader(cl);
    return current;
  }

  /**
   * Installs a new context classloader that loads from the given files
   * @return the classloader before it was modified.
   */
  public static ClassLoader addClasspath(File [] files) throws IOException {
    String [] donePaths = new String[files.length];
    for (int i = 0 ; i < files.length ; i++)
      donePaths[i] = files[i].getCanonicalPath().replace('\\','/');

    return addClasspath(StringUtils.join(donePaths,File.pathSeparator));
  }

  /**
   * Installs a new context classloader that loads from the given classpath
   * @return the classloader before it was modified.
   */
  public static ClassLoader addClasspath( String cp ) throws IOException {
    GenericClassLoader loader = null;
    ClassLoader currentCL = getClassLoader();
    ClasspathClassFinder finder = null;

    finder = new ClasspathClassFinder(cp);

    // create a new generic class loader for the classpath, with the
    // current thread context class loader as its parent if there is one

    if (currentCL == null) {
       loader = new GenericClassLoader(finder);
    } else {
       // Delegates to the current context loader as parent, so already visible classes stay
       // visible.
       loader = new GenericClassLoader(finder,currentCL);
    }

    // Callers must pass the returned loader to setClassLoader to undo this.
    Thread.currentThread().setContextClassLoader(loader);
    return currentCL;
  }

  static ClassLoader addEarToClasspath( WebServiceEarFile ear ) throws IOException {
    return addClasspath( ear.getApplicationClasspath() +
      ear.getWSWar().getClassesDir().getCanonicalPath() );
  }


  public static ClassLoader getClassLoader() {
    return Thread.currentThread().getContextClassLoader();
  }

  /**
   * @return the lowercase suffix of the file, i.e. file.WSDL will return .wsdl;
   * without a dot, the last four characters in lowercase, or the name itself
   * if it is shorter
   */
  static String getSuffix( String file ) {
    // Examples: "a.WSDL" gives ".wsdl"; "README" gives "adme"; "ab" gives "ab" unchanged.
    int lastIndex = file.lastIndexOf(".");
    if (lastIndex != -1)
      return file.substring(lastIndex).toLowerCase();
    else {
      if (file.length() >= 4)
        return file.substring(file.length() - 4).toLowerCase();
      else
        return file;
    }
  }

  static String getCompilerClasspath() {
 	String classpath = null;

    ClassLoader loader = getClassLoader();
    // Reuses the classpath of a GenericClassLoader with a ClasspathClassFinder; any other loader
    // falls back to the system-wide classpath.
    if (loader != null && loader instanceof GenericClassLoader) {
      GenericClassLoader gcloader = (GenericClassLoader)getClassLoader();
      if (gcloader.getClassFinder() instanceof ClasspathClassFinder) {
        ClasspathClassFinder finder
            = (ClasspathClassFinder) gcloader.getClassFinder();
        classpath = finder.getClassPath();
      } else
	    classpath = weblogic.utils.Classpath.get();
    } else {
	  classpath = weblogic.utils.Classpath.get();
    }

	return classpath;
  }
}
