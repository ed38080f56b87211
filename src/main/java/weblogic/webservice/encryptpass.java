package weblogic.webservice;

import java.io.File;

import weblogic.utils.compiler.Tool;
import weblogic.webservice.tools.build.BuildToolsFactory;
import weblogic.webservice.tools.build.EncryptPass;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.cmdline.CmdLineLogger;

/**
 * Tool to encrypt passwords for an EAR file that contains a Web service
 * implementation. This tool takes the following command line
 * arguments:
 *
 * <br>-verbose (Enable verbose output)
 * <br>-warName <i>name</i> (Web service webapp name inside ear. Default is "web-services.war".)
 * <br>-serviceName <i>name</i> (Service name to look for in web service deployment descriptor file. If omitted, encryptpass will look for the first service found in deployment descriptor file.)
 * <br>-domain <i>directory</i> (The directory of the installation for which passwords are to be encrypted. Default is the current working directory.)
 * <br><i>ear file</i> or <i>exploded ear dir</i> (required)
 *
 */
public class encryptpass extends Tool {

  /**
   * Creates a new <code>encryptpass</code> instance
   *
   */
  public encryptpass(String[] args) {
    super(args);
  }

  /**
   * Tool method implementation
   */
  public void prepare() {
    opts.setUsageArgs("<ear file or directory>");
    opts.addFlag("verbose", "Enable verbose output");
    opts.addOption("warName", "name", "Web sersvice webapp name inside ear. Default is \"web-services.war\".");
    opts.addOption("serviceName", "name", "Service name to look for in web service deployment descriptor file. If omitted, encryptpass will look for the first service found in deployment descriptor file.");
    opts.addOption("domain",
    		"directory", 
    		"The directory of the installation for which passwords are to be encrypted.  " +
    		"Default is the current working directory.");
    setShowStackTrace(true);
    opts.setUsageHeader("This utility encrypts passwords for an EAR file that contains a Weblogic Web service implementation.");

  }

  /* (non-Javadoc)
   * @see weblogic.utils.compiler.Tool#runBody()
   */
  public void runBody() throws Exception {
    if (!validateOptions()) {
      return;
    }
    // Reached only when exactly one positional argument, the ear path, was given.
    doEncrypt();
  }

  /**
   * Exactly one positional argument, the ear file or exploded directory, is required. Options are
   * not checked here, and any that are absent are passed on as null.
   */
  private boolean validateOptions() {
    if ( opts.args().length != 1 ) {
      opts.usageError("weblogic.webservice.encryptpass");
      return false;
    }

    return true;
   }

   /**
    * Passes the ear path and the optional warName, serviceName and domain to EncryptPass. Failures
    * propagate as WSBuildException instead of being printed here.
    */
   private void doEncrypt() throws WSBuildException {

     EncryptPass encryptPass = BuildToolsFactory.getInstance().getEncryptPass();

     // The path is wrapped as a File without checking whether it exists.
     encryptPass.setEarFile(new File(opts.args()[0]));
     encryptPass.setWarName(opts.getOption("warName"));
     encryptPass.setServiceName(opts.getOption("serviceName"));
     encryptPass.setDomain(opts.getOption("domain"));

     CmdLineLogger logger = new CmdLineLogger();
     if (opts.getOption("verbose") != null) logger.setVerbose(true);
     encryptPass.setLogger(logger);

     encryptPass.run();
   }

   /**
    * Command line entry point; Tool.run performs prepare followed by runBody.
    */
   public static void main(String[] args) throws Exception {
     new encryptpass(args).run();
   }

}
