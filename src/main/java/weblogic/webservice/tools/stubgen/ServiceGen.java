package weblogic.webservice.tools.stubgen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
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
import weblogic.webservice.util.WebServiceClientJarFile;
import weblogic.webservice.util.jspgen.GenFactory;
import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;

/**
 * Writes the Java sources of a web-service client from the service model, into the package
 * folder under the destination folder:
 * <ul>
 * <li>the service interface &lt;Service&gt; (extends javax.xml.rpc.Service, a getter per port) and
 * its implementation &lt;Service&gt;_Impl, whose default constructor loads the WSDL from the WSDL
 * location and the client descriptor of the client jar;</li>
 * <li>per port, the port interface (extends java.rmi.Remote; a method per operation that throws
 * RemoteException and the operation's fault exceptions, with an exception class written for each
 * fault whose part is of a simple type) and its stub &lt;Port&gt;_Stub, which
 * calls through weblogic.webservice.client.StubImpl.</li>
 * </ul>
 * A port and its getter are named after the port type, or after the port when
 * usePortNameAsMethodName is set. A given port interface whose simple name is the port's is used
 * instead of a generated one. An operation of a document-wrapped port also gets a convenience
 * method, or with onlyConvenienceMethod only that one: it takes the properties of the input
 * wrapper bean and returns the single property of the output one (void if none); an operation
 * whose wrappers cannot be so unwrapped keeps only the wrapped method. Async methods add
 * start&lt;Op&gt; / end&lt;Op&gt; pairs. The J2ME
 * form has no javax.xml.rpc.Service (the J2ME web-services API has none): only the port interfaces
 * and their stubs are written, each stub with a default constructor that loads the service itself,
 * and no async methods.
 */
public class ServiceGen {
  /**
   * Prefix of the runtime classes the generated sources name.
   */
  private static final String RUNTIME = "weblogic.webservice.client.";

  private String packageName;
  private boolean j2me;
  private String destDir;
  private boolean generateAsyncMethods;
  private boolean onlyConvenienceMethod;
  private boolean useLowerCaseMethodNames;
  private boolean usePortNameAsMethodName;
  private String wsdlLocation;
  private Class[] portInterfaces;
  private List generated = new ArrayList();

  public ServiceGen() {
  }

  public void setPackage(String packageName) {
    this.packageName = packageName;
  }

  public void setJ2MEClient(boolean j2me) {
    this.j2me = j2me;
  }

  public void setDestDir(String destDir) {
    this.destDir = destDir;
  }

  public void setGenerateAsyncMethods(boolean generateAsyncMethods) {
    this.generateAsyncMethods = generateAsyncMethods;
  }

  public void setOnlyConvenienceMethod(boolean onlyConvenienceMethod) {
    this.onlyConvenienceMethod = onlyConvenienceMethod;
  }

  public void setUseLowerCaseMethodNames(boolean useLowerCaseMethodNames) {
    this.useLowerCaseMethodNames = useLowerCaseMethodNames;
  }

  public void setUsePortNameAsMethodName(boolean usePortNameAsMethodName) {
    this.usePortNameAsMethodName = usePortNameAsMethodName;
  }

  /** A URL, or the resource name of the WSDL in the client jar. */
  public void setWSDLLocation(String wsdlLocation) {
    this.wsdlLocation = wsdlLocation;
  }

  /** Interfaces to use for the ports of the same simple name (may be null). */
  public void setPortInterfaces(Class[] portInterfaces) {
    this.portInterfaces = portInterfaces;
  }

  /** The paths of the source files written so far. */
  public Collection getGenerated() {
    return generated;
  }

