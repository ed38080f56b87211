package weblogic.webservice.tools.wsdl2service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.internal.WSDL2ServiceHelper;
import weblogic.webservice.tools.stubgen.ExceptionGen;
import weblogic.webservice.tools.wsdlgen.WSDLGen;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.xmlnode.XMLNode;
import weblogic.xml.xmlnode.XMLNodeOutputStream;

/**
 * Writes the service side of a web service from its model, into the package folder under the
 * target folder:
 * <ul>
 * <li>the class &lt;Service&gt;Impl, with a method per operation (of every port, the first of
 * each name) for the developer to fill in: its arguments are the input parts, its result the
 * first output part, and it throws the operation's fault exceptions;</li>
 * <li>with the interface option, the interface &lt;Service&gt; of those methods, which the class
 * implements;</li>
 * <li>the exception class of each fault, &lt;package&gt;.&lt;fault message name&gt;, compiled
 * (WSDL2ServiceHelper);</li>
 * <li>the descriptor file (web-services.xml), when one is set: a web-service of the service's
 * name, with the service's own types (the schemas and entries of the type mapping) when it has
 * any beyond the built-in ones, the class as its java-class component (named by the component
 * name, or after the class) and the operations that component implements.</li>
 * </ul>
 */
public class WSDL2Service {
  private String packageName;
  private String targetDir;
  private File ddFile;
  private boolean keepGenerated;
  private boolean generateInterface;
  private String componentName;
  private TypeMappingBuilder types;

  public void setPackage(String packageName) {
    this.packageName = packageName;
  }

  public void setTargetDir(String targetDir) {
    this.targetDir = targetDir;
  }

  public void setDDFile(File ddFile) {
    this.ddFile = ddFile;
  }

  /** Whether the sources of the compiled exception classes are kept. */
  public void setKeepGenerated(boolean keepGenerated) {
    this.keepGenerated = keepGenerated;
  }

  public void setGenerateInterface(boolean generateInterface) {
    this.generateInterface = generateInterface;
  }

  /** The name of the component in the descriptor. */
  public void setComponentName(String componentName) {
    this.componentName = componentName;
  }

  /** The builder of the service's type mapping, whose schemas and entries the descriptor holds. */
  public void setTypeMappingBuilder(TypeMappingBuilder types) {
    this.types = types;
  }

  /** Writes the service side of the service. */
  public void visit(WebService service) throws IOException {
    // The identifier must not be empty, since charAt(0) throws on an empty string. An identifier
    // such as echoService gives the interface EchoService and the class EchoServiceImpl.
    String name = ExceptionGen.identifier(service.getName());
    String itf = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    String impl = itf + "Impl";

    List operations = new ArrayList();
    Set names = new HashSet();
    for (Iterator ports = service.getPorts(); ports.hasNext(); ) {
      for (Iterator ops = ((Port) ports.next()).getOperations(); ops.hasNext(); ) {
        Operation op = (Operation) ops.next();
        // Only the first operation of each name gets a method, taking the ports in order, so no
        // two methods share a name. A later operation with that name is left out even when its
        // messages differ.
        if (names.add(op.getName())) {
          operations.add(op);
        }
      }
    }

    if (generateInterface) {
      PrintWriter out = open(itf);
      out.println("/**");
      out.println(" * The operations of the web service " + service.getName() + ".");
      out.println(" */");
      out.println("public interface " + itf + " {");
      for (Iterator it = operations.iterator(); it.hasNext(); ) {
        out.println("  " + signature((Operation) it.next()) + ";");
      }
      out.println("}");
      close(out, itf);
    }

    PrintWriter out = open(impl);
    out.println("/**");
    out.println(" * The implementation of the web service " + service.getName() + ".");
    out.println(" */");
    out.println("public class " + impl + (generateInterface ? " implements " + itf : "") + " {");
    for (Iterator it = operations.iterator(); it.hasNext(); ) {
      Operation op = (Operation) it.next();
      Class result = result(op);
      out.println("  public " + signature(op) + " {");
      out.println("    // the work of the operation goes here");
      // A placeholder return keeps the class compilable: false for boolean, 0 for the other
      // primitives (it fits or widens to each), null for objects. A void result gets no return.
      if (result != null) {
        out.println("    return " + (result == boolean.class ? "false"
          : result.isPrimitive() ? "0" : "null") + ";");
      }
      out.println("  }");
      out.println();
    }
    out.println("}");
    close(out, impl);

    // The throws clauses name these fault exception classes, so the sources above compile only
    // together with them.
    try {
      new WSDL2ServiceHelper(targetDir, packageName, keepGenerated).generateException(service);
    } catch (WSBuildException e) {
      // Build failures are passed on as IOException, the only checked exception visit declares.
      throw new IOException(e.getMessage(), e);
    }

    if (ddFile != null) {
      // The descriptor names the class by its full name. The component defaults to the class's
      // simple name, such as EchoServiceImpl.
      writeDD(service, packageName + "." + impl, componentName != null ? componentName : impl,
        operations);
    }
  }

