package weblogic.webservice.tools.build.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.WebServiceFactory;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.ClientGen;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.stubgen.ServiceGen;
import weblogic.webservice.tools.wsdlp.DefinitionFactory;
import weblogic.webservice.util.WebServiceClientJarFile;
import weblogic.webservice.util.WebServiceEarFile;
import weblogic.webservice.util.WebServiceJarException;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.xmlnode.XMLNode;

public class ClientGenImpl implements ClientGen {
    /**
     * Read once when the class loads; later changes to the property are ignored. A null value
     * falls back to UTF-8 in saveWsdl.
     */
    private static final String charset =
            System.getProperty("weblogic.webservice.i18n.charset");

    private String wsdlUrl;


    private File earFile;


    private String warName;


    private String serviceName;


    private File clientJar;


    private String clientPackageName;


    private String typePackageBase;


    private String typePackageName;


    private boolean autotype = true;


    private File typeMappingFile;


    private boolean useServerTypes = false;


    private boolean saveWSDL = true;


    private String[] portInterfaces;


    private boolean useLowerCaseMethodNames = true;


    private boolean usePortNameAsMethodName = false;


    private boolean keepGenerated = false;


    private String compiler;


    private String compilerClasspath;


    private BuildLogger logger;


    private boolean generateAsyncMethods = false;
    private boolean generatePublicFields = false;
    private boolean onlyConvenienceMethod = false;

    private String defaultEndpoint;


    /**
     * Set by saveWsdl, then read when building the type mapping and the runtime, and finally
     * renamed or deleted.
     */
    private File savedWSDL;


    private WebServiceClientJarFile workingJar;


    private WebService wsRunTime;

    private boolean j2me = false;

    public void setOnlyConvenienceMethod(boolean b) {
        onlyConvenienceMethod = b;
    }


    /**
     * Sets the wsdlUrl (the URL of the WSDL to generate client stubs for)
     *
     * @param wsdlUrl
     */
    public void setWsdlUrl(String wsdlUrl) {
        this.wsdlUrl = wsdlUrl;
    }


    /**
     * Sets the earFile (the EAR to generate client stubs from) to the given
     * File object.
     *
     * @param earFile
     */
    public void setEarFile(File earFile) {
        this.earFile = earFile;
    }


    /**
     * Sets the warName (the name of the war in the ear from which to generate
     * stubs) to the given String object.
     *
     * @param warName
     */
    public void setWarName(String warName) {
        this.warName = warName;
    }


    /**
     * Sets the clientJar (the jar to generate the stubs into) to the given File
     * object.
     *
     * @param clientJar
     */
    public void setClientJar(File clientJar) {
        this.clientJar = clientJar;
    }


    /**
     * Sets the clientPackageName (the package name to use for stubs in the
     * client jar) to the given String object.  This parameter is required.
     *
     * @param clientPackageName
     */
    public void setClientPackageName(String clientPackageName) {
        this.clientPackageName = clientPackageName;
    }


    /**
     * Sets the typePackageBase (the base package to use for complex types) to
     * the given String object.
     *
     * @param typePackageBase
     */
    public void setTypePackageBase(String typePackageBase) {
        this.typePackageBase = typePackageBase;
    }


    /**
     * Sets the typePackageName (the package to use for complex types).
     *
     * @param typePackageName
     */
    public void setTypePackageName(String typePackageName) {
        this.typePackageName = typePackageName;
    }


    /**
     * Sets the serviceName (when you have multiple services in the EAR, you can
     * specify which one to generate client stubs for) to the given String
     * object.
     *
     * @param serviceName
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    /**
     * Sets the typeMappingFile to the given File object.
     *
     * @param typeMappingFile the type mapping file
     */
    public void setTypeMappingFile(File typeMappingFile) {
        this.typeMappingFile = typeMappingFile;
    }


    /**
     * Sets the autotype (a boolean flag indicating whether types are generated
     * automatically or if a type mapping file should be used) to true or false.
     * The default is to auto-generate types.
     *
     * @param autotype
     */
    public void setAutotype(boolean autotype) {
        this.autotype = autotype;
    }


