/*
 * Configures Java generation from a WSDL URL with destination directory, package naming, initial
 * type mapping, public-field and compile options; run() performs it and returns a boolean or
 * throws WSBuildException.
 */
package weblogic.webservice.tools.build;

import java.io.File;
import java.io.InputStream;

public interface WSDL2Java {

    public void setWsdlUrl(String url);

    public void setDestDir(File file);

    public void setPackageName(String pkg);

    public void setPackageBase(String base);

    public void setInitTypeMapping(InputStream init);

    public void setKeepGenerated(boolean b);

    public void setGeneratePublicFields(boolean b);

    public void setDoCompile(boolean b);

    public void setCompiler(String compiler);

    public void setCompilerClasspath(String cp);

    public void setLogger(BuildLogger logger);

    public boolean run() throws WSBuildException;

}