  /** Writes the sources of the service's client. */
  public void visit(WebService service) throws IOException, WSBuildException {
    // Checked before any file is written, so a bad setup leaves no partial output.
    if (packageName == null || destDir == null || wsdlLocation == null) {
      throw new WSBuildException("ServiceGen needs a package, a destination and a WSDL location");
    }
    String serviceClass = className(service.getName());
    List ports = new ArrayList();
    Set names = new HashSet();
    for (Iterator it = service.getPorts(); it.hasNext();) {
      Port port = (Port) it.next();
      String name = portClass(port);
      // Two ports of one port type map to one class name, and their sources would overwrite each
      // other.
      if (!names.add(name)) {
        throw new WSBuildException("Two ports would be named " + name
          + "; use the port names as method names");
      }
      ports.add(port);
    }
    // Example: service "Stock" with a port interface "Stock" gives the service class
    // "Stock_Service".
    if (names.contains(serviceClass)) {
      serviceClass = serviceClass + "_Service";
    }
    // the ServiceImpl constructor's arguments up to the class loader
    String serviceArgs = quote(wsdlLocation) + ", " + quote(service.getName()) + ", "
      + quote(WebServiceClientJarFile.getClientDDName(packageName, service.getName())) + ", ";
    // In the J2ME form no service interface or _Impl is written, and stubs build their own
    // ServiceImpl.
    if (!j2me) {
      writeService(service, serviceClass, ports, serviceArgs);
    }
    for (Iterator it = ports.iterator(); it.hasNext();) {
      Port port = (Port) it.next();
      String name = portClass(port);
      Class given = findPortInterface(name);
      // With a given interface, its methods define the signatures. Otherwise the operations' parts
      // do.
      List methods = given == null ? describe(port) : describe(port, given);
      String itf = name;
      if (given == null) {
        writePortInterface(port, name, methods);
      } else {
        // The given interface's full name goes into the stub's implements clause, whatever its
        // package.
        itf = ExceptionGen.typeName(given);
      }
      // The new-service expression is used only by J2ME stubs; the other stubs receive their
      // service.
      writeStub(port, name, itf, methods, "new " + RUNTIME + "ServiceImpl(" + serviceArgs + name
        + "_Stub.class.getClassLoader())");
    }
  }

  private Class findPortInterface(String name) {
    if (portInterfaces == null) {
      return null;
    }
    for (int i = 0; i < portInterfaces.length; i++) {
      String n = portInterfaces[i].getName();
      // Matched on the text after the last '.', so a nested class keeps its "Outer$" part and
      // matches only that text.
      if (n.substring(n.lastIndexOf('.') + 1).equals(name)) {
        return portInterfaces[i];
      }
    }
    return null;
  }

  // ------------------------------------------------------------------------
  // the methods of a port

  /** One method of a port interface: its operation, name and Java signature. */
  private static class MethodDesc {
    String operation;
    String name;
    String returnType;
    String[] paramTypes;
    String[] paramNames;
    List exceptions = new ArrayList();
    /** For a convenience method: the input wrapper bean its parameters build, or null. */
    String inputWrapper;
    /** For a convenience method: the output wrapper bean and the getter of its value, or null. */
    String outputWrapper;
    String getter;
    /** A convenience method beside its wrapped one: no async pair (its end method would clash). */
    boolean overload;
  }

