package weblogic.webservice.server;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.management.descriptors.webservice.WebServiceMBean;
import weblogic.webservice.Message;
import weblogic.webservice.Operation;
import weblogic.webservice.Part;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.dd.EJBIntrospector;
import weblogic.webservice.dd.JavaClassIntrospector;
import weblogic.webservice.tools.MethodIterator;
import weblogic.webservice.tools.ParamIterator;
import weblogic.webservice.util.ExceptionUtil;
import weblogic.webservice.util.HolderUtil;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.security.specs.SecurityDD;
import weblogic.xml.stream.XMLName;
import weblogic.xml.xmlnode.XMLNode;

/**
 * Builds the model of a service from one &lt;web-service&gt; entry of web-services.xml and the
 * introspectors of its components. The service has one rpc/encoded SOAP port, named
 * "&lt;service&gt;Port" like its port type; each public method of a component is an operation
 * of the method's name, with the parameters param0, param1... as input parts, the return value
 * as the output part "result", and a fault message for each checked exception, named after
 * its class. The XML types of the parts come from the entry's &lt;type-mapping&gt; (whose
 * type-mapping-entry elements the binding layer reads, and whose xsd:schema elements define
 * the types) on top of the built-in XML Schema mapping.
 */
public class WebServiceFactory {
  /** The target namespace of the WSDL and of the rpc bodies. */
  private static final String TARGET_NAMESPACE = "http://tempuri.org/";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  public WebServiceFactory() {
  }

  /**
   * The service of the entry. components maps each component name of the entry to its
   * JavaClassIntrospector or EJBIntrospector; the components are taken in name order.
   */
  public WebService createFromMBean(WebServiceMBean mbean, Map components)
    throws ConfigException {
    String name = mbean.getWebServiceName();
    XMLNode typeMapping = mbean.getTypeMapping();
    DescribedWebService ws = new DescribedWebService(name, TARGET_NAMESPACE,
      readSchemas(typeMapping));
    TypeMapping mapping = readTypeMapping(name, typeMapping);
    if (mbean.getSecurity() != null) {
      try {
        ws.setSecurity(new SecurityDD(mbean.getSecurity().stream()));
      } catch (IOException e) {
        throw new ConfigException("Can not read the security of service " + name + ": "
          + e.getMessage(), e);
      }
    }

    // The port, its port type and its binding all derive from the service name. For service Echo
    // they are EchoPort, EchoPort and EchoPortSoapBinding.
    Port port = new Port(name + "Port", name + "Port", Port.RPC);
    port.setBindingName(name + "PortSoapBinding");
    ws.addPort(port);
    // Sorted so the operation order, and which method triggers a duplicate-name error, do not
    // depend on the Map's iteration order.
    List componentNames = new ArrayList(components.keySet());
    Collections.sort(componentNames);
    for (Iterator it = componentNames.iterator(); it.hasNext(); ) {
      String componentName = (String) it.next();
      MethodIterator methods = getMethods(componentName, components.get(componentName));
      while (methods.hasNext()) {
        Method method = methods.next();
        // Operations are keyed by method name alone. Overloads in one component, or same-named
        // methods in two components, are rejected rather than merged.
        if (port.getOperation(method.getName()) != null) {
          throw new ConfigException("Service " + name + " has two operations named "
            + method.getName() + "; the second is " + method + " of component "
            + componentName);
        }
        port.addOperation(createOperation(method, mapping));
      }
    }
    return ws;
  }

  private static MethodIterator getMethods(String componentName, Object introspector)
    throws ConfigException {
    // Any other introspector must be an EJBIntrospector; another object fails with
    // ClassCastException.
    if (introspector instanceof JavaClassIntrospector) {
      return ((JavaClassIntrospector) introspector).getMethods();
    }
    EJBIntrospector ejb = (EJBIntrospector) introspector;
    try {
      return ejb.getMethods();
    } catch (ClassNotFoundException e) {
      throw new ConfigException("Can not load the interface of ejb " + ejb.getEJBName()
        + " (component " + componentName + "): " + e.getMessage(), e);
    }
  }

  /** The xsd:schema children of the type-mapping element. */
  private static List readSchemas(XMLNode typeMapping) {
    List schemas = new ArrayList();
    if (typeMapping != null) {
      // Only direct children in the XML Schema namespace are taken; the rest of the element is
      // left to the binding layer.
      for (Iterator it = typeMapping.getChildren("schema", XSD_NS); it.hasNext(); ) {
        schemas.add(it.next());
      }
    }
    return schemas;
  }

