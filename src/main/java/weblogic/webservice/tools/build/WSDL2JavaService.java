/*
 * Takes a WSDL URL and service name with destination, package, type mapping, descriptor file and
 * component name, plus interface and keep-generated flags; run() executes it.
 */
package weblogic.webservice.tools.build;

import java.io.File;
import java.io.InputStream;

public interface WSDL2JavaService {
    public void setWsdlUrl(String url);
    public void setServiceName(String svcName);
    public void setDestDir(File destDir);
    public void setPackageName(String packageName);
    public void setInitTypeMapping(InputStream ins);
    public void setLogger(BuildLogger logger);
    public boolean run() throws WSBuildException;
    public void setGenerateInterface(boolean b);
    public void setDDFile(File file);
    public void setComponentName(String componentName);
    public void setKeepGenerated(boolean flag);
}