  /** The methods of the port's operations, typed after the parts. */
  private List describe(Port port) throws IOException, WSBuildException {
    List methods = new ArrayList();
    for (Iterator it = port.getOperations(); it.hasNext();) {
      Operation op = (Operation) it.next();
      MethodDesc m = new MethodDesc();
      m.operation = op.getName();
      m.name = methodName(op.getName());
      List types = new ArrayList();
      List names = new ArrayList();
      Set used = new HashSet();
      if (op.getInput() != null) {
        for (Iterator parts = op.getInput().getParts(); parts.hasNext();) {
          Part part = (Part) parts.next();
          types.add(ExceptionGen.typeName(part.getJavaType()));
          String name = ExceptionGen.identifier(part.getName());
          // Parts whose names map to one identifier get extra '_': "a", "a" gives "a", "a_".
          while (!used.add(name)) {
            name = name + "_";
          }
          names.add(name);
        }
      }
      m.paramTypes = (String[]) types.toArray(new String[types.size()]);
      m.paramNames = (String[]) names.toArray(new String[names.size()]);
      m.returnType = "void";
      // Only the first output part becomes the return type. An output with no parts gives void.
      if (op.getOutput() != null) {
        Iterator parts = op.getOutput().getParts();
        if (parts.hasNext()) {
          m.returnType = ExceptionGen.typeName(((Part) parts.next()).getJavaType());
        }
      }
      for (Iterator faults = op.getFaults(); faults.hasNext();) {
        Message fault = (Message) faults.next();
        Iterator parts = fault.getParts();
        // Only a fault's first part is used, and a fault without parts adds nothing.
        if (parts.hasNext()) {
          Part part = (Part) parts.next();
          Class type = part.getJavaType();
          // A part with no Java type adds no exception. An Exception subclass is used as is. Any
          // other type gets a generated exception class.
          String name = type == null ? null : java.lang.Exception.class.isAssignableFrom(type)
            ? ExceptionGen.typeName(type) : writeException(fault, part);
          // Listed once, since two faults can map to one class and a repeated catch clause would
          // not compile.
          if (name != null && !m.exceptions.contains(name)) {
            m.exceptions.add(name);
          }
        }
      }
      // Only document-wrapped ports get a convenience method.
      MethodDesc c = Port.DOCUMENT_WRAPPED.equals(port.getStyle()) ? unwrap(op, m) : null;
      if (c == null || !onlyConvenienceMethod) {
        methods.add(m);
      }
      // Beside the wrapped method, it is added only when its parameter types differ, since the
      // same signature twice would not compile.
      if (c != null && (onlyConvenienceMethod
          || !java.util.Arrays.equals(c.paramTypes, m.paramTypes))) {
        // Marks a second method of the same name, which gets no async pair.
        c.overload = !onlyConvenienceMethod;
        methods.add(c);
      }
    }
    return methods;
  }

  /**
   * The convenience method of a wrapped method, or null when a wrapper cannot be unwrapped: the
   * input bean's element properties (its codec's order) become the parameters, passed to the
   * bean's all-properties constructor (none for a choice); the output bean's only element property
   * the return value.
   */
  private MethodDesc unwrap(Operation op, MethodDesc m) {
    // The first input part's Java class is taken as the input wrapper bean.
    Class in = ((Part) op.getInput().getParts().next()).getJavaType();
    PropertyInfo[] props = properties(in);
    if (props == null) {
      return null;
    }
    Class[] types = new Class[props.length];
    MethodDesc c = new MethodDesc();
    c.operation = m.operation;
    c.name = m.name;
    // Shares the wrapped method's exception list.
    c.exceptions = m.exceptions;
    c.inputWrapper = ExceptionGen.typeName(in);
    c.paramTypes = new String[props.length];
    c.paramNames = new String[props.length];
    Set used = new HashSet();
    for (int i = 0; i < props.length; i++) {
      types[i] = props[i].getJavaType();
      c.paramTypes[i] = ExceptionGen.typeName(types[i]);
      String name = ExceptionGen.identifier(props[i].getXmlName().getLocalName());
      // Property names that map to one identifier are made unique, as for parts.
      while (!used.add(name)) {
        name = name + "_";
      }
      c.paramNames[i] = name;
    }
    try {
      // The bean needs a public constructor taking exactly the property types in codec order; a
      // choice of no properties needs the no-argument one.
      in.getConstructor(types);
    } catch (NoSuchMethodException e) {
      return null;
    }
    c.returnType = "void";
    if (op.getOutput() != null && op.getOutput().getParts().hasNext()) {
      Class out = ((Part) op.getOutput().getParts().next()).getJavaType();
      props = properties(out);
      // A wrapper with several properties cannot be returned as one value.
      if (props == null || props.length > 1) {
        return null;
      }
      // With no properties the method returns void and the output bean is not read.
      if (props.length == 1) {
        Method[] getters = out.getMethods();
        // Takes the first public no-argument get/is method returning the property's type;
        // getMethods lists them in no fixed order.
        for (int i = 0; i < getters.length && c.getter == null; i++) {
          String n = getters[i].getName();
          if ((n.startsWith("get") || n.startsWith("is")) && !"getClass".equals(n)
              && getters[i].getParameterTypes().length == 0
              && getters[i].getReturnType() == props[0].getJavaType()) {
            c.getter = n;
          }
        }
        if (c.getter == null) {
          return null;
        }
        c.returnType = ExceptionGen.typeName(props[0].getJavaType());
        c.outputWrapper = ExceptionGen.typeName(out);
      }
    }
    return c;
  }