    /**
     * Sets the useServerTypes (a boolean flag indicating whether to use the
     * complex types used on server, must use with ear) to the given value.
     *
     * @param useServerTypes
     */
    public void setUseServerTypes(boolean useServerTypes) {
        this.useServerTypes = useServerTypes;
    }


    /**
     * Sets whether the wsdl file is kept in the client jar.
     *
     * @param saveWSDL
     */
    public void setSaveWSDL(boolean saveWSDL) {
        this.saveWSDL = saveWSDL;
    }


    /**
     * If set to true, will trigger generation of the XXXAsync methods
     *
     * @param generateAsyncMethods
     */
    public void setGenerateAsyncMethods(boolean generateAsyncMethods) {
        this.generateAsyncMethods = generateAsyncMethods;
    }

    public void setGeneratePublicFields(boolean generatePublicFields) {
        this.generatePublicFields = generatePublicFields;
    }


    /**
     * Sets the portInterfaces (the interface to use for a generated port)
     *
     * @param portInterfaces
     */
    public void setPortInterfaces(String[] portInterfaces) {
        this.portInterfaces = portInterfaces;
    }


    /**
     * Sets the useLowerCaseMethodNames
     *
     * @param useLowerCaseMethodNames
     */
    public void setUseLowerCaseMethodNames(boolean useLowerCaseMethodNames) {
        this.useLowerCaseMethodNames = useLowerCaseMethodNames;
    }


    /**
     * Sets the usePortNameAsMethodName
     *
     * @param usePortNameAsMethodName
     */
    public void setUsePortNameAsMethodName(boolean usePortNameAsMethodName) {
        this.usePortNameAsMethodName = usePortNameAsMethodName;
    }


    /**
     * Sets the keepGenerated
     *
     * @param keepGenerated
     */
    public void setKeepGenerated(boolean keepGenerated) {
        this.keepGenerated = keepGenerated;
    }


    public void setDefaultendpoint(String defaultEndpoint) {
        this.defaultEndpoint = defaultEndpoint;
    }


    /**
     * No-op
     *
     * @param doCompile
     */
    public void setDoCompile(boolean doCompile) {
    }


    /**
     * The compiler to use
     *
     * @param compiler
     */
    public void setCompiler(String compiler) {
        this.compiler = compiler;
    }


    /**
     * The classpath to use for compiling the generated code
     *
     * @param compilerClasspath
     */
    public void setCompilerClasspath(String compilerClasspath) {
        this.compilerClasspath = compilerClasspath;
    }


    /**
     * The logger to use for info, warn, and errors.
     *
     * @param logger
     */
    public void setLogger(BuildLogger logger) {
        this.logger = logger;
    }

    public void setJ2ME(boolean j2me) {
        this.j2me = j2me;
    }

    /**
     * Runs clientgen and returns whether it succeeded or not.
     *
     * @return true if the ClientGen succeeded
     *
     * @throws WSBuildException
     */
    public boolean run()
            throws WSBuildException {
        validateParameters();
        try {
            // A clientJar that does not exist and does not end in ".jar" is treated as an output
            // directory and created.
            if (!clientJar.exists() &&
                    !".jar".equals(Utils.getSuffix(clientJar.getName()))) {
                clientJar.mkdirs();
            }

            // All output is staged in a temp-dir copy and written to clientJar only by save().
            // remove() runs on success and failure, and its IOException is ignored so it cannot
            // replace the original exception.
            workingJar = new WebServiceClientJarFile(Utils.getTempDir(),
                    clientJar);
            if (wsdlUrl != null) {
                logger.logVerbose("Starting ClientGen for wsdl " + wsdlUrl);
                doClientGenFromWsdl();
            } else {
                logger.logVerbose("Starting ClientGen for ear " + earFile);
                // The default war name applies only to the EAR path.
                warName = (warName == null ? "web-services.war" : warName);
                doClientGenFromEAR();
            }
            workingJar.save();
        } catch (IOException ioe) {
            throw new WSBuildException(ioe);
        } catch (BindingException be) {
            throw new WSBuildException(be);
        } catch (WebServiceJarException wjex) {
            // The nested cause is unwrapped so the WSBuildException carries the underlying error
            // rather than the jar wrapper.
            if (wjex.getNested() != null) {
                throw new WSBuildException(wjex.getNested());
            } else {
                throw new WSBuildException(wjex);
            }
        } finally {
            try {
                if (workingJar != null) workingJar.remove();
            } catch (IOException ioe1) {
            }
        }
        // This always returns true; every failure surfaces as an exception instead.
        return true;
    }


