/*
 * Turns Java classes or XML schema descriptors into generated Java sources, compiles them, and
 * registers the resulting classes in the shared TypeMapping. Each compile entry point first builds
 * descriptors: JavaInspector is used for the class-driven path and SchemaInspector for the
 * schema-driven path. splitTypes then sorts the descriptors into categories, and each category is
 * fed to the matching CodeGenerators. All produced files are compiled in one batch, and only
 * afterwards are classes loaded by name and added to the mapping. That order matters because
 * addToMapping loads generated serializer, deserializer and bean classes, which exist only after
 * invoke_compiler has run.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.utils.compiler.CompilerInvoker;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SchemaUtil;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.XMLName;

/**
 * The implementation class for schema to java binding code generator.
 */
public class Compiler {
  private static final boolean DEBUG = false;
  private static final boolean VERBOSE = false;
  private static final boolean DO_ARRAY_HOLDERS = true;

  /**
   * Options handed to every generator and to the compiler invoker; invoke_compiler also sets flags
   * and options on this same object.
   */
  private final Getopt2 opts;
  /**
   * Mapping that every compile call adds to and reads back from; it is changed in place.
   */
  private final TypeMapping mapping;
  private final BindingConfiguration conf;
  /**
   * Accumulates the classes the JavaInspector visited across all class-driven compile calls; the
   * schema-driven compile calls never add to it.
   */
  private final Set classesInspected = new HashSet();

  public Compiler(final Getopt2 opts, final TypeMapping mapping, final BindingConfiguration conf) {
    this.opts = opts;
    this.mapping = mapping;
    this.conf = conf;
  }

  /**
   * Returns a read-only view, so callers see later additions but cannot change the set themselves.
   */
  public Set getClassesInspected() {
    return Collections.unmodifiableSet(classesInspected);
  }

  // ================================ DocLit/Bare support ==========================================

  /**
   * Developer interface to the code generator.
   */
  public void compile(final SchemaMap map, final Class[] cs, final boolean withCodecs)
    throws BindingException {
    // Delegates with no element names, so no global element declarations or element mappings are
    // created.
    compile(map, cs, null, withCodecs);
  }

