/*
 * Generates Java binding classes and a combined schema-and-type-mapping XML file from an XML
 * Schema, with settings collected through setters before run() is called. run() takes a fixed
 * order of steps: fill defaults and check inputs, configure a TypeMappingBuilder, process the
 * schema into a TypeMapping, then optionally write the file. The builder, the resulting
 * typeMapping and the buffered initial types are fields set by earlier steps and read by later
 * ones, so the private steps only work in that order. When an initial type mapping is supplied, it
 * seeds the builder and its schemas are merged into the written output.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Set;

import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.Schema2Java;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.util.MergeSchemas;
import weblogic.xml.stream.BufferedXMLInputStream;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.xmlnode.XMLNode;
import weblogic.xml.xmlnode.XMLNodeOutputStream;

/**
 * The internal implementation delegate of Schema2Java.
 * <p>Please see Schema2Java interface for details.
 *
 */
public class Schema2JavaImpl implements Schema2Java {

  /**
   * File name used by validateParameters whenever typeFileName is still null; the file is created
   * inside destDir.
   */
  public static final String DEFAULT_TYPEFILENAME = "types.xml";
  /**
   * Read once when the class loads; when the property is unset, writeTypeMapping falls back to
   * UTF-8 for both the XML declaration and the bytes written.
   */
  private static final String charset = System.getProperty("weblogic.webservice.i18n.charset");

  /**
   * Used only when xmlInStream is null, in which case validateParameters wraps it in an
   * XMLInputStream.
   */
  private InputStream ioInStream;
  /**
   * When non-null, seeds the builder and is later merged into the written schemas.
   */
  private InputStream initTypeMapping;
  private XMLInputStream xmlInStream;
  private String schemaURL;
  private File destDir;
  private String typeFileName;
  private String packageName;
  private String packageBase;
  private boolean keepGenerated = true;
  private boolean generatePublicFields = false;
  private String compiler;
  private String compilerClasspath;
  private BuildLogger logger;

  /**
   * Created by setupTypeMappingBuilder and used by doTypeMapping and writeTypeMapping.
   */
  private TypeMappingBuilder builder;
  /**
   * Stays null until doTypeMapping has run.
   */
  private TypeMapping typeMapping;
  /**
   * Buffered copy of initTypeMapping, marked before the builder reads it and reset afterwards, so
   * writeTypeMapping can read the same events a second time.
   */
  private BufferedXMLInputStream initTypes;
  /**
   * When false, run stops after building the mapping, which callers can then read through
   * getTypeMapping.
   */
  private boolean writeTypesFile = true;
  /**
   * Null or empty means every schema type is processed; otherwise each element must be a
   * TypeDescriptor, or the typed toArray call throws ArrayStoreException.
   */
  private Set interestedSchemas;

  public Schema2JavaImpl() {
  }

  /** {@inheritDoc} */
  public void setSchemaStream(XMLInputStream schema) {
    this.xmlInStream = schema;
  }

  /** {@inheritDoc} */
  public void setSchemaStream(InputStream iostream) {
    this.ioInStream = iostream;
  }

  public void setSchemaURL(String url) {
    this.schemaURL = url;
  }

  /** {@inheritDoc} */
  public void setDestDir(File dest) {
    this.destDir = dest;
  }

  /** {@inheritDoc} */
  public void setPackageName(String pkg) {
    this.packageName = pkg;
  }

  /** {@inheritDoc} */
  public void setPackageBase(String base) {
    this.packageBase = base;
  }

  /** {@inheritDoc} */
  public void setInitTypeMapping(InputStream initTypeMapping) {
    this.initTypeMapping = initTypeMapping;
  }

  /** {@inheritDoc} */
  public void setKeepGenerated(boolean keep) {
    this.keepGenerated = keep;
  }

  /** {@inheritDoc} */
  public void setGeneratePublicFields(boolean _public) {
    this.generatePublicFields = _public;
  }

  /** {@inheritDoc} */
  public void setDoCompile(boolean compile) {
    // no-op
  }

  /** {@inheritDoc} */
  public void setCompiler(String compiler) {
    this.compiler = compiler;
  }

  /** {@inheritDoc} */
  public void setCompilerClasspath(String compilerClasspath) {
    this.compilerClasspath = compilerClasspath;
  }

