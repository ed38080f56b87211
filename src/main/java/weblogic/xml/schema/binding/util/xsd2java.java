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
import weblogic.xml.babel.stream.XMLInputStreamFactoryImpl;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.babel.stream.XMLWriter;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.internal.TypeMappingBuilderBase;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * this command line tool generates binding classes for xml schema files.
 *
 */
public class xsd2java extends BindTool {

  //--------------------------------------------------------------------------//
  // instance members                                                         //
  //--------------------------------------------------------------------------//

  /** debug flag */
  private static final boolean DEBUG = false;

  /** verbose flag */
  private static final boolean VERBOSE = true;
  
  /** where to send the output */
  private File outputDir;

  //--------------------------------------------------------------------------//
  // constructor and initialization                                           // 
  //--------------------------------------------------------------------------//

  /** 
   * @see weblogic.utils.compiler.Tool#Tool(String[])
   */
  protected xsd2java( String[] args ) {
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

    this.opts.setUsageArgs("<schema1.xsd> <schema2.xsd> <...>");
  }


  /**
   * Actually run the compiler.
   */
  public void runBody()
      throws ToolFailureException
  {

    //----- first, get all the schema files passed to us for processing.

    String[] fileNames = this.opts.args();
    List files = new ArrayList( fileNames.length );
    for( int i = 0; i < fileNames.length; i++ ) {
      File file = new File( fileNames[ i ] );
      // Only existing regular files are kept; directories and missing paths are reported and
      // skipped.
      if( file.isFile() && file.exists() ) {
        files.add( file );
      } else {
        System.err.println( "Failed to read " + file );
      }
    }

    // The run ends here unless at least one schema file was accepted.
    if( files.isEmpty() ) {
      System.out.println( "No valid schema files found." );
      this.opts.usageAndExit( this.getClass().getName() );
    }

    try {

      //----- get everything set up.

      XMLInputStreamFactory factory = new XMLInputStreamFactoryImpl();

      BindingConfiguration config = this.createConfigFromOpts();

      TypeMappingBuilderBase mapper = new XSDTypeMappingBuilder();
      mapper.setBindingConfiguration( config );

      mapper.setOpts( this.opts );

      //----- let the impl process all the schema files first.

      File schemaFile;
      for( Iterator iter = files.iterator(); iter.hasNext(); ) {
        schemaFile = (File) iter.next();
        // One input stream is opened per schema file and is not closed here.
        XMLInputStream  in = factory.newInputStream( schemaFile );
        // The canonical file URL serves as the schema's location, so relative and absolute
        // spellings of one file give the same string.
        mapper.processSchemas( in, schemaFile.getCanonicalFile().toURL().toString() );
      }

      //----- now take action. fill the mappings. this causes the
      //      bindings to actually be built.

      mapper.fillMappings();

    } catch( Exception e ) {
      // log the failure and note an error exit.
      XMLLogger.logStackTrace( "xsd2java exception", e );
      throw new ToolFailureException( "ERROR: "+e );
    }

  }

  /**
   * Write out all schemas known by this mapping builder.
   */
  private void writeSchemas( TypeMappingBuilder mapper, BindingConfiguration config ) 
    throws IOException, XMLStreamException, BindingException {

    // get default name for output schema file
    String stdOutDefName = 
      "schemas.xsd";
    String stdOutOpt = this.opts.getOption( "schema", stdOutDefName );
    // Unlike java2xsd, the "-schema" value here resolves against the output directory, e.g. "-d
    // out -schema a.xsd" gives out/a.xsd.
    File   schemaDefinitionFile = new File( config.getBeanOutputDirectory(), stdOutOpt );

    // punt if file already exists
    if( schemaDefinitionFile.exists() ) {
      System.out.println( "output schema file " + schemaDefinitionFile + " already exists!" );
      // An existing file makes the run end with usage, so output is never overwritten.
      this.opts.usageAndExit( this.getClass().getName() );
    }

    Writer writer = new FileWriter( schemaDefinitionFile );
    XMLWriter w = XMLDataWriter.getDebugWriter(writer);

        XMLOutputStream stream = new XMLOutputStreamBase(w);
        // No wrapping element is added, so with more than one generated schema the output has
        // several top-level elements.
        mapper.writeGeneratedSchemas( stream );

    stream.flush();
    writer.close();

    System.out.println( "wrote schema to " + schemaDefinitionFile );
  }

  public static void main( String[] args ) throws Exception {
    Tool compilerTool = new xsd2java( args );
    compilerTool.run();
  }
}