  /**
   * The properties of a bean as its generated codec (the bean's name + "Codec") lists them, or
   * null when it has no such codec or an attribute property.
   */
  private static PropertyInfo[] properties(Class bean) {
    if (bean == null) {
      return null;
    }
    CodecBase codec;
    try {
      // The codec is found by the naming convention through the bean's own loader. A missing
      // codec, or one that is not a CodecBase, gives null.
      codec = (CodecBase) Class.forName(bean.getName() + "Codec", true, bean.getClassLoader())
        .newInstance();
    } catch (java.lang.Exception e) {
      return null;
    }
    PropertyInfo[] props = new PropertyInfo[codec.getPropertyCount()];
    for (int i = 0; i < props.length; i++) {
      props[i] = codec.getPropertyInfo(i);
      // An attribute cannot become a parameter, so one attribute rejects the whole bean.
      if (props[i].isAttribute()) {
        return null;
      }
    }
    return props;
  }

  /**
   * Writes, once, the exception class of a fault whose part is of a simple type: named after the
   * fault message in the package, holding the part (StubImpl builds it from the part's value).
   * Returns its name.
   */
  private String writeException(Message fault, Part part) throws IOException, WSBuildException {
    String name = className(fault.getName());
    File file = new File(new File(destDir, packageName.replace('.', File.separatorChar)),
      name + ".java");
    // Written once per file, so operations and ports sharing a fault share the class.
    if (!generated.contains(file.getPath())) {
      ExceptionGen gen =
        (ExceptionGen) GenFactory.create("weblogic.webservice.tools.stubgen.Exception");
      gen.setPackage(packageName);
      gen.setDestDir(destDir);
      gen.visit(name, part.getJavaType(), part.getName());
      // Recording gen's paths here lets the check above see this file later.
      generated.addAll(gen.getGenerated());
    }
    // The name is returned even when the file was already written.
    return packageName + "." + name;
  }

  /**
   * The methods of a given port interface, each bound to the operation of its name (the first
   * letter's case aside).
   */
  private List describe(Port port, Class itf) throws WSBuildException {
    List methods = new ArrayList();
    Method[] declared = itf.getMethods();
    for (int i = 0; i < declared.length; i++) {
      Method method = declared[i];
      // The exact name is tried first, then with the first letter uppercased: "getQuote" finds
      // "GetQuote".
      Operation op = port.getOperation(method.getName());
      if (op == null) {
        op = port.getOperation(Character.toUpperCase(method.getName().charAt(0))
          + method.getName().substring(1));
      }
      if (op == null) {
        throw new WSBuildException("Port " + port.getName() + " has no operation for method "
          + method.getName() + " of " + itf.getName());
      }
      MethodDesc m = new MethodDesc();
      m.operation = op.getName();
      m.name = method.getName();
      m.returnType = ExceptionGen.typeName(method.getReturnType());
      Class[] params = method.getParameterTypes();
      m.paramTypes = new String[params.length];
      m.paramNames = new String[params.length];
      for (int j = 0; j < params.length; j++) {
        m.paramTypes[j] = ExceptionGen.typeName(params[j]);
        // Reflection gives no parameter names, so they are numbered: arg0, arg1.
        m.paramNames[j] = "arg" + j;
      }
      Class[] exceptions = method.getExceptionTypes();
      for (int j = 0; j < exceptions.length; j++) {
        // throwsClause always adds RemoteException, so it is left out here to avoid listing it
        // twice.
        if (exceptions[j] != java.rmi.RemoteException.class) {
          m.exceptions.add(ExceptionGen.typeName(exceptions[j]));
        }
      }
      methods.add(m);
    }
    return methods;
  }

