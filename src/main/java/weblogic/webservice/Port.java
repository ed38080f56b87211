package weblogic.webservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A port of a web service: its name, the name of its port type, the name of its binding, the
 * binding style ("rpc", "document", or "documentwrapped" for document/literal operations whose
 * single input part is an element named after the operation), the endpoint address and the
 * operations.
 */
public class Port {
  public static final String RPC = "rpc";
  public static final String DOCUMENT = "document";
  public static final String DOCUMENT_WRAPPED = "documentwrapped";

  private String name;
  private String typeName;
  private String bindingName;
  private String style;
  private String address;
  /**
   * Kept in the order added, which is the binding's operation order when WebServiceFactory builds
   * the port.
   */
  private List operations = new ArrayList();

  public Port(String name, String typeName, String style) {
    this.name = name;
    this.typeName = typeName;
    this.style = style;
  }

  public String getName() {
    return name;
  }

  /** The name of the port type. */
  public String getTypeName() {
    return typeName;
  }

  public String getBindingName() {
    return bindingName;
  }

  public void setBindingName(String bindingName) {
    this.bindingName = bindingName;
  }

  /** "rpc", "document" or "documentwrapped". */
  public String getStyle() {
    return style;
  }

  /**
   * WebServiceFactory calls this after adding all operations, to turn "document" into
   * "documentwrapped".
   */
  public void setStyle(String style) {
    this.style = style;
  }

  /** The endpoint address (soap:address location), or null. */
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  /** The operations (of type Operation). */
  public Iterator getOperations() {
    // Iterates the live list; adding an operation while iterating makes the iterator fail.
    return operations.iterator();
  }

  public void addOperation(Operation operation) {
    operations.add(operation);
  }

  /** The operation of this name, or null. */
  public Operation getOperation(String operationName) {
    // On duplicate names the first one added wins; a null name throws NullPointerException.
    for (Iterator it = operations.iterator(); it.hasNext();) {
      Operation operation = (Operation) it.next();
      if (operationName.equals(operation.getName())) {
        return operation;
      }
    }
    return null;
  }
}
