package weblogic.webservice.tools.build.internal;

import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.ClientGen;
import weblogic.webservice.tools.build.Component2Schema;
import weblogic.webservice.tools.build.EncryptPass;
import weblogic.webservice.tools.build.Java2Schema;
import weblogic.webservice.tools.build.Schema2Java;
import weblogic.webservice.tools.build.WSDL2Java;
import weblogic.webservice.tools.build.WSDL2JavaService;
import weblogic.webservice.tools.build.WSDLGen;
import weblogic.webservice.tools.build.WSPackager;

/**
 *  Build tools for the J2SE target. By default implements all methods.
 *  Subclasses allow exceptions on some things.
 *
 */
public class J2SEBuildToolsFactory extends BuildToolsFactory {

  /** 
   * Returns a new <code>Java2Schema</code> (schema-generating) build component. 
   */
  public Java2Schema getJava2Schema() {
    // Each getter returns a fresh instance, so callers can configure components independently.
    return new Java2SchemaImpl();
  }

  /** 
   * Returns a new <code>Component2Schema</code> (schema-generating) build component. 
   */
  public Component2Schema getComponent2Schema() {
    return new Component2SchemaImpl();
  }

  /** 
   * Returns a new <code>Schema2Java</code> (java-generating) build component. 
   */
  public Schema2Java getSchema2Java() {
    return new Schema2JavaImpl();
  }
  
  /** 
   * Returns a new <code>WSDL2Java</code> build component. 
   */
  public WSDL2Java getWSDL2Java() {
    return new WSDL2JavaImpl();
  }

  /** 
   * Returns a new <code>WSDL2JavaService</code> build component. 
   */
  public WSDL2JavaService getWSDL2JavaService() {
    return new WSDL2JavaServiceImpl();
  }

  /** 
   * Returns a new <code>WSPackager</code> build component. 
   */
  public WSPackager getWSPackager() {
      return new WSPackagerImpl();
  }

  /** 
   * Returns a new <code>WSDLGen</code> build component. 
   */
  public WSDLGen getWSDLGen() {
    return new WSDLGenImpl();
  }

  /**
   * Returns a new <code>ClientGen</code> (client-generation)
   * build component.
   */  
  public ClientGen getClientGen() {
    return new ClientGenImpl();
  }

  /**
   * Returns a new <code>EncryptPass</code> (password-encrypting)
   * build component.
   */  
  public EncryptPass getEncryptPass() {
    return new EncryptPassImpl();
  }

}
