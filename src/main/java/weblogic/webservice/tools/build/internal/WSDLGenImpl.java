/*
 * Generates the WSDL for one web service packaged in an ear file and writes it to a supplied
 * stream. run() checks and defaults the settings, explodes the ear and the chosen war into a
 * temporary working copy, and picks a service from the war's web-services.xml. It then builds a
 * runtime WebService model from that service's components, with the ear's jars on the classpath,
 * and hands the model to the WSDL generator. The endpoint is built from the server URL, the war's
 * context URI and the service URI. All setters must be called before run(): earFile and wsdlStream
 * are required, and the working copies are removed whether or not run() succeeds.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weblogic.management.descriptors.webservice.ComponentsMBean;
import weblogic.management.descriptors.webservice.JavaClassMBean;
import weblogic.management.descriptors.webservice.StatefulJavaClassMBean;
import weblogic.management.descriptors.webservice.StatelessEJBMBean;
import weblogic.management.descriptors.webservice.WebServiceMBean;
import weblogic.management.descriptors.webservice.WebServicesMBean;
import weblogic.webservice.WebService;
import weblogic.webservice.dd.EJBIntrospector;
import weblogic.webservice.dd.EJBJarIntrospector;
import weblogic.webservice.dd.JavaClassIntrospector;
import weblogic.webservice.server.ConfigException;
import weblogic.webservice.server.WebServiceFactory;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.WSDLGen;
import weblogic.webservice.util.WebServiceEarFile;
import weblogic.webservice.util.WebServiceJarException;
import weblogic.webservice.util.WebServiceWarFile;

/**
 * Values resolved during run(), such as serviceName when it was left null, stay in the fields
 * afterwards, so a second run() on the same instance selects the same service.
 */
public class WSDLGenImpl implements WSDLGen {

    // Command line arguments
    private File earFile;
    /**
     * Name of the web application inside the exploded ear; validateParameters sets it to
     * web-services.war when null.
     */
    private String warName;
    private String serviceName;
    /**
     * Base of the generated endpoint; validateParameters makes it end with '/', because
     * generateWSDL appends the context and service URIs directly.
     */
    private String serverURL;
    /**
     * Required target for the generated WSDL; this class writes to it but never closes it.
     */
    private PrintStream wsdlStream;
    private BuildLogger logger;

    // Internal working data
    private WebServiceEarFile workingEar;
    private WebServiceWarFile workingWar;
    /**
     * Runtime model of the selected service; stays null until getWebServiceRuntime succeeds inside
     * run().
     */
    private WebService wsRunTime;
    /**
     * URI of the selected service, copied from the descriptor by getWebServiceMBean; generateWSDL
     * reads it, so it must be set before generateWSDL runs.
     */
    private String serviceURI;

    private static final String DEFAULT_SERVERURL = "http://localhost:7001/";

    public WSDLGenImpl() {
    }

    public void setEarFile(File earFile) {
        this.earFile = earFile;
    }

