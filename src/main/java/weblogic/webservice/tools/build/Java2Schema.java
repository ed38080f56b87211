/*
 * Collects inputs for mapping Java classes to schema: the classes and optional XML element names,
 * destination directory, package, encoding, initial type mapping, target namespace and compile
 * options, then executes on run(), returning a boolean or throwing WSBuildException.
 */
package weblogic.webservice.tools.build;

import java.io.File;
import java.io.InputStream;

import weblogic.xml.stream.XMLName;

public interface Java2Schema {

  public void setDoCompile( boolean b );

  public void setCompiler( String compiler );

  public void setCompilerClasspath( String cp );

  public void setLogger( BuildLogger logger );

  public void setJavaClassTypes( Class[] classes );

  public void setDestDir( File file );

  public void setPackageName( String pkg );

  public void setPackageBase( String base );

  public void setEncoding( String enc );

  public void setInitTypeMapping( InputStream init );

  public void setKeepGenerated( boolean b );

  public void setTargetNamespace( String targetNamespace );

  public void setXMLElementNames( XMLName[] names );

  public boolean run() throws WSBuildException;

}