    /**
     * Fills in a default logger and compiler classpath so later steps need no null checks.
     * Failures are thrown as weblogic.utils.AssertionError, not WSBuildException. When both
     * wsdlUrl and earFile are set, run uses wsdlUrl.
     */
    private void validateParameters() {
        if (logger == null) {
            logger = new DefaultBuildLogger();
        }

        if (wsdlUrl == null && earFile == null) {
            throw new weblogic.utils.AssertionError("Please set either wsdlUrl or earFile.");
        }
        if (clientJar == null) {
            throw new weblogic.utils.AssertionError("ClientJar can't be null.");
        }
        if (clientPackageName == null) {
            throw new weblogic.utils.AssertionError(
                    "ClientPackageName can't be null.");
        }
        if ("".equals(clientPackageName)) {
            throw new weblogic.utils.AssertionError(
                    "ClientPackageName can't be zero length.");
        }
        if (compilerClasspath == null) {
            compilerClasspath = Utils.getCompilerClasspath();
        }
        logger.logVerbose("Finished ClientGen parameter validation");
    }


    private void doClientGenFromWsdl()
            throws IOException, WSBuildException {
        // get the wsdl stream and save it in the jar file
        DefinitionFactory fac = new DefinitionFactory();
        // The WSDL is saved before the service name is known, so on this path serviceName may
        // still be null and the file is written as "null.wsdl". The rename below relies on that
        // exact name. The type mapping and runtime steps read this saved copy, so it must be
        // written first.
        saveWsdl(fac.createDefinition(wsdlUrl).stream(), true);

        // create typemapping
        TypeMapping tm = getTypeMappingFromWSDL();
        // The working jar's exploded directory goes on the classpath so classes written into it
        // can be loaded. The returned loader is handed back in the finally block even when a step
        // throws.
        ClassLoader cl =
                Utils.addClasspath(new File[] { workingJar.getExploded() });
        try {
            Utils.writeClassesInTypeMapping(tm, workingJar.getExploded());
            // When no service name was set, this fills serviceName from the WSDL. writeClientDD
            // and the rename of "null.wsdl" both depend on it being filled here.
            wsRunTime = getWSRunTimeFromWSDL(tm);
            generateStub();
            workingJar.writeClientDD(clientPackageName, serviceName, tm);
        } finally {
            Utils.setClassLoader(cl);
        }
        // The saved WSDL is still needed up to this point because the type mapping and runtime
        // were read from it. Only after that can it be dropped or renamed.
        if (!saveWSDL) {
            savedWSDL.delete();
        } else {
            // the wsdl was saved before the service name was known, rename it
            if (savedWSDL.getName().equals("null.wsdl")) {
                File renamed =
                        new File(savedWSDL.getParent(), serviceName + ".wsdl");
                // An existing file of the target name is deleted first, since File.renameTo may
                // refuse to replace an existing file on some platforms.
                if (renamed.exists())
                    renamed.delete();
                savedWSDL.renameTo(renamed);
            }
        }

    }