  /** The Java type of the operation's result; null for none (void). */
  private static Class result(Operation op) {
    if (op.getOutput() != null) {
      Iterator parts = op.getOutput().getParts();
      if (parts.hasNext()) {
        Class type = ((Part) parts.next()).getJavaType();
        // A part with no Java type gives Object. Only the first output part counts.
        return type == null ? Object.class : type;
      }
    }
    return null;
  }

  /** The method of an operation: result, name, arguments and throws clause. */
  private static String signature(Operation op) {
    Class result = result(op);
    StringBuffer sb = new StringBuffer(result == null ? "void" : ExceptionGen.typeName(result));
    sb.append(' ').append(ExceptionGen.identifier(op.getName())).append('(');
    if (op.getInput() != null) {
      Set used = new HashSet();
      for (Iterator parts = op.getInput().getParts(); parts.hasNext(); ) {
        Part part = (Part) parts.next();
        String arg = ExceptionGen.identifier(part.getName());
        // Clashing argument names get underscores: three parts whose identifiers are all x become
        // x, x_ and x__.
        while (!used.add(arg)) {
          arg = arg + "_";
        }
        sb.append(ExceptionGen.typeName(part.getJavaType())).append(' ').append(arg);
        if (parts.hasNext()) {
          sb.append(", ");
        }
      }
    }
    sb.append(')');
    // A repeated fault name is listed once, and the first one opens the clause with " throws ".
    // The name is used as it is, so it must match the exception class, which is named after the
    // fault message.
    Set faults = new HashSet();
    for (Iterator it = op.getFaults(); it.hasNext(); ) {
      String fault = ((Message) it.next()).getName();
      if (faults.add(fault)) {
        sb.append(faults.size() == 1 ? " throws " : ", ").append(fault);
      }
    }
    return sb.toString();
  }

  /** Opens the source file of a class of the package and writes its package line. */
  private PrintWriter open(String simpleName) throws IOException {
    // Package a.b under target t gives the folder t/a/b; mkdirs also makes any missing parents.
    File dir = new File(targetDir, packageName.replace('.', File.separatorChar));
    dir.mkdirs();
    PrintWriter out = new PrintWriter(new OutputStreamWriter(
      new FileOutputStream(new File(dir, simpleName + ".java")), "UTF-8"));
    out.println("package " + packageName + ";");
    out.println();
    out.println("// Generated by wsdl2service.");
    out.println();
    return out;
  }

  private static void close(PrintWriter out, String what) throws IOException {
    out.close();
    // PrintWriter never throws on writing, so checkError is what reports an error from the writes,
    // the flush or the close.
    if (out.checkError()) {
      throw new IOException("Could not write " + what);
    }
  }

  /** Writes the descriptor file. */
  private void writeDD(WebService service, String className, String component, List operations)
    throws IOException {
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(ddFile),
      "UTF-8"));
    out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    out.println("<web-services>");
    // The uri is the service name after a slash, such as "/Echo".
    out.println("  <web-service name=" + attr(service.getName()) + " uri="
      + attr("/" + service.getName()) + ">");
    if (types != null) {
      writeTypeMapping(out);
    }
    out.println("    <components>");
    out.println("      <java-class name=" + attr(component) + " class-name=" + attr(className)
      + "/>");
    out.println("    </components>");
    out.println("    <operations>");
    for (Iterator it = operations.iterator(); it.hasNext(); ) {
      Operation op = (Operation) it.next();
      out.println("      <operation name=" + attr(op.getName()) + " method="
        + attr(ExceptionGen.identifier(op.getName())) + " component=" + attr(component) + "/>");
    }
    out.println("    </operations>");
    out.println("  </web-service>");
    out.println("</web-services>");
    close(out, ddFile.getPath());
  }

  /**
   * Writes the type-mapping element, as the descriptor reader takes it: the registered schemas
   * and the entries of the mapping; nothing when the mapping has only the built-in entries.
   */
  private void writeTypeMapping(PrintWriter out) throws IOException {
    try {
      TypeMapping mapping = types.getTypeMapping();
      if (mapping.getEntries().length == 0) {
        return;
      }
      XMLNode entries = new XMLNode();
      mapping.writeXML(new XMLNodeOutputStream(entries));
      XMLInputStream in = entries.stream();
      XMLOutputStream xml = XMLOutputStreamFactory.newInstance().newDebugOutputStream(out);
      // Only the first event, the opening of the mapping's element, goes out before the schemas.
      // This puts them inside that element, ahead of the entries.
      xml.add(in.next());
      types.writeRegisteredSchemas(xml);
      // The rest of the entries and the closing of the element.
      xml.add(in);
      // Flushed before out is written to again, so the XML stays ahead of the text that follows.
      xml.flush();
      out.println();
    } catch (BindingException e) {
      throw new IOException(e.getMessage(), e);
    } catch (XSDException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  /** The value as a quoted XML attribute value. */
  private static String attr(String value) {
    return "\"" + WSDLGen.escape(value) + "\"";
  }
}