    public void setWarName(String warName) {
        this.warName = warName;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * After run() this returns the resolved name, including the first service's name when none was
     * set.
     */
    String getServiceName() {
        return this.serviceName;
    }

    public void setWsdlStream(PrintStream wsdlStream) {
        this.wsdlStream = wsdlStream;
    }

    public void setLogger(BuildLogger logger) {
        this.logger = logger;
    }

    /**
     * Returns null if run() has not completed the model-building step.
     */
    public WebService getWebServiceRunTime() {
        return wsRunTime;
    }

    /**
     * Returns true on success; every failure surfaces as a WSBuildException, or an AssertionError
     * for missing required settings.
     */
    public boolean run() throws WSBuildException {
        //----------------------------------------------------------
        // Make sure the arguments make sense
        //----------------------------------------------------------
        validateParameters();

        try {
            //----------------------------------------------------------
            // Copy the files to a working directory
            //----------------------------------------------------------
            workingEar = new WebServiceEarFile(Utils.getTempDir(), earFile, warName);
            // Checks that the war is present in the exploded ear before getWSWar is asked for it,
            // so a wrong warName gives a clear message.
            if (!(new File(workingEar.getExploded(), warName)).exists()) {
                String message = warName + " doesn't exist in "
                    + earFile.getAbsolutePath() + ".";
                // The hint is added only when the default war name was used, which suggests
                // warName was never set.
                if ("web-services.war".equals(warName)) {
                    message += " Did you forget to specify warName?";
                }
                throw new WSBuildException(message);
            }

            workingWar = workingEar.getWSWar();
            //----------------------------------------------------------
            // Load the web service descriptor
            //----------------------------------------------------------
            WebServiceMBean wsdd = getWebServiceMBean();

            //----------------------------------------------------------
            // Create a run time model of the web service
            //----------------------------------------------------------
            wsRunTime = getWebServiceRuntime(wsdd);

            //----------------------------------------------------------
            // Generate WSDL using dump utility
            //----------------------------------------------------------
            generateWSDL(wsRunTime);

        } catch (IOException e) {
            // I/O failures while exploding, reading or writing are wrapped in the build exception.
            throw new WSBuildException(e);
        } catch (WebServiceJarException e) {
            // The nested cause is passed on when present, so the caller sees the underlying error
            // instead of the jar wrapper.
            if (e.getNested() != null) {
                throw new WSBuildException(e.getNested());
            }
            throw new WSBuildException(e);
        } finally {
            //-------------------------------------------------------------------
            // Remove the working ear directory
            //-------------------------------------------------------------------
            if (workingWar != null) {
                // Failures while removing the working copies are ignored, so they neither hide an
                // exception already in flight nor turn a successful run into a failure; the war is
                // removed before the ear that contains it.
                try {
                    workingWar.remove();
                } catch (IOException e) {
                }
            }
            if (workingEar != null) {
                try {
                    workingEar.remove();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Fills in defaults (logger, warName, serverURL) and rejects missing required inputs; it runs
     * first because later steps log through the logger and rely on these defaults.
     */
    private void validateParameters() {
        //----------------------------------------------------------
        // Make sure the arguments make sense
        //----------------------------------------------------------
        if (logger == null) {
            logger = new DefaultBuildLogger();
        }
        if (earFile == null) {
            throw new AssertionError("earFile can't be null");
        }
        if (!earFile.exists()) {
            throw new AssertionError("Web service earFile doesn't exist.");
        }
        if (wsdlStream == null) {
            throw new AssertionError("wsdlStream can't be null");
        }

        if (warName == null) {
            warName = "web-services.war";
        }

        if (serverURL != null) {
            try {
                // The URL is parsed only to warn; an unparsable value is still used as the
                // endpoint base.
                URL url = new URL(serverURL);
            } catch (MalformedURLException e) {
                logger.logWarning("Endpoint " + serverURL
                        + " is not a valid URL.");
            }
            if (!serverURL.endsWith("/")) {
                serverURL = serverURL + "/";
            }
        } else {
            serverURL = DEFAULT_SERVERURL;
        }

        logger.logVerbose("Finished WSDLGen parameter validation");
    }


    /**
     * Loads the web service deployment descriptor and returns the selected
     * web service.
     * @return the selected web service to package.
     */
    private WebServiceMBean getWebServiceMBean() throws WSBuildException, WebServiceJarException, IOException {
        // A war without a web-services.xml cannot describe any service, so the build stops here.
        WebServicesMBean wsdd = workingWar.getWSDD();
        if (wsdd == null) {
            throw new WSBuildException(
                    "Can not find a web-services.xml"
                    + " file in webapp \"" + warName
                    + "\" of the ear \"" + earFile.getAbsolutePath() + "\".");
        }

        WebServiceMBean[] webServices = wsdd.getWebServices();
        if (webServices == null || webServices.length == 0) {
            throw new WSBuildException(
                    "Can not find any service in the "+
                    "Web Service deployment descriptor");
        }

        // With no serviceName, the first service in the descriptor is chosen; for services A and
        // B, A is used and serviceName becomes "A".
        if (serviceName == null) {
            serviceName = webServices[0].getWebServiceName();
            serviceURI = webServices[0].getURI();
            return webServices[0];
        }

        for(int i = 0; i < webServices.length; i++) {
            // Names are matched exactly and case-sensitively; if two services share a name, the
            // first one wins.
            if (serviceName.equals(webServices[i].getWebServiceName())) {
                serviceName = webServices[i].getWebServiceName();
                serviceURI = webServices[i].getURI();
                return webServices[i];
            }
        }
        throw new WSBuildException("Can not find service \""+serviceName+"\" "+
            "in the Web Service deployment descriptor.");
    }

    /**
     * Creates a WebService run time object from a WebService Deployment Descriptor
     */
    private WebService getWebServiceRuntime(WebServiceMBean wsMBean) throws WSBuildException, IOException {

        Map componentMap = null;

        //----------------------------------------------------------
        // Setup the classpath of all the jars * classes directory of the ear
        //----------------------------------------------------------
        Utils.addEarToClasspath(workingEar);

        try {
            //----------------------------------------------------------
            // Load the components (i.e. ejb introspectors, java class
            // instances, etc)
            //----------------------------------------------------------
            componentMap = getComponentMap(wsMBean);

            WebServiceFactory wsf = new WebServiceFactory();
            // The factory resolves each component the descriptor refers to through componentMap,
            // keyed by component name.
            return wsf.createFromMBean(wsMBean, componentMap);

        } catch (ConfigException ce) {
            throw new WSBuildException(ce);
        } finally {
            Utils.popClassLoader();
        }
    }

    /**
     * Goes through the components declared in the dd and creates a map of ejb introspectors
     * and java class introspectors, keyed by component name.
     */
    private Map getComponentMap(WebServiceMBean details) throws WSBuildException {

        // Entries are added in the order stateless EJBs, Java classes, then stateful Java classes;
        // because a HashMap put replaces the value for an existing key, a later component with a
        // duplicate name overwrites an earlier one.
        Map componentMap = new HashMap();
        Class clazz;

        ComponentsMBean cmds = details.getComponents();
        // A service that declares no components yields an empty map.
        if (cmds == null) {
            return componentMap;
        }

        //----------------------------------------------------------
        // Load all the EJBs
        //----------------------------------------------------------
        StatelessEJBMBean[] beans = cmds.getStatelessEJBs();
        if (beans != null) {
            Map ejbjars = workingEar.getEJBJars();

            for (int i = 0; i < beans.length; i++) {
                String componentName = beans[i].getComponentName();
                // The jndi-name and ejb-link values are reduced to their path strings, or null
                // when absent.
                String jndiName = beans[i].getJNDIName() == null ? null : beans[i].getJNDIName().getPath();
                String ejbLink = beans[i].getEJBLink() == null ? null : beans[i].getEJBLink().getPath();

                // An ejb-link takes precedence; the jndi-name is used only when no link is given.
                if (ejbLink == null) {
                    if (jndiName != null) {
                        boolean done=false;

                        // Searches every ejb jar of the ear in the map's iteration order and takes
                        // the first bean with that JNDI name.
                        for (Iterator iter = ejbjars.values().iterator(); iter.hasNext(); ) {
                            EJBJarIntrospector eji = (EJBJarIntrospector)iter.next();
                            EJBIntrospector result = eji.getEJBByJNDIName(jndiName);
                            if (result!=null) {
                                componentMap.put(componentName, result);
                                done=true;
                                break;
                            }
                        }

                        if (!done) {
                            throw new WSBuildException("Can not find ejb a with JNDIName \"" + jndiName + "\".");
                        }
                    } else {
                        // A bean with neither a jndi-name nor an ejb-link cannot be located.
                        String reason = "EJB Component " + componentName + " does not specify a jndi-name or ejb-link";
                        throw new WSBuildException(reason);
                    }
                } else {
                    // Splits on the last '#'. For example, "ejbs/my.jar#Calc" gives the jar
                    // "ejbs/my.jar" and the ejb "Calc". A link with no '#' names no jar.
                    if (ejbLink.lastIndexOf('#') < 0) {
                        throw new WSBuildException("The ejb-link \"" + ejbLink + "\" of EJB Component "
                                + componentName + " does not name its ejb jar (jar#ejbName)");
                    }
                    String ejbJarName = ejbLink.substring(0, ejbLink.lastIndexOf('#'));
                    String ejbName = ejbLink.substring(ejbLink.lastIndexOf('#') + 1, ejbLink.length());

                    // The jar part of the link must equal a key of the ear's ejb jar map exactly,
                    // for example "ejbs/my.jar".
                    EJBJarIntrospector eji = (EJBJarIntrospector) ejbjars.get(ejbJarName);
                    if (eji == null) {
                        String reason = "Could not find ejbjar for component " + componentName + " in ear";
                        throw new WSBuildException(reason);
                    }
                    EJBIntrospector ei = eji.getEJBByEJBName(ejbName);
                    if (ei == null) {
                        String reason = "Could not find ejb " + ejbName + " in ejb-jar " + ejbJarName;
                        throw new WSBuildException(reason);
                    }
                    componentMap.put(componentName, ei);
                }
            }
        }

        //----------------------------------------------------------
        // Load all the JavaClass components
        //----------------------------------------------------------
        JavaClassMBean[] jcbeans = cmds.getJavaClassComponents();
        // Classes are loaded while the ear class loader pushed by getWebServiceRuntime is still
        // active, so classes inside the ear resolve.
        for (int i = 0; i < jcbeans.length; i++) {
            try {
                clazz = Utils.loadClass(jcbeans[i].getClassName());
            } catch (ClassNotFoundException cnfe) {
                throw new WSBuildException(cnfe);
            }
            // Each Java class component is represented by an introspector over its loaded class.
            componentMap.put(jcbeans[i].getComponentName(), new JavaClassIntrospector(clazz));
        }

        //----------------------------------------------------------
        // Load all the StatefulJavaClass components
        //----------------------------------------------------------
        StatefulJavaClassMBean[] sbeans = cmds.getStatefulJavaClassComponents();
        // Stateful components are wrapped in the same introspector type as plain Java class
        // components.
        for (int i = 0; i < sbeans.length; i++) {
            try {
                clazz = Utils.loadClass(sbeans[i].getClassName());
            } catch (ClassNotFoundException cnfe) {
                throw new WSBuildException(cnfe);
            }
            componentMap.put(sbeans[i].getComponentName(), new JavaClassIntrospector(clazz));
        }

        return componentMap;
    }

    private void generateWSDL(WebService wsRunTime) throws IOException {
        String uri = workingEar.getContextURI();
        // Slashes are normalised so the joined parts have exactly one separator: the leading slash
        // is dropped and a trailing slash is added.
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        if (!uri.endsWith("/")) {
            uri += "/";
        }

        // The field itself is updated, so serviceURI keeps its stripped form after this call.
        if (serviceURI.startsWith("/")) {
            serviceURI = serviceURI.substring(1);
        }

        weblogic.webservice.tools.wsdlgen.WSDLGen wsdlGen =
            new weblogic.webservice.tools.wsdlgen.WSDLGen(wsdlStream);
        wsdlGen.setDefaultEndpoint(serverURL + uri + serviceURI);
        // Walks the runtime model and writes the WSDL to wsdlStream.
        wsdlGen.visit(wsRunTime);
    }
}
