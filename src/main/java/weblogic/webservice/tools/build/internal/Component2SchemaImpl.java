/*
 * Collects the Java types used by the methods of a set of component classes and hands them to a
 * Java2Schema build step. run() checks parameters, then getJavaTypes() passes each component to
 * introspectComponent(), which fills one shared HashSet with return, exception and parameter
 * types. The resulting array and the stored settings are copied onto a Java2Schema obtained from
 * the build-tools factory, which does the generation. The three static EJB interface classes are
 * loaded on first use and shared by all instances.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.webservice.dd.JavaClassIntrospector;
import weblogic.webservice.tools.MethodIterator;
import weblogic.webservice.tools.ParamIterator;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.Component2Schema;
import weblogic.webservice.tools.build.Java2Schema;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.util.ExceptionUtil;
import weblogic.webservice.util.HolderUtil;

public class Component2SchemaImpl implements Component2Schema {
  /**
   * Classes to introspect; run() rejects null, while an empty array yields an empty type list that
   * is still passed on to Java2Schema.
   */
  private Class[] components;
  private InputStream initTypeMapping;
  private File destDir;
  private String typeFileName;   
  private String packageName;
  private String packageBase;
  private String encoding;
  private boolean keepGenerated = true;
  private String compiler;
  private String compilerClasspath;
  private String targetNS;
  private BuildLogger logger;

  public Component2SchemaImpl() {
  }
  
  public void setComponents(Class[] components) {
    this.components = components;
  }

  public void setDestDir(File destDir) {
    this.destDir = destDir;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setPackageBase(String packageBase) {
    this.packageBase = packageBase;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setInitTypeMapping(InputStream initTypeMapping) {
    this.initTypeMapping = initTypeMapping;
  }

  public void setTargetNamespace(String targetNS) {
    this.targetNS = targetNS;
  }
  
  public void setKeepGenerated(boolean keepGenerated) {
    this.keepGenerated = keepGenerated;
  }


  public void setDoCompile(boolean doCompile) {
  }

  public void setCompiler(String compiler) {
    this.compiler = compiler;
  }

  public void setCompilerClasspath(String compilerClasspath) {
    this.compilerClasspath = compilerClasspath;
  }

  public void setLogger(BuildLogger logger) {
    this.logger = logger;
  }


  /**
   * Returns true on success; failures surface as exceptions from validation or from
   * Java2Schema.run(). Settings are forwarded as stored, nulls included.
   */
  public boolean run() throws WSBuildException  {

    validateParameters();
    
    Class[] javaTypes = getJavaTypes();
    
    Java2Schema java2Schema = 
      BuildToolsFactory.getInstance().getJava2Schema();


    java2Schema.setJavaClassTypes(javaTypes);
    java2Schema.setDestDir(destDir);
    java2Schema.setPackageName(packageName);
    java2Schema.setPackageBase(packageBase);
    java2Schema.setEncoding(encoding);
    java2Schema.setTargetNamespace(targetNS);
    java2Schema.setKeepGenerated(keepGenerated);
    java2Schema.setCompiler(compiler);
    java2Schema.setCompilerClasspath(compilerClasspath);
    java2Schema.setLogger(logger);
    java2Schema.setInitTypeMapping(this.initTypeMapping);
    java2Schema.run();
    return true;
  }

  private void validateParameters() throws WSBuildException {
    // Ensures the Java2Schema step always receives a non-null logger.
    if (logger == null) {
      logger = new DefaultBuildLogger();
    }
    
    if (this.components == null) {
      throw new weblogic.utils.AssertionError("Component can't be null");
    }
  
   
  }

  private Class[] getJavaTypes() {
    // The set drops duplicates when several methods share a type; the array order follows HashSet
    // iteration and carries no meaning.
    HashSet set = new HashSet();
    for (int i = 0; i < components.length; i++) {
      introspectComponent(components[i], set);
    }
    
    Class[] types = new Class[set.size()];
    set.toArray(types);
    return types;
  }
  
  // lazily loaded EJB interface classes
  static Class ejbObjectClass; 

  static Class sessionBeanClass;

  static Class ejbLocalObjectClass;

  private void introspectComponent(Class c, HashSet set) {
    MethodIterator mi = 
      new JavaClassIntrospector(c).getMethods();

    // Cached in static fields after the first load; loadClass turns a missing EJB API into
    // NoClassDefFoundError, so those classes must be loadable even for plain Java components.
    if (ejbObjectClass == null) {
      ejbObjectClass = loadClass("javax.ejb.EJBObject");
    }
    if (sessionBeanClass == null) {
      sessionBeanClass = loadClass("javax.ejb.SessionBean");
    }
    if (ejbLocalObjectClass == null) {
      ejbLocalObjectClass = loadClass("javax.ejb.EJBLocalObject");
    }

    // if is ejb, go through EJB methods only      
    if (ejbObjectClass.isAssignableFrom(c) |
        sessionBeanClass.isAssignableFrom(c) |
        ejbLocalObjectClass.isAssignableFrom(c)) {
      // For classes assignable to any of the three EJB interfaces, the iterator is put into its
      // EJB exclusion mode before iteration starts.
      mi.setEJBExcludes();
    }
    
    while (mi.hasNext()) {
      ParamIterator pi = new ParamIterator(mi.next());
      // Missing and void return types add nothing; any other return type is collected.
      Class returntype = pi.getReturnType();      
      if (returntype != null 
          && returntype != void.class)
        set.add(returntype);
      
      Set exps = pi.getExceptions();
     
      for (Iterator i = exps.iterator(); i.hasNext(); ) {
        Class exp = (Class) i.next();
        // Only exceptions for which ExceptionUtil finds no single simple property become types of
        // their own.
        if (ExceptionUtil.getSingleSimpleProperty(exp) == null)
          set.add(exp);
      }

      while  (pi.hasNext()) {
        // Parameters are collected in the form HolderUtil.getRealType gives, not as declared.
        set.add(HolderUtil.getRealType(pi.next()));
      }
    }

  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError with the same message, so callers need no
   * checked handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
