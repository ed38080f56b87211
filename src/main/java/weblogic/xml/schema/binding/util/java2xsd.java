package weblogic.xml.schema.binding.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.utils.compiler.Tool;
import weblogic.utils.compiler.ToolFailureException;
import weblogic.xml.XMLLogger;
import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.babel.stream.XMLWriter;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.internal.TypeMappingBuilderBase;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * this tool generates source xml schema for the listed java classes.
 *
 */
public class java2xsd extends BindTool {

  //--------------------------------------------------------------------------//
  // instance members                                                         //
  //--------------------------------------------------------------------------//

  /** debug flag */
  private static final boolean DEBUG = false;

  /** verbose flag */
  private static final boolean VERBOSE = true;
  
  /** opt settable boolean, governing inclusion of anno attributes */
  private static final String ANNOTATIONS_OPT = "annotations";

  /** opt naming the output schema file */
  private static final String SCHEMA_OPT = "schema";

  /** where to send the output */
  private File outputDir;

  //--------------------------------------------------------------------------//
  // constructor and initialization                                           // 
  //--------------------------------------------------------------------------//

  /** 
   * @see weblogic.utils.compiler.Tool#Tool(String[])
   */
  protected java2xsd( String[] args ) {
    super( args );
  }
  
  //--------------------------------------------------------------------------//
  // instance methods                                                         // 
  //--------------------------------------------------------------------------//

  /**
   * @see weblogic.utils.compiler.Tool#prepare
   */
  public void prepare()
  {
    super.prepare();

    this.opts.setUsageArgs("<java class> <java class> <...>");

        // destination for generated java2xsd
        this.opts.addOption(
          SCHEMA_OPT, "file",
          "The output file which will contain all generated schemas.");

        this.opts.addFlag(
          ANNOTATIONS_OPT, "include annotations in generated schemas?" );
  }

  /**
   * fill generation config options from the provided tool opts
   */
   private void fillConfigFromOpts( BindingConfiguration config ) {

    if( this.opts.hasOption( ANNOTATIONS_OPT ) ) {
      config.setIncludeAnnotationAttributes( 
        this.opts.getBooleanOption( ANNOTATIONS_OPT ) );
    }
  }

  /**
   * Actually run the java2xsd 
   */
  public void runBody()
      throws ToolFailureException
  {

    //----- first, get the java classes which have been passed to us for processing.

    String[] classNames = this.opts.args();
    List classes = new ArrayList( classNames.length );
    for( int i = 0; i < classNames.length; i++ ) {
      try {
        // Classes are resolved through Class.forName, so they must be on the tool's own classpath;
        // a name that fails is reported and skipped instead of stopping the run.
        Class clz = Class.forName( classNames[ i ] );
        classes.add( clz );
      } catch( Exception e ) {
        System.err.println( "Failed to load class " + classNames[ i ] + ": " + e );
      }
    }

    // Continues only when at least one class loaded, which makes the later isEmpty check before
    // writeSchemas always true.
    if( classes.isEmpty() ) {
      System.out.println( "No valid classes found." );
      this.opts.usageAndExit( this.getClass().getName() );
    }

    try {

      //----- get everything set up.

      BindingConfiguration config = this.createConfigFromOpts();

      // Runs after createConfigFromOpts so the annotations flag is layered over the shared "-d"
      // and serials settings.
      fillConfigFromOpts( config );

      TypeMappingBuilderBase mapper = new XSDTypeMappingBuilder(); 
      mapper.setBindingConfiguration( config );
      mapper.setOpts( this.opts );

      //----- let the impl collect and map all the relevant java first.

      Class clz;
      // Every class is added before fillMappings, so the bindings are built once the full set is
      // known.
      for( Iterator iter = classes.iterator(); iter.hasNext(); ) {
        clz = (Class) iter.next();
        mapper.addMapping( clz );
      }

      //----- now take action. first, fill the mappings. this causes the
      //      bindings to actually be built.

      mapper.fillMappings();

      //----- and finally, write out the schema for the java classes passed in.

      if( !classes.isEmpty() ) {
        this.writeSchemas( mapper, config );
      }

    } catch( Exception e ) {
      // log the failure and note an error exit.
      XMLLogger.logStackTrace( "java2xsd exception", e );
      // Any failure during setup, mapping or writing is logged with its stack trace and turned
      // into a tool failure, giving a single error exit.
      throw new ToolFailureException( "ERROR: "+e );
    }

  }

  /**
   * Write out all the schemas known by this mapping builder.
   */
  private void writeSchemas( TypeMappingBuilder mapper, BindingConfiguration config ) 
    throws IOException, XMLStreamException, BindingException {

    // get default name for output schema file
    File stdOutDefaultTarget = new File( 
                                  config.getBeanOutputDirectory(), "schemas.xsd" );
    // "-schema" is taken as a complete path; only the default lands in the output directory, e.g.
    // "-d out" gives out/schemas.xsd.
    String stdOutOpt = this.opts.getOption( SCHEMA_OPT, stdOutDefaultTarget.getPath() );
    File   schemaDefinitionFile = new File( stdOutOpt );

    // punt if file already exists
    if( schemaDefinitionFile.exists() ) {
      System.out.println( "output schema file " + schemaDefinitionFile + " already exists!" );
      // An existing output file is never overwritten; the run ends with usage instead.
      this.opts.usageAndExit( this.getClass().getName() );
    }

    // The writer is closed on every path; if schema writing throws, the exception reaches
    // runBody after the close.
    Writer writer = new FileWriter( schemaDefinitionFile );
    XMLWriter w = XMLDataWriter.getDebugWriter(writer);

      try {
        XMLOutputStream stream = new XMLOutputStreamBase(w);
        // All generated schemas are wrapped in a single "types" element, so the file has one root
        // even when several schemas are written.
        XMLName tag = ElementFactory.createXMLName("types");
        stream.add( ElementFactory.createStartElement(tag) );
        mapper.writeGeneratedSchemas( stream );
        stream.add( ElementFactory.createEndElement(tag) );
        stream.flush();
      } finally {
        writer.close();
      }

    System.out.println( "wrote schema to " + schemaDefinitionFile );
  }

  public static void main( String[] args ) throws Exception {
    // run() drives prepare and then runBody on the options parsed from args.
    Tool compilerTool = new java2xsd( args );
    compilerTool.run();
  }

}
