/*
 * Generates the service classes for a WSDL into a destination directory. run checks the parameters
 * first, giving a default logger, requiring a URL and creating a missing destination directory. It
 * then reads the WSDL once to confirm it can be read, and builds a type mapping registry from an
 * optional initial type mapping stream. Last, it parses the WSDL into a service description and
 * hands it to a WSDL2Service generator. setupTypeMappingRegistry fills registry and
 * typeMappingBuilder, which runClassgen then reads, so it must run first; the setters take effect
 * only if called before run.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.rpc.encoding.TypeMappingRegistry;

import weblogic.webservice.WebService;
import weblogic.webservice.WebServiceFactory;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.WSDL2JavaService;
import weblogic.webservice.tools.wsdl2service.WSDL2Service;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.stream.XMLInputStreamFactory;

/**
 * A converter which, given a WSDL file, generates the service classes for it
 * into the destination directory.
 * 
 */
public class WSDL2JavaServiceImpl implements WSDL2JavaService 
{
  private String wsdlUrl;
  private InputStream initTypeMapping;
  private File destDir;
  private File ddFile;
  private String packageName;
  private String serviceName;
  private BuildLogger logger;
  private boolean generateInterface;
  private String componentName;
  private boolean keepGenerated;
  private TypeMappingRegistry registry;
  /**
   * Kept so that the generator receives the same builder whose type mapping was registered as the
   * default in registry.
   */
  private TypeMappingBuilder typeMappingBuilder;
  
  public void setWsdlUrl(String wsdlUrl) {
    this.wsdlUrl = wsdlUrl;
  }
  
  public void setGenerateInterface(boolean b) {
    this.generateInterface = b;
  }
  
  public void setDDFile(File ddFile) {
    this.ddFile = ddFile;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public void setDestDir(File destDir) {
    this.destDir = destDir;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setInitTypeMapping(InputStream is) {
    this.initTypeMapping = is;
  }

  public void setComponentName(String componentName) {
    this.componentName = componentName;
  }

  public void setKeepGenerated(boolean b) {
    this.keepGenerated = b;
  }
  
  public void setLogger(BuildLogger l) {
    this.logger = l;
  }
  
  public boolean run() throws WSBuildException {
    validateParameters();
    
    // make sure we did provide wsdl here
    try {
      // The parsed node and its stream are not kept; the call only makes an unreadable WSDL fail
      // here as a WSBuildException, before any registry or generation work.
      Utils.getWSDLNode(wsdlUrl).stream();
    } catch (IOException e) {
      throw new WSBuildException(e);
    }

    // setup the type mapping registry for use by the processor
    setupTypeMappingRegistry();

    // now call classgen
    runClassgen();
    return true;
  }
  
  private void validateParameters() {
    if (logger == null) {
      logger = new DefaultBuildLogger();
    }
    
    if (wsdlUrl == null) {
      throw new weblogic.utils.AssertionError("WsdlUrl can't be null");
    }

    if (destDir == null) {
      throw new weblogic.utils.AssertionError("destDir can't be null");
    } else {
      if (destDir.exists()) {
        if (destDir.isFile()) {
          throw new weblogic.utils.AssertionError("destDir can't be a file.");
        }
      } else {
        // Missing parent directories are created as well, while an existing directory is reused as
        // it is.
        destDir.mkdirs();
      }
    }
    logger.logVerbose("Finished WSDL2JavaService parameter validation");
  }
  
  private void setupTypeMappingRegistry() throws WSBuildException {
    // first load the type mapping
    TypeMappingBuilderFactory tmbf = TypeMappingBuilderFactory.newInstance();
    TypeMappingBuilder tmb = null;
    try {
      // With no initial mapping stream the builder is created without input; otherwise the stream
      // is parsed as XML and the builder starts from the mappings it holds.
      if (initTypeMapping == null) {
        tmb = tmbf.createTypeMappingBuilder();
      } else {
        logger.logVerbose("Reading initial type mapping ...");
        tmb = tmbf.createTypeMappingBuilder(XMLInputStreamFactory.newInstance().newInputStream(initTypeMapping));
      }
      // A new registry is built on each run, and its default mapping is the builder's mapping;
      // runClassgen passes this registry to createFromWSDL.
      registry = new DefaultRegistry();
      registry.registerDefault(tmb.getTypeMapping());
      // Assigned only after registerDefault succeeds, so an IOException or BindingException leaves
      // the field as it was before this call.
      typeMappingBuilder = tmb;
    } catch (IOException e) {
      throw new WSBuildException(e);
    } catch (BindingException e) {
      throw new WSBuildException(e);
    }
  }

  /**
   * Generates the service classes from the WSDL.
   */
  private void runClassgen() throws WSBuildException {
    // Any IOException in this block, such as one from getCanonicalPath or createDir, reaches the
    // caller wrapped in a WSBuildException.
    try {
      // parse the WSDL
      WebService serviceDesc = 
        WebServiceFactory.newInstance().createFromWSDL(this.wsdlUrl, serviceName, registry);
      
      // create the target package directory
      Utils.createDir(this.destDir.getCanonicalPath(), this.packageName);
      // The package directory was created by the line above, and the generator writes under the
      // same canonical path with the same package name.
      WSDL2Service generator = new WSDL2Service();
      generator.setPackage(packageName);
      generator.setTargetDir(this.destDir.getCanonicalPath());
      generator.setDDFile(ddFile);
      generator.setKeepGenerated(keepGenerated);
      generator.setGenerateInterface(generateInterface);
      generator.setComponentName(componentName);
      generator.setTypeMappingBuilder(typeMappingBuilder);
      // do the actual generation of java code
      generator.visit(serviceDesc);
    } catch (IOException e) {
      throw new WSBuildException(e);
    }
  }
}
