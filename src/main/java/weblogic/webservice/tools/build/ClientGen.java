/*
 * Collects the settings for a client-generation tool: a WSDL URL, an EAR file and web-application
 * name, the client JAR, client and type package names, type mapping file, port interfaces,
 * method-naming choices and compiler options. Callers set these before invoking run().
 */
package weblogic.webservice.tools.build;

import java.io.File;

public interface ClientGen {

  public void setWsdlUrl( String url );

  public void setEarFile(File ear);
  public void setWarName(String warName);

  public void setClientJar( File jar );

  public void setClientPackageName( String pkg );

  public void setTypePackageBase( String pkg );

  public void setTypePackageName( String pkg );

  public void setServiceName( String name );

  public void setTypeMappingFile( File file );

  public void setAutotype( boolean b );

  public void setUseServerTypes( boolean b );

  public void setSaveWSDL( boolean b );

  public void setPortInterfaces( String[] ports );

  public void setUseLowerCaseMethodNames( boolean b );

  public void setUsePortNameAsMethodName( boolean b );

  public void setKeepGenerated( boolean b );

  public void setDefaultendpoint(String s);

  public void setDoCompile( boolean b );

  public void setCompiler( String compiler );

  public void setCompilerClasspath( String cp );

  public void setLogger( BuildLogger logger );

  public void setGenerateAsyncMethods(boolean b);

  public void setOnlyConvenienceMethod(boolean b);
  
  public void setGeneratePublicFields(boolean b);

  /**
   * Runs with the options set beforehand and returns a boolean; failures can also surface as
   * WSBuildException.
   */
  public boolean run() throws WSBuildException;

}