  /**
   * Developer interface to the code generator.  This methods must only be used in
   * the DocLit case because it (potentially) creates top-level element declarations
   * in the schema.
   */
  public void compile(final SchemaMap map, final Class[] cs,
                      XMLName[] names, final boolean withCodecs)
    throws BindingException {
    // names[i] is paired with cs[i] when global elements are added at the end, so the arrays must
    // match in length; a null names array skips that step entirely.
    if (names != null && names.length != cs.length) {
      throw new IllegalArgumentException
        ("classes and element arrays must be the same length");
    }

    final JavaInspector inspector = new JavaInspector(mapping, conf);

    final BeanDescriptor[] descriptors = new BeanDescriptor[cs.length];
    final int length = cs.length;
    for(int i = 0; i < length; i++) {
      final Class c = cs[i];
      Debug.assertion(!void.class.equals(c), " void: " + descriptors[i]);
      // Each class's package decides its target namespace; a namespace with no schema yet gets a
      // fresh one so XSDGenerator later has a schema to put the types into.
      String ns = NameUtil.getNamespaceFromPackage(c, conf);
      XSDSchema schema = map.getSchema(ns);
      if (schema == null) {
        map.addSchema(SchemaUtil.createNewSchema(conf, ns));
      }
      // This array keeps one top-level descriptor per input class, in input order, for the
      // global-element step.
      descriptors[i] = inspector.createDescriptorForClass(c);
    }

    classesInspected.addAll(inspector.getClassesInspected());

    // Categorisation, schema generation and mapping work on the inspector's whole descriptor list,
    // not just the per-class array above.
    final List allDescriptors = inspector.getDescriptors();
    final List fallbackTypes = new ArrayList(allDescriptors.size());
    final List beanTypes = new ArrayList(allDescriptors.size());
    final List arrayTypes = new ArrayList(allDescriptors.size());
    final List soapArrayTypes = new ArrayList(allDescriptors.size());
    final List collectionTypes = new ArrayList();
    final List elementTypes = new ArrayList();

    final List enumTypes = new ArrayList();
    final List simpleTypes = new ArrayList();
    final List listSimpleTypes = new ArrayList();

    splitTypes(fallbackTypes, beanTypes, arrayTypes, soapArrayTypes, collectionTypes,
               elementTypes, enumTypes, simpleTypes, listSimpleTypes, allDescriptors);

    List generated = new ArrayList(allDescriptors.size());

    final boolean doHolders = conf.isIncludeHolders();

    // Holders are made for bean, enum and both array kinds; simple, list-simple, collection,
    // element and fallback types get none.
    if(doHolders) {
      // no holders are generated for collection types
      generate(generated, new HolderGenerator(opts, conf), beanTypes);
      generate(generated, new HolderGenerator(opts, conf), enumTypes);
      generate(generated, new HolderGenerator(opts, conf), arrayTypes);
      generate(generated, new HolderGenerator(opts, conf), soapArrayTypes);
    }

    // In this path the Java classes already exist, so only codecs are generated; no bean or enum
    // classes are written here, unlike compile_descriptors.
    if (withCodecs) {
      generate
        (generated, new SimpleTypeSerializerGenerator(opts, conf), simpleTypes);
      generate
        (generated, new ListSimpleTypeSerializerGenerator(opts, conf), listSimpleTypes);

      generate
        (generated, new SimpleTypeDeserializerGenerator(opts, conf), simpleTypes);
      generate
        (generated, new ListSimpleTypeDeserializerGenerator(opts, conf), listSimpleTypes);

      generate(generated, new EnumSerializerGenerator(opts, conf), enumTypes);
      generate(generated, new EnumDeserializerGenerator(opts, conf), enumTypes);

      generate(generated, new BeanCodecGenerator(opts, conf), beanTypes);
      generate(generated, new SequenceCodecGenerator(opts, conf), arrayTypes);
      generate(generated, new SoapArrayCodecGenerator(opts, conf), soapArrayTypes);
    }

    // Compiling is skipped when no generator produced a file, for example with holders off and
    // withCodecs false.
    if (generated.size()>0) {
      invoke_compiler(opts, generated);
    }

    // invoke schema gen...
    final XSDGenerator generator = new XSDGenerator(conf);
    // Schema types are written after compilation but before the mapping updates, using only the
    // descriptors.
    generator.createTypes(map, allDescriptors);

    // update the mapping file...
    addToMapping(beanTypes,withCodecs);
    addToMapping(simpleTypes,withCodecs);
    addToMapping(listSimpleTypes,withCodecs);
    addToMapping(enumTypes,withCodecs);
    addToMapping(arrayTypes,withCodecs);
    addToMapping(soapArrayTypes,withCodecs);
    addToMapping(collectionTypes,withCodecs);

    // Fallback types are always registered with codecs regardless of withCodecs, so their
    // serializer and deserializer classes must be loadable.
    addToMapping(fallbackTypes, true);
    addElementsToMapping(elementTypes);

    // add the global declarations
    if (names != null) {
      // Walks the top-level descriptors in input order: for cs = {A, B} and names = {n1, n2}, A's
      // type is declared as global element n1 and also mapped under n1.
      for ( int i = 0; i < descriptors.length; i++ ) {
        generator.addGlobalElement(map, names[i], descriptors[i]);
        addElementToMapping(names[i], descriptors[i]);
      }
    }
  }

