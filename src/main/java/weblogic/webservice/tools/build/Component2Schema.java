/*
 * Collects inputs for a component-to-schema tool: the component classes, destination directory,
 * package name or base, encoding, an initial type mapping stream, target namespace and compile
 * settings, all used by run().
 */
package weblogic.webservice.tools.build;

import java.io.File;
import java.io.InputStream;

public interface Component2Schema {

  public void setDoCompile( boolean b );

  public void setCompiler( String compiler );

  public void setCompilerClasspath( String cp );

  public void setLogger( BuildLogger logger );

  public void setComponents( Class[] components );

  public void setDestDir( File file );

  public void setPackageName( String pkg );

  public void setPackageBase( String base );

  public void setEncoding( String enc );

  public void setInitTypeMapping( InputStream init );

  public void setKeepGenerated( boolean b );

  public void setTargetNamespace( String targetNamespace );

  public boolean run() throws WSBuildException;

}