  /** {@inheritDoc} */
  public void setLogger(BuildLogger logger) {
    this.logger = logger;
  }

  TypeMapping getTypeMapping() {
    return this.typeMapping;
  }

  void setWriteTypesFile(boolean flag) {
    writeTypesFile = flag;
  }

  void setInterestedSchemas(Set s) {
    interestedSchemas = s;
  }

  /** {@inheritDoc} */
  public boolean run() throws WSBuildException {
    // Runs first because setup reads the defaults it fills in (logger, typeFileName,
    // compilerClasspath) and the XML stream it may create.
    validateParameters();

    try {
      setupTypeMappingBuilder();
      doTypeMapping();
      if (writeTypesFile) writeTypeMapping();
    } catch (IOException ioe) {
      // Only IOException is wrapped here; WSBuildException from any step passes through unchanged.
      throw new WSBuildException(ioe);
    }

    // Success is reported as true, and every failure surfaces as an exception instead.
    return true;
  }

  private void validateParameters() throws WSBuildException {
    if (logger == null) {
      logger = new DefaultBuildLogger();
    }

    if (typeFileName == null) {
      typeFileName = DEFAULT_TYPEFILENAME;
    }

    // A missing destDir is created with its parents; an existing plain file with that name is
    // rejected.
    if (destDir == null) {
      throw new weblogic.utils.AssertionError("destDir can't be null");
    } else if (destDir.exists()) {
      if (destDir.isFile()) {
        throw new weblogic.utils.AssertionError("destDir can't be a file.");
      }
    } else {
      destDir.mkdirs();
    }

    // xmlInStream takes precedence: with both streams set, the InputStream is ignored and only a
    // warning is logged.
    if (xmlInStream == null) {
      if (ioInStream == null) {
        throw new weblogic.utils.AssertionError("SchemaStream can't be null.");
      } else {
        try {
          xmlInStream = XMLInputStreamFactory.newInstance().newInputStream(ioInStream);
        } catch (XMLStreamException e) {
          throw new WSBuildException(e);
        }
      }
    } else {
      if (ioInStream != null)
        logger.logWarning("Both XMLInputStream and InputStream are set for Schema2Java. InputStream parameter is ignored.");
    }

    // compilerClasspath defaults to the classpath of the current class loader
    if (compilerClasspath == null) {
      compilerClasspath = Utils.getCompilerClasspath();
    }

    logger.logVerbose("Finished Schema2Java parameter validation");
  }

  private void setupTypeMappingBuilder() throws WSBuildException {
    try {
      // create the builder
      this.builder = createTypeMappingBuilder();

      // get the binding configuration
      BindingConfiguration config = builder.getBindingConfiguration();
      // Generated sources and classes go under destDir.
      config.setBeanOutputDirectory(destDir.getAbsolutePath());
      config.setAutoCreateSerials(true);
      config.setIncludeHolders(true);
      config.setKeepGenerated(keepGenerated);
      config.setGeneratePublicFields(generatePublicFields);

      // A null compiler is passed through as is.
      config.setCompiler(compiler);

      // always add the destination directory to the compiler classpath,
      // so the generated classes are available.
	  config.setCompilerClasspath(compilerClasspath + File.pathSeparator +
									  destDir.getAbsolutePath());

      // Package settings are applied only when set, leaving the configuration's own defaults
      // otherwise.
      if (packageBase != null)
        config.setPackageBase(packageBase);

      if (packageName != null)
	    config.setFixedPackage(packageName);

    } catch (IOException ioe) {
      throw new WSBuildException("Failed to setup type mapping", ioe);
    }
  }

  private TypeMappingBuilder createTypeMappingBuilder() throws IOException {
    TypeMappingBuilderFactory factory = TypeMappingBuilderFactory.newInstance();
    // Without an initial mapping the factory's plain builder is used.
    if (initTypeMapping == null) {
      return factory.createTypeMappingBuilder();
    } else {
      logger.logVerbose("Reading initial type mapping ...");
      XMLInputStreamFactory xmlisf = XMLInputStreamFactory.newInstance();
      initTypes = xmlisf.newBufferedInputStream(xmlisf.newInputStream(initTypeMapping));
      // The mark is needed because the builder consumes the stream; reset rewinds it for the merge
      // in writeTypeMapping.
      initTypes.mark();
      TypeMappingBuilder builder = factory.createTypeMappingBuilder(initTypes);
      initTypes.reset();
      return builder;
    }
  }

