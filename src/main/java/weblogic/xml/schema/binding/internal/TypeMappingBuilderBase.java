package weblogic.xml.schema.binding.internal;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.internal.codegen.Compiler;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.schema.model.writer.XSDWriter;
import weblogic.xml.schema.model.writer.XSDWriterFactory;
import weblogic.xml.stream.BufferedXMLInputStream;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Collects classes and schemas to bind, and binds them through the code
 * generator's Compiler when the mapping or the schemas are asked for.
 * The add and process calls only queue work; fillMappings runs it.
 */
public abstract class TypeMappingBuilderBase implements TypeMappingBuilder {

  private BindingConfiguration conf;
  private Getopt2 opts;
  private TypeMapping mapping;

  /** schemas read from the input (schema to java) */
  private final SchemaMap registeredSchemas = new SchemaMap();
  /** schemas generated for java classes (java to schema) */
  private final SchemaMap generatedSchemas = new SchemaMap();

  /** schemas read but not yet bound */
  private SchemaMap pendingSchemas = new SchemaMap();
  /**
   * Set by processSchemas even when the stream held no schema, so fillMappings then still runs a
   * compile, on an empty map.
   */
  private boolean schemasPending = false;
  /** classes without element names, not yet bound */
  private final List pendingClasses = new ArrayList();
  /** queued Object[] {SchemaMap, TypeDescriptor[]} and {Class[], XMLName[]} */
  private final List pendingWork = new ArrayList();
  /** the context class loader when work was last queued: it sees the classes to bind */
  private ClassLoader queueLoader;
  /** sees the generated classes too; one for all runs, so each class loads once */
  private ClassLoader generatedLoader;

  protected TypeMappingBuilderBase() {}

  //----- configuration

  public BindingConfiguration getBindingConfiguration() {
    if (conf == null) {
      conf = new BindingConfigurationBase();
    }
    return conf;
  }

  public void setBindingConfiguration(BindingConfiguration conf) {
    this.conf = conf;
  }

  /** the options the generated code is compiled with */
  public void setOpts(Getopt2 opts) {
    this.opts = opts;
  }

  private Getopt2 getOpts() {
    if (opts == null) {
      opts = new Getopt2();
    }
    return opts;
  }

  /** the mapping being built, starting from the builtin XSD mapping */
  protected TypeMapping getMapping() throws BindingException {
    if (mapping == null) {
      mapping = new TypeMappingBase(XSDTypeMapping.createXSDMapping());
    }
    return mapping;
  }

  //----- java to schema

  public void addMapping(Class c) throws BindingException {
    // Only the loader seen at the last queuing call is kept; fillMappings uses it as the parent of
    // the loader for generated classes.
    queued();
    pendingClasses.add(c);
  }

  public void addMapping(Class[] classes) throws BindingException {
    queued();
    for (int i = 0; i < classes.length; i++) {
      pendingClasses.add(classes[i]);
    }
  }

  public void addMapping(Class[] classes, XMLName[] elementNames)
    throws BindingException {
    // Without element names the classes go with the plain ones and are bound in one compile call.
    if (elementNames == null) {
      addMapping(classes);
    } else {
      queued();
      pendingWork.add(new Object[] {classes, elementNames});
    }
  }

  //----- schema to java

  public void processSchemas(XMLInputStream stream, String location)
    throws BindingException, IOException {
    queued();
    // The schemas go both to the pending map and to the registered schemas, so
    // writeRegisteredSchemas includes them before they are bound.
    readSchemas(stream, location, pendingSchemas);
    schemasPending = true;
  }

  public void processSchemaTypes(XMLInputStream stream, String location,
                                 TypeDescriptor[] types)
    throws BindingException, IOException {
    queued();
    // A map of its own, so only the listed types of these schemas are bound; the schemas are still
    // registered.
    SchemaMap map = new SchemaMap();
    readSchemas(stream, location, map);
    pendingWork.add(new Object[] {map, types});
  }

  private void queued() {
    queueLoader = Thread.currentThread().getContextClassLoader();
  }

  /**
   * Parses every xsd:schema element of the stream (a schema file, or a
   * document holding schemas such as a WSDL) into map and the registered
   * schemas.
   */
  private void readSchemas(XMLInputStream stream, String location, SchemaMap map)
    throws BindingException, IOException {
    XSDParser parser = XSDParserFactory.newInstance().createXSDParser();
    try {
      // Each skip moves to the next xsd:schema start element anywhere in the stream. A stream with
      // none adds nothing and raises no error.
      while (stream.skip(SchemaTypes.SCHEMA_ENAME, XMLEvent.START_ELEMENT)) {
        XSDSchema schema = new XSDSchema();
        schema.setOriginUrl(location);
        parser.parseSchema(stream, schema);
        map.addSchema(schema);
        // readInitial passes registeredSchemas itself; this check keeps each schema from being
        // added to it twice.
        if (map != registeredSchemas) {
          registeredSchemas.addSchema(schema);
        }
      }
    } catch (XSDException e) {
      throw new BindingException("failed to read schema at " + location + ": " +
                                 e.getMessage(), e);
    }
  }

