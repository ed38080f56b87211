package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import weblogic.utils.FileUtils;
import weblogic.utils.jars.VirtualJarFactory;
import weblogic.utils.jars.VirtualJarFile;
import weblogic.webservice.dd.EJBJarIntrospector;
import weblogic.webservice.dd.EJBProcessingException;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.WSPackager;
import weblogic.webservice.util.WebServiceEarFile;
import weblogic.webservice.util.WebServiceJarException;
import weblogic.webservice.util.WebServiceWarFile;

/**
 * Packages a web service into an ear, which may be exploded: builds a temporary working copy, lays
 * out the war and the ear root, saves both back to destDir, then deletes the working copy.
 */
public class WSPackagerImpl implements WSPackager {

    //--------------------------------------------------------------------------------
    // Command line arguments
    //--------------------------------------------------------------------------------

    /**
     * the ear directory where the web service will be packaged.
     * If <code>ddFile</code> is specified, the ear directory
     * to modify. If <code>ddFile</code> is null, the ear directory
     * to modify.
     */
    private File destDir;

    /**
     * If <code>warName</code> ends with ".war". This value is
     * the directory where war files are stored. If <code>warName</code>
     * doesn't end with ".war, this value is the directory name in
     * the exploded ear where all the webservice files are stored.
     * If null, the default warName is web-services.war
     */
    private String warName;

    /**
     * the context URI to the web application. If null, the default
     * value is the war name w/o the ".war".
     */
    private String contextURI;

    /**
     * Additional files to be packaged in the ear file
     */
    private File [] filesToEar;

    /**
     * Additional files to be packaged in the web application.
     */
    private File [] filesToWar;

    /**
     * Additional jar files to be added to the lib directory of
     * the web service package. The contents of the jar files
     * are automatically added to the runtime classpath.
     */
    private File [] utilJars;

    /**
     * An Web Services deployment descriptor file. If null,
     * the web application must already exist in the destination.
     */
    private File ddFile;

    /**
     * An webservice WSDL file for the current web service.
     */
    private File wsdlFile;

    /**
     * A directory for all the codec class files associate with this
     * servicegen ant task item.
     */
    private File codecDir;

    /**
     * The name of classes to be packaged into the web application's
     * classpath. These classes complete the stub package. These
     * classes can be MessageHandler, Codec or SOAP header classes.
     */
    private String[] webAppClasses;

    /**
     * Command line output
     */
    private BuildLogger logger;

    //--------------------------------------------------------------------------------
    // Internal working data
    //--------------------------------------------------------------------------------

    /**
     * The exploded ear information
     */
    WebServiceEarFile earfile;

    /**
     * The exploded WebApp information
     */
    WebServiceWarFile warfile;

    /**
     * Creates a new instance of WSPackagerImpl
     */
    public WSPackagerImpl() {
    }

    public void setDestDir(File destDir) {
        this.destDir = destDir;
    }

    public void setWarName(String warName) {
        this.warName = warName;
    }

    public void setContextURI(String contextURI) {
        this.contextURI = contextURI;
    }

    public void setFilesToEar(File[] filesToEar) {
        this.filesToEar = filesToEar;
    }

    public void setFilesToWar(File[] filesToWar) {
        this.filesToWar = filesToWar;
    }

    public void setUtilJars(File[] utilJars) {
        this.utilJars = utilJars;
    }

    public void setDDFile(File ddFile) {
        this.ddFile = ddFile;
    }

    public void setWsdlFile(File wsdlFile) {
        this.wsdlFile = wsdlFile;
    }

    public void setCodecDir(File codecDir) {
        this.codecDir = codecDir;
    }

    public void setWebAppClasses(String[] webAppClasses) {
        this.webAppClasses = webAppClasses;
    }

    public void setLogger(BuildLogger logger) {
        this.logger = logger;
    }