  /** The built-in mapping, with the entries of the type-mapping element when there is one. */
  private static TypeMapping readTypeMapping(String serviceName, XMLNode typeMapping)
    throws ConfigException {
    TypeMappingBuilderFactory factory = TypeMappingBuilderFactory.newInstance();
    try {
      if (typeMapping == null) {
        // Without a type-mapping element only the built-in XML Schema types exist, so any other
        // class fails in createPart.
        return factory.createTypeMappingBuilder().getTypeMapping();
      }
      return factory.createTypeMappingBuilder(typeMapping.stream()).getTypeMapping();
    } catch (IOException e) {
      throw new ConfigException("Can not read the type mapping of service " + serviceName
        + ": " + e.getMessage(), e);
    } catch (BindingException e) {
      throw new ConfigException("Can not read the type mapping of service " + serviceName
        + ": " + e.getMessage(), e);
    }
  }

  private static Operation createOperation(Method method, TypeMapping mapping)
    throws ConfigException {
    String name = method.getName();
    Operation op = new Operation(name);
    // Every operation is rpc/encoded in the target namespace, with an empty SOAPAction.
    op.setUse(Operation.ENCODED);
    op.setNamespace(TARGET_NAMESPACE);
    op.setSoapAction("");
    Message input = new Message(name + "Request");
    Message output = new Message(name + "Response");
    ParamIterator params = new ParamIterator(method);
    // the result is the first output part, as the client and service generators take it
    Class returnType = params.getReturnType();
    // A void method gets a response message with no result part, unless it has holder parameters.
    if (returnType != null && returnType != void.class) {
      output.addPart(createPart("result", returnType, returnType, mapping, method));
    }
    // Parts are numbered by position. For f(int, String) the input parts are param0 of int and
    // param1 of String.
    for (int i = 0; params.hasNext(); i++) {
      Class type = params.next();
      // A holder parameter is mapped by the type it holds. The same Part object goes into both the
      // input and the output message.
      Class realType = HolderUtil.getRealType(type);
      Part part = createPart("param" + i, realType, realType, mapping, method);
      input.addPart(part);
      // a holder's value also comes back
      if (realType != type) {
        output.addPart(part);
      }
    }
    op.setInput(input);
    op.setOutput(output);

    // Sorted by full class name so the fault order is stable. Of two exceptions with the same
    // simple name, such as a.X and b.X, only a.X becomes a fault.
    List exceptions = new ArrayList(params.getExceptions());
    Collections.sort(exceptions, new Comparator() {
      public int compare(Object a, Object b) {
        return ((Class) a).getName().compareTo(((Class) b).getName());
      }
    });
    Set faultNames = new HashSet();
    for (Iterator it = exceptions.iterator(); it.hasNext(); ) {
      Class exception = (Class) it.next();
      // The simple name comes from the full name: p.q.BadInput gives BadInput, and a nested
      // p.Outer$Inner gives Outer$Inner.
      String faultName = exception.getName().substring(exception.getName().lastIndexOf('.') + 1);
      if (!faultNames.add(faultName)) {
        continue;
      }
      Message fault = new Message(faultName);
      PropertyDescriptor property =
        (PropertyDescriptor) ExceptionUtil.getSingleSimpleProperty(exception);
      if (property != null) {
        // The XML type comes from the property's type, while the part's Java type is the
        // exception.
        fault.addPart(createPart(property.getName(), property.getPropertyType(), exception,
          mapping, method));
      } else {
        fault.addPart(createPart("fault", exception, exception, mapping, method));
      }
      op.addFault(fault);
    }
    return op;
  }

  /**
   * A part whose XML type is the one mapped to xmlClass; javaType is the class the part stands
   * for (for a fault, its exception).
   */
  private static Part createPart(String name, Class xmlClass, Class javaType,
    TypeMapping mapping, Method method) throws ConfigException {
    // The first unmapped class fails the whole service.
    XMLName xmlType = mapping.getXMLNameFromClass(xmlClass);
    if (xmlType == null) {
      throw new ConfigException("The type mapping has no XML type for " + xmlClass.getName()
        + ", used by " + method);
    }
    return new Part(name, xmlType, false, javaType);
  }
}