  /**
   * Reads the schemas and the type mapping found anywhere in the stream
   * (a types file, or a web service descriptor), as the starting point.
   */
  public void readInitial(XMLInputStream initial) throws IOException {
    BufferedXMLInputStream in =
      XMLInputStreamFactory.newInstance().newBufferedInputStream(initial);
    // The mark lets reset replay the whole stream, because the schemas and the mapping may each
    // sit anywhere in it.
    in.mark();
    try {
      readSchemas(in, null, registeredSchemas);
      in.reset();
      getMapping().readXML(in);
    } catch (BindingException e) {
      // The method declares only IOException, so a binding failure is passed on as an
      // XMLStreamException with the cause kept.
      throw new XMLStreamException(e.getMessage(), e);
    }
  }

  //----- running the queued work

  /**
   * Binds everything queued so far: generates, compiles and loads the
   * classes, and enters them in the mapping.
   */
  public void fillMappings() throws BindingException {
    // With nothing queued, no Compiler or loader is created; getTypeMapping and the write methods
    // call this every time.
    if (!schemasPending && pendingClasses.isEmpty() && pendingWork.isEmpty()) {
      return;
    }
    BindingConfiguration conf = getBindingConfiguration();
    boolean withCodecs = conf.isAutoCreateSerials();
    Compiler compiler = new Compiler(getOpts(), getMapping(), conf);

    ClassLoader old = Thread.currentThread().getContextClassLoader();
    // The loader is built only on the first run that has work. Its parent is fixed then, so later
    // changes of the context loader do not reach it.
    if (generatedLoader == null) {
      generatedLoader = createLoader(queueLoader != null ? queueLoader : old, conf);
    }
    // The generated classes are loaded through the context loader during compile. The finally
    // restores the caller's loader, even when a compile fails.
    Thread.currentThread().setContextClassLoader(generatedLoader);
    try {
      if (schemasPending) {
        // The queue is emptied before compiling. A compile that throws drops these schemas; they
        // are not retried on the next call.
        SchemaMap map = pendingSchemas;
        pendingSchemas = new SchemaMap();
        schemasPending = false;
        compiler.compile(map, withCodecs);
      }
      if (!pendingClasses.isEmpty()) {
        // Copied and cleared before the compile, so a failing compile does not leave these classes
        // queued.
        Class[] classes = (Class[]) pendingClasses.toArray(new Class[pendingClasses.size()]);
        pendingClasses.clear();
        compiler.compile(generatedSchemas, classes, withCodecs);
      }
      // Items run in queue order, after the pending schemas and plain classes. Each is removed
      // before it runs, so a failure leaves the later items queued for the next call.
      while (!pendingWork.isEmpty()) {
        Object[] work = (Object[]) pendingWork.remove(0);
        if (work[0] instanceof SchemaMap) {
          compiler.compile((SchemaMap) work[0], (TypeDescriptor[]) work[1], withCodecs);
        } else {
          compiler.compile(generatedSchemas, (Class[]) work[0], (XMLName[]) work[1],
                           withCodecs);
        }
      }
    } finally {
      Thread.currentThread().setContextClassLoader(old);
    }
  }

  /**
   * A loader that also sees the class target directory, where the
   * generated classes are compiled to.
   */
  private static ClassLoader createLoader(ClassLoader parent, BindingConfiguration conf)
    throws BindingException {
    String dir = conf.getClassTargetDirectory();
    // Without a class target directory, the parent is returned as it is and no new loader is made.
    if (dir == null) {
      return parent;
    }
    try {
      // A relative directory resolves against the working directory at this point. toURI ends the
      // URL in "/" only if the directory already exists; URLClassLoader treats any other URL as a
      // JAR file.
      URL url = new File(dir).getAbsoluteFile().toURI().toURL();
      // With no context loader set, a null parent would make the bootstrap loader the parent,
      // which cannot see this library.
      if (parent == null) {
        parent = TypeMappingBuilderBase.class.getClassLoader();
      }
      return new URLClassLoader(new URL[] {url}, parent);
    } catch (MalformedURLException e) {
      throw new BindingException("bad class target directory " + dir, e);
    }
  }

  public TypeMapping getTypeMapping() throws BindingException {
    fillMappings();
    return getMapping();
  }

  //----- writing schemas

  public void writeGeneratedSchemas(XMLOutputStream out)
    throws BindingException, XMLStreamException {
    // Running the queued work first makes the schemas generated for queued classes part of the
    // output.
    fillMappings();
    writeSchemas(generatedSchemas, out);
  }

  public void writeRegisteredSchemas(XMLOutputStream out)
    throws BindingException, XSDException, IOException {
    fillMappings();
    writeSchemas(registeredSchemas, out);
  }

  /** writes each schema of the map as a sibling xsd:schema element */
  private static void writeSchemas(SchemaMap map, XMLOutputStream out)
    throws XMLStreamException {
    XSDWriter writer = XSDWriterFactory.newInstance().createXSDWriter();
    for (Iterator i = map.getSchemas().iterator(); i.hasNext();) {
      writer.outputSchema(out, (XSDSchema) i.next());
    }
    // Flushed once, after all schemas; an empty map writes nothing but still flushes.
    out.flush();
  }
}