    private void doClientGenFromEAR()
            throws IOException, BindingException, WebServiceJarException, WSBuildException {
        // use wsdlgen to create the wsdl file in memory
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        WSDLGenImpl wsdlgen = new WSDLGenImpl();
        wsdlgen.setEarFile(earFile);
        wsdlgen.setWarName(warName);
        wsdlgen.setServiceName(serviceName);
        wsdlgen.setServerURL(defaultEndpoint);
        wsdlgen.setWsdlStream(new PrintStream(baos));
        wsdlgen.setLogger(logger);
        wsdlgen.run();
        // The name resolved by wsdlgen is taken before saveWsdl, so on the EAR path the file is
        // named after the service rather than "null".
        serviceName = wsdlgen.getServiceName();
        XMLInputStreamFactory xsf = XMLInputStreamFactory.newInstance();
        // save the in memory wsdl  to file
        XMLInputStream xis =
                xsf.newInputStream(new ByteArrayInputStream(baos.toByteArray()));
        saveWsdl(xis, false);
        xis.close();

        WebServiceEarFile wsEar = null;
        ClassLoader cl = null;
        Iterator it = null;
        try {
            // This runtime from wsdlgen is used for the style check. It is replaced from the saved
            // WSDL unless server types are used.
            wsRunTime = wsdlgen.getWebServiceRunTime();
            // if we have document/* webservice, then use-server-types must be false
            it = wsRunTime.getPorts();
            Port port = (Port) it.next();
            String style = port.getStyle();
            // Only the first port's style is checked. Document and documentwrapped styles turn
            // useServerTypes off in the field itself, so the branch below sees false.
            if (("document".equals(style) || "documentwrapped".equals(style)) &&
                    useServerTypes) {
                logger.logWarning(
                        "For document style web services, useServerTypes " +
                        "attribute can only be false");
                useServerTypes = false;
            }
            TypeMapping tm;
            // if use-server-types, get TypeMapping from WS-War file
            if (useServerTypes) {
                wsEar = new WebServiceEarFile(Utils.getTempDir(), earFile,
                        warName);
                cl = Utils.addEarToClasspath(wsEar);
                XMLInputStream xisWSDD =
                        xsf.newInputStream(wsEar.getWSWar().getWSDDAsFile());
                tm = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder(xisWSDD).getTypeMapping();
                xisWSDD.close();
                if (typeMappingFile != null) {
                    XMLInputStream xisTM = xsf.newInputStream(typeMappingFile);
                    tm.readXML(xisTM);
                    xisTM.close();
                }
            } else {
                // otherwise get typemapping from the saved wsdl
                // with port interfaces, the classes of the war must be on the classpath
                if (portInterfaces != null) {
                    wsEar = new WebServiceEarFile(Utils.getTempDir(), earFile,
                            warName);
                    cl = Utils.addClasspath(new File[] { wsEar.getWSWar().getClassesDir() });
                } else {
                    // An empty addClasspath still produces a loader, so the finally block always
                    // has one to hand back.
                    cl = Utils.addClasspath(new File[] { });
                }
                tm = getTypeMappingFromWSDL();
                wsRunTime = getWSRunTimeFromWSDL(tm);
            }
            // add working directory classpath
            Utils.addClasspath(new File[] { workingJar.getExploded() });
            try {
                Utils.writeClassesInTypeMapping(tm, workingJar.getExploded());
                writeExceptionClasses(workingJar.getExploded());
                generateStub();
                workingJar.writeClientDD(clientPackageName, serviceName, tm);
            } finally {
                Utils.popClassLoader();
            }
        } finally {
            Utils.setClassLoader(cl);
            try {
                if (wsEar != null)
                    wsEar.remove();
            } catch (IOException ioe1) {
            }
        }
    }


    /**
     * Only the first part of each fault message gives the exception class; fault messages with no
     * parts are skipped.
     */
    private void writeExceptionClasses(File destDir)
            throws IOException {
        Iterator iPorts = wsRunTime.getPorts();
        while (iPorts.hasNext()) {
            Port port = (Port) iPorts.next();
            Iterator iOperations = port.getOperations();
            while (iOperations.hasNext()) {
                Operation op = (Operation) iOperations.next();
                Iterator iFaults = op.getFaults();
                while (iFaults.hasNext()) {
                    Message msg = (Message) iFaults.next();
                    // write out exception class
                    if (msg.getParts().hasNext()) {
                        Utils.writeClass(((Part) msg.getParts().next()).getJavaType().getName(), destDir);
                    }
                }
            }
        }
    }


