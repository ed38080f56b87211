/*
 * Collects packaging inputs: destination directory, WAR name, context URI, files for the EAR and
 * WAR, utility JARs, descriptor, WSDL file, codec directory and web-app class names; run()
 * performs the packaging.
 */
package weblogic.webservice.tools.build;

import java.io.File;

public interface WSPackager {
    public void setDestDir(File destDir);
    public void setWarName(String warname);
    public void setContextURI(String contextURI);
    public void setFilesToEar(File[] jarFiles);
    public void setFilesToWar(File[] filesToWar);
    public void setUtilJars(File[] utilJars);
    public void setDDFile(File ddfile);
    public void setWsdlFile(File wsdl);
    public void setCodecDir(File codecdir);
    public void setWebAppClasses(String[] webAppClasses) ;
    public void setLogger(BuildLogger logger);
    public boolean run() throws WSBuildException;
}
