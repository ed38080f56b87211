/*
 * Gathers a schema source plus output and compile settings for generating Java types, then acts on
 * them in run(). The schema can be supplied in three ways: an XMLInputStream, a plain InputStream
 * or a URL string.
 */
package weblogic.webservice.tools.build;

import java.io.File;
import java.io.InputStream;

import weblogic.xml.stream.XMLInputStream;

public interface Schema2Java {

    public void setSchemaStream( XMLInputStream schema );

    public void setSchemaStream( InputStream is );

    public void setSchemaURL( String url );

    public void setDestDir( File file );

    public void setPackageName( String pkg );

    public void setPackageBase( String base );

    public void setInitTypeMapping( InputStream init );

    public void setKeepGenerated( boolean b );

    public void setGeneratePublicFields( boolean b );

    public void setDoCompile( boolean b );

    public void setCompiler( String compiler );

    public void setCompilerClasspath( String cp );

    public void setLogger( BuildLogger logger );

    public boolean run() throws WSBuildException;

}