  /**
   * Splits the incoming types into categories that individualy drive code
   * generation.
   */
  private void splitTypes
    ( final List fallbackTypes,
      final List beanTypes,
      final List arrayTypes,
      final List soapArrayTypes,
      final List collectionTypes,
      final List elementTypes,
      final List enumTypes,
      final List simpleTypes,
      final List listSimpleTypes,
      final List descriptors ) {

    // The order of checks decides the category when a descriptor carries several flags: fallback
    // beats element, element beats collection, and only the remaining descriptors are sorted
    // further.
    for ( int i=0; i<descriptors.size(); i++ ) {
      final BeanDescriptor descriptor = (BeanDescriptor) descriptors.get( i );

      if ( descriptor.isFallback() ) {
        fallbackTypes.add( descriptor );
      }
      else if ( descriptor.isXmlElement() ) {
        elementTypes.add( descriptor );
      }
      else if ( descriptor.isCollection() ) {
        collectionTypes.add( descriptor );
      }
      else {
        // skip types that are already in the mapping. This excludes
        // fallback/wrapper types and other primitives from re-generation.
        if ( descriptor.isInMap() ) {
          // skip it
        }
        else if ( descriptor.isSimpleContent() ) {
          // Simple-content descriptors are split in this order: complex types with simple content
          // go with beans, then enums, then arrays as list simple types, and the rest as plain
          // simple types.
          if ( descriptor.isSimpleContentComplexType() ) {
            beanTypes.add( descriptor );
          } else if ( descriptor.isEnum() ) {
            enumTypes.add( descriptor );
          } else if ( descriptor.isArray() ) {
            listSimpleTypes.add ( descriptor );
          } else {
            simpleTypes.add( descriptor );
          }
        }
        else {
          // Primitives outside simple content are skipped, so no code is generated or mapped for
          // them.
          if ( descriptor.isPrimitive() ) {
            // skip it
          } else {
            if ( descriptor.isArray() ) {
              // A positive SOAP array dimension routes to the SOAP array codec; dimension 1 goes
              // to soapArrayTypes, while dimension 0 goes to arrayTypes and the sequence codec.
              if ( descriptor.getSoapArrayDimension() > 0 ) {
                soapArrayTypes.add( descriptor );
              } else {
                arrayTypes.add( descriptor );
              }
            } else {
              beanTypes.add( descriptor );
            }
          }
        }
      }
    }
  }

  // ================================= WRAPPED support =============================================

  /**
   * Developer interface to the code generator.
   */
  public void compile(final SchemaMap map, final boolean withCodecs)
    throws BindingException {
    // Builds descriptors for the types the SchemaInspector finds in the schema map, then runs the
    // shared generation pipeline.
    final SchemaInspector inspector = new SchemaInspector(mapping, conf);
    final Map descriptors = inspector.createDescriptors(map);
    compile_descriptors(descriptors, withCodecs);
  }

  public void compile(final SchemaMap map, final TypeDescriptor[] descriptors,
                      final boolean withCodecs)
    throws BindingException {
    final SchemaInspector inspector = new SchemaInspector(mapping, conf);
    // Limits inspection to the given type descriptors within the schema map.
    final Map descriptorMap = inspector.createDescriptors(map, descriptors);
    compile_descriptors(descriptorMap, withCodecs);
  }

  /**
   * Developer interface to the code generator.
   */
  public void compile(final XMLName name, final XSDSchema schema,
                      final boolean withCodecs)
    throws BindingException {
    final SchemaInspector inspector = new SchemaInspector(mapping, conf);

    // getDescriptors fills the inspector's internal map, which is read back with getDescriptorMap;
    // schema errors surface as BindingException.
    try {
      inspector.getDescriptors(name, schema);
    } catch (XSDException e) {
      throw new BindingException("schema error", e);
    }

    compile_descriptors(inspector.getDescriptorMap(), withCodecs);
  }