  // ------------------------------------------------------------------------
  // writing

  private void writeService(WebService service, String serviceClass, List ports,
    String serviceArgs) throws IOException {
    PrintWriter out = open(serviceClass);
    out.println("/**");
    out.println(" * The client of web service " + service.getName() + ".");
    out.println(" */");
    out.println("public interface " + serviceClass + " extends javax.xml.rpc.Service {");
    for (Iterator it = ports.iterator(); it.hasNext();) {
      String name = portClass((Port) it.next());
      out.println();
      // Typed as the given interface when one matches the port's name.
      out.println("  " + itfName(name) + " get" + name
        + "() throws javax.xml.rpc.ServiceException;");
    }
    out.println("}");
    out.close();

    out = open(serviceClass + "_Impl");
    out.println("/**");
    out.println(" * The client of web service " + service.getName()
      + ", with the WSDL from " + wsdlLocation + ".");
    out.println(" */");
    out.println("public class " + serviceClass + "_Impl extends " + RUNTIME
      + "ServiceImpl implements " + serviceClass + " {");
    out.println();
    out.println("  public " + serviceClass + "_Impl() throws javax.xml.rpc.ServiceException {");
    // The _Impl passes its own class's loader as the last ServiceImpl argument.
    out.println("    super(" + serviceArgs + serviceClass + "_Impl.class.getClassLoader());");
    out.println("  }");
    for (Iterator it = ports.iterator(); it.hasNext();) {
      String name = portClass((Port) it.next());
      out.println();
      out.println("  public " + itfName(name) + " get" + name
        + "() throws javax.xml.rpc.ServiceException {");
      // Each call to the getter builds a new stub on this service.
      out.println("    return new " + name + "_Stub(this);");
      out.println("  }");
    }
    out.println("}");
    out.close();
  }

  /** The simple name of a port's interface: its port type's or, if so set, its own. */
  private String portClass(Port port) {
    return className(usePortNameAsMethodName ? port.getName() : port.getTypeName());
  }

  /** The interface a port's stub implements: a given one, or the generated one. */
  private String itfName(String name) {
    Class given = findPortInterface(name);
    return given == null ? name : ExceptionGen.typeName(given);
  }

  private void writePortInterface(Port port, String name, List methods) throws IOException {
    PrintWriter out = open(name);
    out.println("/**");
    out.println(" * Port type " + port.getTypeName() + " (port " + port.getName() + ", style "
      + port.getStyle() + ").");
    out.println(" */");
    out.println("public interface " + name + " extends java.rmi.Remote {");
    for (Iterator it = methods.iterator(); it.hasNext();) {
      MethodDesc m = (MethodDesc) it.next();
      out.println();
      out.println("  " + signature(m) + ";");
      // A convenience method beside a wrapped one gets no pair; its end method would repeat the
      // wrapped one's signature.
      if (async() && !m.overload) {
        out.println();
        out.println("  " + startSignature(m) + ";");
        out.println();
        out.println("  " + endSignature(m) + ";");
      }
    }
    out.println("}");
    out.close();
  }

  private boolean async() {
    // J2ME clients never get async methods, even when they are asked for.
    return generateAsyncMethods && !j2me;
  }

