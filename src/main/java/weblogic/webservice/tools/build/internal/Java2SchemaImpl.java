/*
 * Generates XML schema and a type mapping for a set of Java classes and writes both into one file
 * under destDir. run() validates and defaults the settings, configures a TypeMappingBuilder, adds
 * mappings for the classes with destDir temporarily on the class loader, then writes the schemas
 * and mapping wrapped in an XMLSchemaAndTypeMapping element. When an initial type mapping stream
 * is given, it seeds the builder and its schemas are merged with the generated ones on output,
 * which is why the buffered initTypes stream is kept between steps. The steps share builder and
 * must run in that order.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.Java2Schema;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.util.MergeSchemas;
import weblogic.xml.stream.BufferedXMLInputStream;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.xmlnode.XMLNode;
import weblogic.xml.xmlnode.XMLNodeOutputStream;

public class Java2SchemaImpl implements Java2Schema {
  public static final String DEFAULT_TYPEFILENAME = "types.xml";
  /**
   * Read once when the class loads; when the property is unset the output file is written as
   * UTF-8.
   */
  private static final String charset = 
    System.getProperty("weblogic.webservice.i18n.charset");

  
  private Class[] javaClasses;
  private XMLName[] elementNames;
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
  private TypeMappingBuilder builder;
  /**
   * Buffered copy of the initial type mapping; non-null only when initTypeMapping was supplied,
   * and then it selects the merging path when writing.
   */
  private BufferedXMLInputStream initTypes;

  public Java2SchemaImpl() {
  }

  public void setJavaClassTypes(Class[] javaTypes) {
    this.javaClasses = javaTypes;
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

  public void setKeepGenerated(boolean keepGenerated) {
    this.keepGenerated = keepGenerated;
  }

  public void setTargetNamespace(String targetNS) {
    this.targetNS = targetNS;
  }
  
  public void setXMLElementNames(XMLName[] elementNames) {
    this.elementNames = elementNames;
  }

  public void setDoCompile(boolean doCompile) {
    // does nothing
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
   * IOException escaping the steps is wrapped in WSBuildException; each step already reports its
   * other failures that way.
   */
  public boolean run() throws WSBuildException  {
    
    validateParameters();
    
    try {
      setupTypeMappingBuilder();
      doTypeMapping();
      writeSchemaAndTypeMapping();
      
      return true;

    } catch (IOException ioe) {
      
      throw new WSBuildException(ioe);

    }
    
    
  }
  
  private void validateParameters() throws WSBuildException {
    if (logger == null) {
      logger = new DefaultBuildLogger();
    }

    // Nothing else in this class assigns typeFileName, so the output file is always types.xml.
    if (this.typeFileName == null) {
      this.typeFileName = DEFAULT_TYPEFILENAME;
    }
    
    if (this.javaClasses == null) {
      throw new weblogic.utils.AssertionError("javaClasses can't be null");
    }
    
    if (this.destDir == null) {
      throw new weblogic.utils.AssertionError("destDir can't be null");
    }

    // An existing plain file is rejected, and a missing directory is created with its parents
    // before anything is written.
    if (this.destDir.exists()) {
      if (this.destDir.isFile()) {
        throw new weblogic.utils.AssertionError("destDir can't be a file.");
      }
    } else {
      this.destDir.mkdirs();
    }


    // Falls back to the classpath from Utils when none was given; destDir is appended to it during
    // setup.
    if (compilerClasspath == null) {
      compilerClasspath = Utils.getCompilerClasspath();
    }
    
    logger.logVerbose("Finished Java2Schema parameter validation");
  }
  
  private void setupTypeMappingBuilder() throws WSBuildException {
    try {

      this.builder = createTypeMappingBuilder();
      BindingConfiguration bcf = this.builder.getBindingConfiguration();

      // Generated bean classes go under destDir's canonical path; getCanonicalPath can throw
      // IOException, which becomes a WSBuildException below.
      bcf.setBeanOutputDirectory(this.destDir.getCanonicalPath());
      bcf.setAutoCreateSerials(true);
      bcf.setIncludeHolders(true);
      bcf.setKeepGenerated(keepGenerated);
      bcf.setCompiler( this.compiler );
      bcf.setTargetNamespace( this.targetNS );
      // destDir is appended so classes already written there are on the compiler classpath.
      bcf.setCompilerClasspath( this.compilerClasspath + File.pathSeparator +
                               this.destDir.getAbsolutePath() );
      // Package base and fixed package are set only when given, leaving the configuration's own
      // values otherwise.
      if (packageBase != null) {
        bcf.setPackageBase(packageBase);
      }
      
      if (packageName != null) {
        bcf.setFixedPackage(packageName);
      }

      // Only the encoding literal, in any letter case, turns SOAP-style arrays off; null or any
      // other value keeps them on.
      if ("literal".equalsIgnoreCase(this.encoding)) {
        bcf.setUseSoapStyleArrays(false);
      } else {
        bcf.setUseSoapStyleArrays(true);
      }
      
    
    } catch (IOException ioe) {
      throw new WSBuildException("Failed to setup type mapping", ioe);
    }
  }

  private TypeMappingBuilder createTypeMappingBuilder()
      throws IOException {
    TypeMappingBuilderFactory factory = TypeMappingBuilderFactory.newInstance();
    // Without an initial mapping the builder starts from nothing and initTypes stays null.
    if ( initTypeMapping == null ) {
      return factory.createTypeMappingBuilder();
    }

    logger.logVerbose("Reading initial type mapping ...");
    XMLInputStreamFactory isf = XMLInputStreamFactory.newInstance();
    initTypes = isf.newBufferedInputStream(isf.newInputStream(initTypeMapping));
    // mark() before the builder consumes the stream and reset() after let
    // writeSchemaAndTypeMapping replay the same initial schemas when merging.
    initTypes.mark();
    TypeMappingBuilder builder = factory.createTypeMappingBuilder( initTypes );
    initTypes.reset();
    return builder;
  }

  private void doTypeMapping() throws IOException, WSBuildException {
    // destDir is added to the class loader for the mapping, and the previous loader is restored in
    // finally even when binding fails.
    ClassLoader old = Utils.addClasspath(new File[] { destDir });
    try {
      // When element names were set they are passed with the classes; otherwise the classes alone
      // are mapped.
      if (elementNames != null) {
        builder.addMapping(this.javaClasses, this.elementNames);
      } else {
        builder.addMapping(this.javaClasses);
      }
    } catch (BindingException e) {
      throw new WSBuildException("Failed to do type mapping", e);
    } finally {
      Utils.setClassLoader(old);
    }
  }

  private void writeSchemaAndTypeMapping() 
    throws WSBuildException {
    FileOutputStream fos = null;
    try {
      String charsetName = Java2SchemaImpl.charset;
      if (charsetName == null) {
        charsetName = "UTF-8";
      }

      File outTypeFile = new File(this.destDir, this.typeFileName);
      logger.logVerbose("Writing schema/typemapping to file " +
                        outTypeFile.getAbsolutePath());

      fos = new FileOutputStream(outTypeFile);
      // The XML declaration and the wrapper start tag are written as raw bytes in the same charset
      // the declaration names, so the content matches its header.
      fos.write(("<?xml version=\"1.0\" encoding=\"" + 
                 charsetName + "\"?>\n").getBytes(charsetName));
      fos.write("<XMLSchemaAndTypeMapping>\n".getBytes(charsetName));

      XMLOutputStreamFactory factory = XMLOutputStreamFactory.newInstance();
      // Schema and mapping events go through a writer on the same FileOutputStream, so out.flush()
      // must come before the closing tag is written or the bytes would land out of order.
      XMLOutputStream out = factory.newDebugOutputStream(new OutputStreamWriter(fos, charsetName));
      if (initTypes == null) {
        builder.writeGeneratedSchemas(out);
      } else {
        // Generated schemas are first captured in an XMLNode, then merged with the initial schemas
        // replayed from initTypes into one output.
        XMLNode node = new XMLNode();
        XMLNodeOutputStream nodeStream = new XMLNodeOutputStream(node);
        builder.writeGeneratedSchemas(nodeStream);
        nodeStream.flush();
        MergeSchemas.merge(
          out,
          new XMLInputStream[] {
            node.stream(),
            initTypes
          }
        );
      }
      // The type mapping follows the schemas inside the same wrapper element.
      builder.getTypeMapping().writeXML(out);
      out.flush();
      fos.write("\n</XMLSchemaAndTypeMapping>".getBytes(charsetName));
      fos.flush();
      
    } catch (XSDException xse) {
      throw new WSBuildException("Failed to write out schema/typemapping", xse);
    } catch (IOException ioe) {
      throw new WSBuildException("Failed to write out schema/typemapping", ioe);
    } catch (BindingException be) {
      throw new WSBuildException("Failed to write out schema/typemapping", be);
    } finally {
      // The stream is closed after success or failure; a close error is ignored so it does not
      // hide an earlier exception.
      try {
        if (fos != null) {
          fos.close();
          fos = null;
        }
      } catch (IOException ioe) {

      }

    }
    
  }


}