  /**
   * This method does the work of the compile() methods.
   */
  private void compile_descriptors(final Map map, final boolean withCodecs)
    throws BindingException {
    // Only the map's values are used; keys play no part in generation.
    final List descriptors = Utils.getListFromMapValues(map);
    final List fallbackTypes = new ArrayList(descriptors.size());
    final List beanTypes = new ArrayList(descriptors.size());
    final List arrayTypes = new ArrayList(descriptors.size());
    final List soapArrayTypes = new ArrayList(descriptors.size());
    final List collectionTypes = new ArrayList();
    final List elementTypes = new ArrayList();
    final List enumTypes = new ArrayList();
    final List simpleTypes = new ArrayList();
    final List listSimpleTypes = new ArrayList();

    splitTypes(fallbackTypes, beanTypes, arrayTypes, soapArrayTypes, collectionTypes,
               elementTypes, enumTypes, simpleTypes, listSimpleTypes, descriptors);

    final List generated = new ArrayList(4*descriptors.size()); // holders + j/impl + codecs

    final boolean doHolders = conf.isIncludeHolders();

    if(doHolders) {
      // no holders are generated for collection types
      generate(generated,new HolderGenerator(opts, conf),beanTypes);
      generate(generated,new HolderGenerator(opts, conf),enumTypes);
      generate(generated,new HolderGenerator(opts, conf),arrayTypes);
      generate(generated,new HolderGenerator(opts, conf),soapArrayTypes);
    }

    // Unlike the class-driven path, this one generates the Java types themselves: enum classes and
    // bean implementations, plus bean interfaces when configured.
    generate(generated, new EnumGenerator(opts, conf), enumTypes);

    generate(generated,new BeanImplGenerator(opts, conf),beanTypes);

    if(conf.isSeparateBeanInterfaces()) {
      // generate separate bean interfaces only if asked to do so
      generate(generated,new BeanGenerator(opts, conf),beanTypes);
    }

    if (withCodecs) {
      generate
        (generated, new SimpleTypeSerializerGenerator(opts, conf), simpleTypes);
      generate
        (generated, new SimpleTypeDeserializerGenerator(opts, conf), simpleTypes);

      generate
        (generated, new ListSimpleTypeSerializerGenerator(opts, conf), listSimpleTypes);
      generate
        (generated, new ListSimpleTypeDeserializerGenerator(opts, conf), listSimpleTypes);

      generate(generated, new EnumSerializerGenerator(opts, conf), enumTypes);
      generate(generated, new EnumDeserializerGenerator(opts, conf), enumTypes);

      generate(generated, new BeanCodecGenerator(opts, conf), beanTypes);
      generate(generated, new SequenceCodecGenerator(opts, conf), arrayTypes);
      generate(generated, new SoapArrayCodecGenerator(opts, conf), soapArrayTypes);
    }

    // Called even when nothing was generated; invoke_compiler returns early when the de-duplicated
    // list is empty.
    invoke_compiler(opts, generated);

    // update the mapping file...
    addToMapping(beanTypes,withCodecs);
    addToMapping(simpleTypes,withCodecs);
    addToMapping(listSimpleTypes,withCodecs);
    addToMapping(enumTypes,withCodecs);
    addToMapping(arrayTypes,withCodecs);
    addToMapping(soapArrayTypes,withCodecs);
    addToMapping(collectionTypes,withCodecs);
    addToMapping(fallbackTypes, true);
    addElementsToMapping(elementTypes);
  }

  // ================================= Miscelaneous support ========================================