  private void writeStub(Port port, String name, String itf, List methods, String newService)
    throws IOException {
    PrintWriter out = open(name + "_Stub");
    out.println("/**");
    out.println(" * The stub of port " + port.getName() + ".");
    out.println(" */");
    out.println("public class " + name + "_Stub extends " + RUNTIME + "StubImpl implements "
      + itf + " {");
    out.println();
    // The J2ME stub has a no-argument constructor, because no service class exists to pass in.
    if (j2me) {
      out.println("  public " + name + "_Stub() throws javax.xml.rpc.ServiceException {");
      out.println("    super(" + newService + ", " + quote(port.getName()) + ");");
    } else {
      out.println("  public " + name + "_Stub(" + RUNTIME
        + "ServiceImpl service) throws javax.xml.rpc.ServiceException {");
      out.println("    super(service, " + quote(port.getName()) + ");");
    }
    out.println("  }");
    for (Iterator it = methods.iterator(); it.hasNext();) {
      MethodDesc m = (MethodDesc) it.next();
      out.println();
      out.println("  public " + signature(m) + " {");
      writeCall(out, m, "_invoke(" + quote(m.operation) + ", " + argArray(m) + ")");
      out.println("  }");
      if (async() && !m.overload) {
        out.println();
        out.println("  public " + startSignature(m) + " {");
        out.println("    return _start(" + quote(m.operation) + ", " + argArray(m) + ");");
        out.println("  }");
        out.println();
        out.println("  public " + endSignature(m) + " {");
        writeCall(out, m, "_future.get()");
        out.println("  }");
      }
    }
    out.println("}");
    out.close();
  }

  /**
   * The body of a call: the value of the expression cast to the return type; the declared
   * exceptions pass, any other checked one becomes a RemoteException.
   */
  private void writeCall(PrintWriter out, MethodDesc m, String call) {
    out.println("    try {");
    if ("void".equals(m.returnType)) {
      out.println("      " + call + ";");
    } else if (m.outputWrapper != null) {
      // Convenience method: the result is cast to the output wrapper and its one property is read.
      out.println("      return ((" + m.outputWrapper + ") " + call + ")." + m.getter + "();");
    } else {
      // A primitive return is unwrapped from its wrapper object; any other type is cast.
      out.println("      return " + unbox(m.returnType, call) + ";");
    }
    // The declared exceptions are caught before java.lang.Exception, so they pass unchanged.
    for (Iterator it = m.exceptions.iterator(); it.hasNext();) {
      out.println("    } catch (" + it.next() + " _e) {");
      out.println("      throw _e;");
    }
    out.println("    } catch (java.rmi.RemoteException _e) {");
    out.println("      throw _e;");
    out.println("    } catch (java.lang.RuntimeException _e) {");
    out.println("      throw _e;");
    // Any remaining checked exception becomes a RemoteException with the original as cause.
    out.println("    } catch (java.lang.Exception _e) {");
    out.println("      throw new java.rmi.RemoteException(_e.getMessage(), _e);");
    out.println("    }");
  }

  private String signature(MethodDesc m) {
    StringBuffer sb = new StringBuffer();
    sb.append(m.returnType).append(' ').append(m.name).append('(');
    for (int i = 0; i < m.paramTypes.length; i++) {
      sb.append(i == 0 ? "" : ", ").append(m.paramTypes[i]).append(' ').append(m.paramNames[i]);
    }
    sb.append(')').append(throwsClause(m));
    return sb.toString();
  }

  private String startSignature(MethodDesc m) {
    StringBuffer sb = new StringBuffer();
    // Example: "getQuote" gives "startGetQuote".
    sb.append(RUNTIME).append("FutureResult start").append(upper(m.name)).append('(');
    for (int i = 0; i < m.paramTypes.length; i++) {
      sb.append(i == 0 ? "" : ", ").append(m.paramTypes[i]).append(' ').append(m.paramNames[i]);
    }
    sb.append(") throws java.rmi.RemoteException");
    return sb.toString();
  }

  private String endSignature(MethodDesc m) {
    // The parameter must be named _future, because writeCall's body reads "_future.get()".
    return m.returnType + " end" + upper(m.name) + "(" + RUNTIME + "FutureResult _future)"
      + throwsClause(m);
  }

