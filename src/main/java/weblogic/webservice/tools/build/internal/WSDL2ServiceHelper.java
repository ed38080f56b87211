/*
 * Generates one exception class for each distinct fault message name across all ports and
 * operations of a service description, then compiles the generated files. A first pass records
 * each fault name once, together with the first part of its message. A second pass runs a fresh
 * exception generator for each name and collects the files it reports, and all of them are
 * compiled together at the end.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.ant.taskdefs.webservices.TaskUtils;
import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.stubgen.ExceptionGen;
import weblogic.webservice.util.jspgen.GenFactory;

/**
 * Generates and compiles the exception classes for the faults of a web service.
 */
public class WSDL2ServiceHelper
{
  private String destDir;
  private String packageName;
  private boolean keepGenerated;
  
  public WSDL2ServiceHelper(String destDir, String packageName, boolean keepGenerated)
  {
    this.destDir = destDir;
    this.packageName = packageName;
    this.keepGenerated = keepGenerated;
  }
  
  public void generateException(WebService serviceDesc) throws IOException, WSBuildException {
    // Keyed by fault message name, so when several operations share a fault name, only the part
    // seen first is kept.
    HashMap exceptionName2Part = new HashMap();
    HashSet faultNames = new HashSet();
    Set generatedFiles = new HashSet();
    for (Iterator _port = serviceDesc.getPorts(); _port.hasNext(); ) {
      Port port = (Port) _port.next();
      for (Iterator _operation = port.getOperations(); _operation.hasNext(); ) {
        Operation operation = (Operation) _operation.next();
        for (Iterator _fault = operation.getFaults(); _fault.hasNext(); ) {
          Message fault = (Message) _fault.next();
          // HashSet.add returns false for a name already present, so a fault shared by several
          // operations yields only one exception.
          if (faultNames.add(fault.getName())) {
            // only do something if this is some thing we didn't see before;
            // only the first part of the fault message is used
            Part part = (Part) fault.getParts().next();
            exceptionName2Part.put(fault.getName(), part);
          }
        }
      }
    }
    
    for (Iterator _name = faultNames.iterator(); _name.hasNext(); ) {
      // A new generator is created for each name, and its reported files are merged into
      // generatedFiles.
      ExceptionGen gen = (ExceptionGen) GenFactory.create("weblogic.webservice.tools.stubgen.Exception");
      gen.setPackage(packageName);
      gen.setDestDir(destDir);
      String name = (String) _name.next();
      Part part = (Part) exceptionName2Part.get(name); 
      // The generator receives the fault name together with the Java type and name of the fault
      // message's first part.
      gen.visit(name, part.getJavaType(), part.getName());
      
      // A Set drops any file path reported twice.
      generatedFiles.addAll(gen.getGenerated());
    }
    
    // All files are compiled in a single call, after every exception has been generated.
    compileStubs((String[]) generatedFiles.toArray(new String[0]));
  }
  
  private void compileStubs(String[] fileNames) throws IOException, WSBuildException {      
    // The compiler comes from TaskUtils and the classpath from Utils, so neither can be set
    // through this class.
    String compiler = TaskUtils.getCompiler();

    CompilerHelper compilerHelper = new CompilerHelper();
    compilerHelper.setCompiler(compiler);
    compilerHelper.setCompilerClasspath(Utils.getCompilerClasspath());
    compilerHelper.setKeepGenerated(keepGenerated);
    compilerHelper.compileFiles(fileNames, new File(destDir));
  }  
}
