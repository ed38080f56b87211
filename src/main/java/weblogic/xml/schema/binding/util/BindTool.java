package weblogic.xml.schema.binding.util;

import java.io.File;

import weblogic.utils.BadOptionException;
import weblogic.utils.compiler.CompilerInvoker;
import weblogic.utils.compiler.Tool;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.BindingConfigurationBase;

/**
 * intended as a base class for stand-alone executable binding tools.
 * 
 */
public abstract class BindTool extends Tool {

  //--------------------------------------------------------------------------//
  // instance members                                                         //
  //--------------------------------------------------------------------------//

  /** debug flag */
  private static final boolean DEBUG = true;

  /** verbose flag */
  private static final boolean VERBOSE = true;
  
  /** where to send the output */
  protected File outputDir;

  /**
   * opt settable boolean, "-gen_serials", governs whether serialization
   * and deserialization code will be generated.
   */
  private static final String SERIALS_OPT = "gen_serials";


  //--------------------------------------------------------------------------//
  // constructor and initialization                                           // 
  //--------------------------------------------------------------------------//

  /** 
   * @see weblogic.utils.compiler.Tool#Tool(String[])
   */
  protected BindTool( String[] args ) {
    super( args );
  }
  
  /**
   * @see weblogic.utils.compiler.Tool#prepare
   */
  public void prepare()
  {
    // Registered before CompilerInvoker adds the javac options, so this flag shows up first in the
    // tool's option set.
    this.opts.addFlag( SERIALS_OPT, "generate (de)serializers?" );

    // we're really using the javac compiler, so add its opts to ours
    CompilerInvoker compiler = new CompilerInvoker( this.opts );

    // lets hide some of those ugly javac opts that are really just noise
    this.opts.markPrivate( "commentary" );
    this.opts.markPrivate( "compilerclass" );
    this.opts.markPrivate( "O" );
    this.opts.markPrivate( "normi" );
    this.opts.markPrivate( "J" );

    // if there's one thing worse than ugly javac opts, its javac warnings
    try {
      // Failing to set "nowarn" means the option was not registered by CompilerInvoker, which is
      // treated as an internal error and not a user mistake.
      this.opts.setFlag( "nowarn", true );
    } catch( BadOptionException e ) {
      throw new weblogic.utils.AssertionError( e );
    }
  }


  //--------------------------------------------------------------------------//
  // instance methods                                                         // 
  //--------------------------------------------------------------------------//

    /**
     * create default BindingConfiguration and then tweak its values based
     * on tool opts.
     */ 
    protected BindingConfiguration createConfigFromOpts() {
      // Each call returns a fresh configuration, so subclasses that adjust it further do not
      // affect later calls.
      BindingConfiguration config = new BindingConfigurationBase();

      // set the output directory from global "-d" flag
      String targetDir = this.opts.getOption( "d" );
      if( targetDir != null ) {
        File targetDirFile = new File( targetDir );
        if( targetDirFile.exists() && targetDirFile.isDirectory() ) {
          config.setBeanOutputDirectory( targetDir );
        }
        else {
          System.out.println( "invalid target directory: " + targetDir );
          // Ends the run with a usage message when "-d" names something that is missing or not a
          // directory; an absent "-d" keeps the default output directory.
          this.opts.usageAndExit( this.getClass().getName() );
        }
      }

      // Applied only when the flag was given, so without "-gen_serials" the default from
      // BindingConfigurationBase stays in effect.
      if( this.opts.hasOption( SERIALS_OPT ) ) {
        config.setAutoCreateSerials( this.opts.getBooleanOption( SERIALS_OPT ) );
      }

      return config;
    }
}