  private static String throwsClause(MethodDesc m) {
    // RemoteException always comes first, so other exceptions follow after ", ".
    StringBuffer sb = new StringBuffer(" throws java.rmi.RemoteException");
    for (Iterator it = m.exceptions.iterator(); it.hasNext();) {
      sb.append(", ").append(it.next());
    }
    return sb.toString();
  }

  /** The call's arguments; a convenience method's parameters build its input wrapper. */
  private static String argArray(MethodDesc m) {
    StringBuffer sb = new StringBuffer("new java.lang.Object[] {");
    // A convenience call passes one argument, the wrapper, built from the parameters as they are.
    // Other calls box each primitive, e.g. int x gives new java.lang.Integer(x).
    if (m.inputWrapper != null) {
      sb.append("new ").append(m.inputWrapper).append('(');
    }
    for (int i = 0; i < m.paramTypes.length; i++) {
      sb.append(i == 0 ? "" : ", ").append(m.inputWrapper != null ? m.paramNames[i]
        : box(m.paramTypes[i], m.paramNames[i]));
    }
    // Closes the wrapper's constructor call as well when there is one.
    return sb.append(m.inputWrapper != null ? ")}" : "}").toString();
  }

  private static final String[][] PRIMITIVES = {
    {"boolean", "java.lang.Boolean"}, {"byte", "java.lang.Byte"}, {"char", "java.lang.Character"},
    {"short", "java.lang.Short"}, {"int", "java.lang.Integer"}, {"long", "java.lang.Long"},
    {"float", "java.lang.Float"}, {"double", "java.lang.Double"}
  };

  private static String wrapper(String type) {
    for (int i = 0; i < PRIMITIVES.length; i++) {
      if (PRIMITIVES[i][0].equals(type)) {
        return PRIMITIVES[i][1];
      }
    }
    return null;
  }

  private static String box(String type, String expr) {
    String w = wrapper(type);
    return w == null ? expr : "new " + w + "(" + expr + ")";
  }

  private static String unbox(String type, String expr) {
    String w = wrapper(type);
    // Example: "int" gives "((java.lang.Integer) expr).intValue()"; "a.B" gives "(a.B) expr".
    return w == null ? "(" + type + ") " + expr : "((" + w + ") " + expr + ")." + type + "Value()";
  }

  /** Opens the source file of a class of the package and writes its package line. */
  private PrintWriter open(String simpleName) throws IOException {
    File dir = new File(destDir, packageName.replace('.', File.separatorChar));
    dir.mkdirs();
    File file = new File(dir, simpleName + ".java");
    // The path is recorded before opening, so it is listed even if opening fails.
    generated.add(file.getPath());
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file),
      "UTF-8"));
    out.println("package " + packageName + ";");
    out.println();
    out.println("// Generated by clientgen.");
    out.println();
    return out;
  }

  // ------------------------------------------------------------------------
  // names

  private String methodName(String operation) {
    String name = ExceptionGen.identifier(operation);
    if (useLowerCaseMethodNames) {
      // identifier runs again because lowercasing can make a keyword: "Class" gives "class", then
      // "class_".
      name = ExceptionGen.identifier(Character.toLowerCase(name.charAt(0)) + name.substring(1));
    }
    return name;
  }

  /** The class named after a WSDL name: also the fault exception class the stubs look up. */
  public static String className(String name) {
    // Example: "my-fault" gives "My_fault". The inner identifier ensures a non-empty name for
    // upper.
    return ExceptionGen.identifier(upper(ExceptionGen.identifier(name)));
  }

  private static String upper(String name) {
    // Needs a non-empty name; callers pass identifier results, which never are empty.
    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  private static String quote(String s) {
    StringBuffer sb = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Quotes and backslashes are escaped so the literal reads back as s: C:\x is written as
      // "C:\\x".
      if (c == '"' || c == '\\') {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.append('"').toString();
  }
}