    public boolean run() throws WSBuildException {
        //----------------------------------------------------------
        // Make sure the arguments make sense
        //----------------------------------------------------------
        validateParameters();

        try {
            // A missing destDir is created as a directory unless its name ends in ".ear". In that
            // case an archive is meant, and it is left for the ear save to write.
            if (!destDir.exists()
                && !".ear".equals(Utils.getSuffix(destDir.getName()))) {
                    destDir.mkdirs();
            }

            //---------------------------------------------------------
            // Construct working webservice ears and wars
            //---------------------------------------------------------
            earfile = new WebServiceEarFile(Utils.getTempDir(),
                        destDir, warName);

            //---------------------------------------------------------
            // Check the operation mode and parameters accordingly.
            //---------------------------------------------------------
            checkMode();

            //---------------------------------------------------------
            // Create the exploded web application
            //---------------------------------------------------------
            warfile = earfile.getWSWar();

            //---------------------------------------------------------
            // Create all package related files under the root of the package
            //---------------------------------------------------------
            makeRootFiles();

            //---------------------------------------------------------
            // Make the web application
            //---------------------------------------------------------
            makeWebApp();

            //---------------------------------------------------------
            // Save the war and the ear
            //---------------------------------------------------------
            warfile.save();
            // The war is saved before the ear, so the ear holds the finished web application.
            earfile.save();

        } catch (IOException e) {
            throw new WSBuildException(e);
        } catch (WebServiceJarException e) {
            if (e.getNested() != null) {
                throw new WSBuildException(e.getNested());
            }
            throw new WSBuildException(e);
        } finally {
            //-------------------------------------------------------------------
            // Remove the working ear directory
            //-------------------------------------------------------------------
            if (earfile != null) {
                try {
                    // Removing the ear's working copy also covers the war inside it. Cleanup
                    // errors are swallowed so they cannot hide the original exception.
                    earfile.remove();
                } catch (IOException e) {}
            }
        }
        return true;
    }

    private void validateParameters() throws WSBuildException {
        //----------------------------------------------------------
        // Make sure the arguments make sense
        //----------------------------------------------------------
        if (logger == null) {
            logger = new DefaultBuildLogger();
        }
        if (destDir == null) {
            throw new weblogic.utils.AssertionError("destDir can't be null");
        }
        // Without a deployment descriptor there is nothing new to write, so the package must
        // already exist in destDir.
        if (ddFile != null) {
            if (!ddFile.exists()) {
                throw new WSBuildException("Web service DDFile " + ddFile + " doesn't exist.");
            }
            if (!ddFile.isFile()) {
                throw new weblogic.utils.AssertionError("Web service DDFile can't be a directory.");
            }
        } else {
            if (!destDir.exists()) {
                throw new weblogic.utils.AssertionError("DestDir must exist if DDFile is not specified");
            }
        }
        if (wsdlFile != null) {
            if (!wsdlFile.exists()) {
                throw new weblogic.utils.AssertionError("Web service WsdlFile doesn't exist.");
            }
            if (!wsdlFile.isFile()) {
                throw new weblogic.utils.AssertionError("Web service WsdlFile can't be a directory.");
            }
        }

        if (warName == null) {
            warName = "web-services.war";
        }
        if (contextURI == null) {
            if (".war".equals(Utils.getSuffix(warName))) {
                // Strips ".war" to get the context. For example, "web-services.war" gives
                // "web-services". A bare ".war" would leave an empty string, so the full name is
                // kept in that case.
                contextURI = warName.substring(0, warName.length()-4);
                if (contextURI.length() == 0) {
                    contextURI = warName;
                }
            } else {
                contextURI = warName;
            }
        }
        if (codecDir != null) {
            if (codecDir.exists()) {
                if (codecDir.isFile()) {
                    throw new weblogic.utils.AssertionError("codecDir can't be a file.");
                }
            } else {
                // A missing codecDir only produces a warning. Setting it to null makes
                // makeWebApp() skip the codec copy.
                logger.logWarning("codecDir doesn't exist! Ignored");
                codecDir = null;
            }
        }

        logger.logVerbose("Finished WSPackager parameter validation");
    }

    /**
     * Runs on the working copy, before getWSWar(). A new web application is allowed only when a DD
     * is supplied. A name without ".war" becomes an exploded directory created here; a ".war" name
     * is left for getWSWar() to create.
     */
    private void checkMode() throws WSBuildException {

        File webapp = new File(earfile.getExploded(), warName);

        if (!webapp.exists()) {
            if (ddFile != null) {
                if (!".war".equals(Utils.getSuffix(warName))) {
                    webapp.mkdirs();
                }
            } else {
                String message = "DDFile is not specified. " + warName
                    + " doesn't exist in " + destDir.getAbsolutePath() + ".";
                // The hint is shown only for the default name, which validateParameters() puts in
                // when no warName was given.
                if ("web-services.war".equals(warName)) {
                    message += " Did you forget to specify warName?";
                }
                throw new WSBuildException(message);
            }
        }
    }