    /**
     * When two ports share a port type, method names taken from the port type would collide, so
     * usePortNameAsMethodName is forced on. This changes the field itself and must happen before
     * runStubGen reads it.
     */
    private void generateStub()
            throws IOException, WSBuildException {
        logger.logVerbose("Generating client stubs for service " + serviceName);
        if (!usePortNameAsMethodName) {
            Set portTypes = new HashSet();
            Iterator iPorts = wsRunTime.getPorts();
            while (iPorts.hasNext()) {
                Port p = (Port) iPorts.next();
                String portType = p.getTypeName();
                if (portTypes.contains(portType)) {
                    usePortNameAsMethodName = true;
                    logger.logWarning("Some ports share same port type \"" +
                            portType +
                            "\", forcing usePortNameAsMethodName to true.");
                    break;
                }
                portTypes.add(portType);
            }
        }
        String[] stubFiles = runStubGen();
        compileStubs(stubFiles);
    }


    private String[] runStubGen()
            throws IOException, WSBuildException {
        ServiceGen sgen = new ServiceGen();
        sgen.setPackage(clientPackageName);
        sgen.setJ2MEClient(j2me);
        sgen.setDestDir(workingJar.getExploded().getCanonicalPath());
        sgen.setGenerateAsyncMethods(generateAsyncMethods);
        sgen.setOnlyConvenienceMethod(onlyConvenienceMethod);
        sgen.setUseLowerCaseMethodNames(useLowerCaseMethodNames);
        sgen.setUsePortNameAsMethodName(usePortNameAsMethodName);
        /* replace wsdlUrl with where the wsdl file you saved in the jar file */
        if (wsdlUrl != null && !saveWSDL) {
            sgen.setWSDLLocation(wsdlUrl);
        } else {
            sgen.setWSDLLocation(
                    clientPackageName.replace('.', '/') + "/" +
                    serviceName + ".wsdl");
        }
        Class[] portInterfaceClass = null;
        if (portInterfaces != null) {
            portInterfaceClass = new Class[portInterfaces.length];
            // i is declared outside the loop so the catch block can name the interface that failed
            // to load.
            int i = 0;
            try {
                for (i = 0; i < portInterfaces.length; i++)
                    portInterfaceClass[i] = Utils.loadClass(portInterfaces[i]);
            } catch (ClassNotFoundException cfe) {
                throw new WSBuildException("failed to load class " +
                        portInterfaces[i]);
            }
        }
        sgen.setPortInterfaces(portInterfaceClass);
        sgen.visit(wsRunTime);
        // get the list of generated java files.  We'll compile them all later.
        return (String[]) sgen.getGenerated().toArray(new String[0]);
    }


    private void compileStubs(String[] files)
            throws IOException, WSBuildException {
        logger.logVerbose("Compiling client stubs...");
        // The exploded directory is appended so the stubs compile against the type classes written
        // there, for example "lib/a.jar" + ":" + "/tmp/w" on Unix.
        String classpath = (compilerClasspath + File.pathSeparator +
                workingJar.getExploded().getAbsolutePath());
        logger.logVerbose("Compiler classpath:" + classpath);
        CompilerHelper ch = new CompilerHelper();
        ch.setCompiler(compiler);
        ch.setCompilerClasspath(classpath);
        ch.setKeepGenerated(keepGenerated);
        ch.compileFiles(files, workingJar.getExploded());
    }

    /**
     *
     * @param xis the input stream for the wsdl content
     * @param writeStd if we need to write <?xml> header
     * @throws java.io.IOException
     */
    private void saveWsdl(XMLInputStream xis, boolean writeStd)
            throws IOException {
        String wsdlPath =
                clientPackageName.replace('.', '/') + "/" + serviceName +
                ".wsdl";
        savedWSDL = new File(workingJar.getExploded(), wsdlPath);
        // Creates the package directories that the WSDL path contains.
        savedWSDL.getParentFile().mkdirs();
        logger.logVerbose("Saving wsdl file " + savedWSDL.getAbsolutePath());
        // The same charset is used for the declaration bytes and the writer, so the declared
        // encoding matches the file. An unsupported name throws UnsupportedEncodingException,
        // which is an IOException.
        String chs = charset;
        if (chs == null) {
            chs = "UTF-8";
        }
        FileOutputStream fos = new FileOutputStream(savedWSDL);
        // Only the WSDL-URL path asks for an explicit XML declaration to be written here.
        if (writeStd) {
            String s = "<?xml version=\"1.0\" encoding=\"" + chs + "\"?>\n";
            fos.write(s.getBytes(chs));
        }
        XMLOutputStream xos =
                XMLOutputStreamFactory.newInstance().newOutputStream(new OutputStreamWriter(fos,
                        chs));
        try {
            xos.add(xis);
            xos.flush();
        } finally {
            if (xos != null)
                xos.close();
            if (fos != null)
                fos.close();
        }
    }