  /**
   * Adds all the XmlElement types to the mapping.  The elementTypes list must
   * be a list of BeanDescriptors that describe XmlElements.
   */
  private void addElementsToMapping(final List elements) {
    // Each element descriptor is registered under its own XML name but with the Java type and
    // codecs of the type it wraps; the assertions require a wrapped type whose XML name differs.
    for (final Iterator i = elements.iterator(); i.hasNext();) {
      final BeanDescriptor d = (BeanDescriptor)i.next();
      Debug.assertion( d.isXmlElement() );

      final BeanDescriptor elementType = d.getElementType();
      Debug.assertion(elementType!=null);
      Debug.assertion(!d.getXmlName().equals(elementType.getXmlName()));
      addElementToMapping(d.getXmlName(),elementType);
    }
  }
  /**
   * Adds an XMLName to the mapping.
   *
   * @param name the new XMLName
   * @param descriptor a descriptor whose former name shall be given the new
   * name.
   */
  private void addElementToMapping(final XMLName name,
                                   final BeanDescriptor descriptor) {
    Debug.assertion(descriptor!=null);

    // Mapping lookups take an XML name plus a schema context built from the Java class name, which
    // selects the entry registered for this descriptor's class.
    final SchemaContext context = SchemaContextFactory.
      newInstance().createSchemaContext(descriptor.getJavaName());

    final TypeMappingEntry entry = mapping.get(descriptor.getXmlName(),context);

    Debug.assertion(entry!=null,
                    "mapping lookup failure for " + descriptor);

    // Adds a second entry with the same Java type, serializer and deserializer, but under the new
    // element name.
    mapping.add(entry.getJavaType(),name,entry.getSerializer(),
                entry.getDeserializer() );

    // The original entry is then removed and added again, so it is re-registered after the new
    // one.
    mapping.remove(entry);
    mapping.add(entry);
  }

  /**
   * Adds a list of BeanDescriptors to the mapping object.
   */
  private void addToMapping(final List descriptorList,
                            final boolean withCodecs)
    throws BindingException {
    try {
      for (final Iterator i = descriptorList.iterator(); i.hasNext();) {
        final BeanDescriptor descriptor = (BeanDescriptor)i.next();

        // The Java class is loaded even without codecs; a missing class fails the whole call with
        // BindingException.
        final Class c = loadClass(descriptor.getJavaName());

        Serializer s = null;
        Deserializer d = null;

        // Codec class names come from Utils and must already be compiled, which is why mapping
        // updates run after invoke_compiler.
        if (withCodecs) {
          final String serialzerFullClassName =
            Utils.getSerialzerFullClassName(descriptor, conf);
          final Class sclass = loadClass(serialzerFullClassName);

          final String deserialzerFullClassName =
            Utils.getDeserialzerFullClassName(descriptor, conf);
          final Class dclass = loadClass(deserialzerFullClassName);


          s = (Serializer)sclass.newInstance();


          // When one generated class plays both roles, the serializer instance is reused as the
          // deserializer instead of creating a second object.
          if (serialzerFullClassName.equals(deserialzerFullClassName)
              && s instanceof Deserializer) {
            d = (Deserializer)s;
          } else {
            d = (Deserializer)dclass.newInstance();
          }


        }

        // s and d stay null when withCodecs is false, so the entry carries only the Java type and
        // XML name.
        addToMapping(c, descriptor.getXmlName(), s, d);
      }
    } catch(ClassNotFoundException cnfe) {
      throw new BindingException("failed to load generated class", cnfe);
    } catch(IllegalAccessException iae) {
      throw new BindingException("failed to instantiate generated class", iae);
    } catch(InstantiationException ie) {
      throw new BindingException("failed to instantiate generated class", ie);
    }
  }

  private void addToMapping(final Class c, final XMLName name,
                            final Serializer serializer,
                            final Deserializer deserializer)
    throws BindingException {
    if(!mapping.add(c, name, serializer, deserializer)) {
      // entry already present; nothing is reported
    }
  }