    /**
     * Creates all the package related files in the <i>earfile.getExploded()</i> directory
     */
    private void makeRootFiles() throws IOException {
        //-------------------------------------------------------------------
        // Copy the files to be packaged into the root of the ear file
        //-------------------------------------------------------------------
        Set ejbjarsInTheEar = new HashSet();
        if (filesToEar != null) {
            for (int i = 0 ; i < filesToEar.length; i++) {
                String fileName = filesToEar[i].getName();
                // Files are copied flat into the ear root under their own names, so a later file
                // with the same name overwrites an earlier one. Only the files that open as ejb
                // jars are passed on to the application.xml.
                FileUtils.copy(filesToEar[i],
                        new File(earfile.getExploded(), fileName));
                if (isEJBJar(filesToEar[i])) {
                    ejbjarsInTheEar.add(filesToEar[i]);
                }
            }
        }

        //-------------------------------------------------------------------
        // if an deployment descriptor is provided, change the context URI
        // accordingly.
        //-------------------------------------------------------------------
        if (ddFile != null) {
            // The context URI is applied only when a DD is supplied. An existing web application
            // keeps the context it already has in the ear.
            earfile.setContextURI(contextURI);
        }

        //-------------------------------------------------------------------
        // Generate the application.xml file
        //-------------------------------------------------------------------
        earfile.createAppDescriptor(ejbjarsInTheEar);
    }

    /**
     * Create the exploded web application directory
     */
    private void makeWebApp() throws IOException {
        //----------------------------------------------------------
        // Make sure the classes directory exists
        //----------------------------------------------------------
        File classesDir = warfile.getClassesDir();

        //----------------------------------------------------------
        // Copy the webservice deployment descriptor
        //----------------------------------------------------------
        if (ddFile != null) {
            FileUtils.copy(ddFile, warfile.getWSDDAsFile());
        }

        //----------------------------------------------------------
        // Copy all of the codec classes
        //----------------------------------------------------------
        if (codecDir != null) {
            // Copies the whole codec directory into WEB-INF classes. Files with matching names
            // overwrite the ones already there.
            FileUtils.copy(codecDir, warfile.getClassesDir());
        }

        //----------------------------------------------------------
        // Copy all of the files to webapp.
        //----------------------------------------------------------
        if (filesToWar != null) {
            for (int i = 0 ; i < filesToWar.length; i++) {
                String fileName = filesToWar[i].getName();
                FileUtils.copy(filesToWar[i],
                        new File(warfile.getExploded(), fileName));
            }
        }

        //----------------------------------------------------------
        // Copy all of the webapp classes files
        //----------------------------------------------------------
        if (webAppClasses != null) {
            for (int i = 0; i < webAppClasses.length; i++) {
                // Each named class is written into the classes directory. The order of this loop
                // follows webAppClasses.
                Utils.writeClass(webAppClasses[i], warfile.getClassesDir());
            }
        }

        //----------------------------------------------------------
        // Copy all of the libraries
        //----------------------------------------------------------
        if (utilJars != null) {
            for (int i = 0 ; i < utilJars.length; i++) {
                String fileName = utilJars[i].getName();
                FileUtils.copy(utilJars[i],
                        new File(warfile.getLibDir(), fileName));
            }
        }
    }

    /**
     * A file counts as an ejb jar only if it opens as a jar and EJBJarIntrospector accepts it. Any
     * IO or EJB processing error returns false and is not reported. The jar is always closed.
     */
    private boolean isEJBJar(File jar) {
        VirtualJarFile vjf=null;
        try {
            vjf=VirtualJarFactory.createVirtualJar(jar);
            new EJBJarIntrospector(vjf);
        } catch (IOException ioe) {
            return false;
        } catch (EJBProcessingException epe) {
            return false;
        } finally {
            try {
                if (vjf!=null) vjf.close();
            } catch (IOException ioe){}
        }
        return true;
    }
}