    /**
     * With autotype off, this starts from an empty mapping and optionally reads typeMappingFile
     * into it. With autotype on, WSDL2Java generates the type classes from the saved WSDL, seeded
     * with that file. Either way, a missing typeMappingFile fails at the FileInputStream.
     */
    private TypeMapping getTypeMappingFromWSDL()
            throws IOException, WSBuildException {
        // create the TypeMapping.xml file
        InputStream autotypeStream = null;
        if (typeMappingFile != null) {
            autotypeStream = new FileInputStream(typeMappingFile);
        }
        TypeMapping tm;
        if (!autotype) {
            TypeMappingBuilder typeMappingBuilder =
                    TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder();
            XMLInputStream xis = null;
            try {
                tm = typeMappingBuilder.getTypeMapping();
            } catch (BindingException be) {
                throw new WSBuildException("Failed to create typemapping.", be);
            }
            if (autotypeStream != null) {
                try {
                    xis =
                            XMLInputStreamFactory.newInstance().newInputStream(typeMappingFile);
                    tm.readXML(xis);
                } finally {
                    // shouldn't leave the typemapping file open
                    try {
                        if (xis != null) xis.close();
                    } catch (IOException ioe1) {
                    }
                    try {
                        autotypeStream.close();
                    } catch (IOException ioe1) {
                    }
                }
            }
        } else {
            // read from the wsdl file we previously saved
            InputStream wsdlis = new FileInputStream(savedWSDL);
            WSDL2JavaImpl wsdl2java = new WSDL2JavaImpl();
            try {
                XMLNode root = new XMLNode();
                root.read(wsdlis);
                wsdl2java.setWsdlNode(root);
                // The original URL is used when there is one; on the EAR path, the file URL of the
                // saved copy is used instead.
                if (wsdlUrl != null)
                    wsdl2java.setWsdlUrl(wsdlUrl);
                else
                    wsdl2java.setWsdlUrl(savedWSDL.toURL().toString());
                wsdl2java.setInitTypeMapping(autotypeStream);
                wsdl2java.setPackageBase(typePackageBase);
                wsdl2java.setPackageName(typePackageName);
                wsdl2java.setExceptionPackageName(clientPackageName);
                wsdl2java.setDestDir(workingJar.getExploded());
                wsdl2java.setKeepGenerated(keepGenerated);
                wsdl2java.setGeneratePublicFields(generatePublicFields);
                wsdl2java.setCompiler(compiler);
                wsdl2java.setCompilerClasspath(compilerClasspath);
                wsdl2java.setLogger(logger);
                wsdl2java.setWriteTypesFile(false);
                wsdl2java.run();
            } finally {
                if (autotypeStream != null) {
                    try {
                        autotypeStream.close();
                    } catch (IOException e) {
                    }
                }
                if (wsdlis != null) {
                    try {
                        wsdlis.close();
                    } catch (IOException e) {
                    }
                }

            }
            tm = wsdl2java.getTypeMapping();
        }
        return tm;
    }


    private WebService getWSRunTimeFromWSDL(TypeMapping tm)
            throws IOException {
        DefaultRegistry tmr = new DefaultRegistry();
        tmr.registerDefault(tm);
        WebServiceFactory wsf = WebServiceFactory.newInstance();
        WebService wsRunTime;
        // With no service name, the WSDL's own service is used and its name stored back into the
        // field.
        if (this.serviceName == null) {
            // compile using wsdl
            wsRunTime =
                    wsf.createFromWSDL(savedWSDL.toURL().toString(), tmr);
            this.serviceName = wsRunTime.getName();
        } else {
            wsRunTime =
                    wsf.createFromWSDL(savedWSDL.toURL().toString(), this.serviceName,
                            tmr);
        }
        return wsRunTime;
    }
}