  private void doTypeMapping() throws IOException, WSBuildException {
    // add the places we are going to be mapping to the local classpath
    // so the existence of classes can be properly detected
    ClassLoader old =
      Utils.addClasspath(new File[] { destDir });

    // Utils.addClasspath has just installed a new context class loader over destDir whose parent
    // is the old one; the finally block puts the old one back even when mapping fails.
    try {
      logger.logVerbose("schemaURL " + schemaURL);
      // With, say, two TypeDescriptors in interestedSchemas, only those two types are bound
      // instead of the whole schema.
      if ((interestedSchemas == null) || interestedSchemas.size() <= 0) { // process all types
        builder.processSchemas(xmlInStream, schemaURL);
      } else { // process only the interested types
        // toArray() without an argument returns Object[], which can't be
        // cast to TypeDescriptor[]
        TypeDescriptor[] interested = (TypeDescriptor[])interestedSchemas.toArray(new TypeDescriptor[0]);
        builder.processSchemaTypes(xmlInStream, schemaURL, interested);
      }

      // Kept for writeTypeMapping and getTypeMapping.
      typeMapping = builder.getTypeMapping();
    } catch (BindingException e) {
      throw new WSBuildException("Failed to do type mapping", e);
    } finally {
      // restore the previous context class loader
	  Utils.setClassLoader(old);
    }
  }

  private void writeTypeMapping() throws WSBuildException {
    FileOutputStream out = null;

    try {
      // The same charset name goes into the declaration, the byte encoding and the writer, so the
      // file matches what it declares.
      String c = charset == null ? "UTF-8" : charset;
      File destFile = new File(destDir, typeFileName);
      logger.logVerbose("Writing typemapping to file " + destFile.getAbsolutePath());

      out = new FileOutputStream(destFile);
      // The declaration and root start tag are written straight to the file stream before any XML
      // writer wraps it; the closing tag follows the same way at the end.
      out.write(("<?xml version=\"1.0\" encoding=\"" + c + "\"?>\n").getBytes(c));
      out.write("<XMLSchemaAndTypeMapping>\n".getBytes(c));

      // wrap it with a stream
      XMLOutputStreamFactory factory = XMLOutputStreamFactory.newInstance();
      // Shares the file stream with the raw writes, so ordering depends on the flush below.
      XMLOutputStream xmlOut = factory.newDebugOutputStream(new OutputStreamWriter(out, c));

      // With initial types, the builder's schemas are first captured in an in-memory XMLNode, then
      // merged with the rewound initial types stream into the output.
      if (initTypes == null) {
        builder.writeRegisteredSchemas(xmlOut);
      } else {
        XMLNode xmlNode = new XMLNode();
        XMLNodeOutputStream xmlNodeOut = new XMLNodeOutputStream(xmlNode);
        builder.writeRegisteredSchemas(xmlNodeOut);
        // Flushing completes the node before stream() reads it back.
        xmlNodeOut.flush();
        MergeSchemas.merge(xmlOut, new XMLInputStream[] {xmlNode.stream(), initTypes} );
      }

      // The type mapping follows the schemas inside the same root element.
      typeMapping.writeXML(xmlOut);
      // Without this flush, buffered writer content could land after the closing tag written
      // directly below.
      xmlOut.flush();

      out.write("\n</XMLSchemaAndTypeMapping>".getBytes(c));
      out.close();
    } catch (XSDException e) {
      throw new WSBuildException("Failed to write out schema/typemapping", e);
    } catch (BindingException e) {
      throw new WSBuildException("Failed to write out schema/typemapping", e);
    } catch (IOException e) {
      throw new WSBuildException("Failed to write out schema/typemapping", e);
    } finally {
      try {
        // Closes the stream when a failure skipped the close inside the try; a second close after
        // success does no harm to a FileOutputStream.
        if (out != null) out.close() ;
      } catch (IOException ignored) {
      }
    }

  }
}