  /**
   * Invoke the javac compiler on the files to generate.
   */
  private void invoke_compiler(final Getopt2 getopt, final List files)
    throws BindingException {

    // Duplicates are dropped so each file is passed to the compiler once; an empty list returns
    // without creating an invoker.
    List uniqueFiles = Utils.removeDuplicates(files);

    if(uniqueFiles.isEmpty()) {
      return;
    }

    final CompilerInvoker invoker = new CompilerInvoker(getopt);

    try {
      // Inverts the configuration flag: setNoExit(true) unless compiler exit is enabled.
      invoker.setNoExit(!conf.isCompilerExit());

      getopt.setFlag("keepgenerated", conf.isKeepGenerated());

      String compiler = conf.getCompiler();
      if ( compiler != null ) {
        // The literal "javac" is mapped to the javac main class through the compilerclass option;
        // any other value is passed through as the compiler option.
        if ( compiler.equals("javac") ) {
          getopt.setOption("compilerclass", "com.sun.tools.javac.Main");
        } else {
          getopt.setOption("compiler", compiler);
        }
      }

      String compilerClasspath = conf.getCompilerClasspath();
      if ( compilerClasspath != null ) {
        getopt.setOption("classpath", compilerClasspath);
      }

      // The target directory is checked before compiling so a missing or unwritable directory
      // fails with a specific message.
      String classTargetDir = conf.getClassTargetDirectory();
      if (classTargetDir != null) {
        ensureDirectory(classTargetDir);
        invoker.overrideTargetDirectory(classTargetDir);
      }

      if (VERBOSE || conf.isVerbose() ) {
        System.out.print("compiling types and friends("+
                         uniqueFiles.size()+" files)...");
      }

      invoker.compile(uniqueFiles);

      if (VERBOSE || conf.isVerbose() ) {
        System.out.println("finished");
      }
    } catch (Exception e) {
      // Any exception from configuring or compiling, including BindingException from
      // ensureDirectory, is rewrapped here with a generic message and the original as cause.
      throw new BindingException("ERROR: during code compilation", e);
    }
  }

  /**
   * Make sure string is a directory that exists
   */
  private static void ensureDirectory(String dir) throws BindingException {
    File targetDir = new File(dir);
    // Checks in order: not a directory (telling an existing non-directory from a missing path),
    // then not writable.
    if (!targetDir.isDirectory()) {
      String msg;
      if (targetDir.exists()) {
        msg = "specified ClassTargetDirectory "+dir+" exists but is not a directory.";
      } else {
        msg = "specified ClassTargetDirectory "+dir+" does not exist.";
      }
      throw new BindingException(msg);
    }
    if (!targetDir.canWrite()) {
      String msg = "specified ClassTargetDirectory "+dir+" is not writable.";
      throw new BindingException(msg);
    }
  }

  /**
   * Generate java files for the list of beans.
   */
  private void generate(final List output,
                        final CodeGenerator generator,
                        final List descriptors)
    throws BindingException
  {
    try
    {
      // Output is appended, so one list collects every file from every generator for a single
      // compile batch; any generator failure aborts the whole compile.
      output.addAll(generator.generate(descriptors));
    }
    catch(Exception e)
    {
      throw new BindingException("ERROR: during code generation",e);
    }
  }

  // ================================= Classload helper methods ====================================

  private static final Map primMap;

  static {
    // Class.forName cannot resolve primitive names such as "int", so these are looked up directly
    // by name.
    primMap = new HashMap();
    primMap.put(boolean.class.getName(),boolean.class);
    primMap.put(char.class.getName(), char.class);
    primMap.put(byte.class.getName(), byte.class);
    primMap.put(short.class.getName(), short.class);
    primMap.put(int.class.getName(), int.class);
    primMap.put(long.class.getName(), long.class);
    primMap.put(float.class.getName(), float.class);
    primMap.put(double.class.getName(), double.class);
  }

  private Class loadClass(final String className)
    throws ClassNotFoundException {

    // A name ending in ';' is treated as an array descriptor, and its component type is loaded
    // first by recursion.
    if (className.endsWith(";") /* is array */) {
      final StringBuffer buf = new StringBuffer();
      ArrayUtils.getArrayComponentName(buf,className);
      loadClass(buf.toString());
    }

    final Class c = (Class)primMap.get(className);

    if(c!=null)
      return c;

    // use context classloader if set.
    // otherwise, use the current classloader.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    // Falls back to this class's loader when the thread has no context loader; Class.forName with
    // false loads without running static initializers.
    if(cl==null) {
      cl = getClass().getClassLoader();
    }

    if(cl!=null) {
      return Class.forName(className,false,cl);
    } else {
      return Class.forName(className);
    }
  }
}
