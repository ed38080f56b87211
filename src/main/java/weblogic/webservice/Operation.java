package weblogic.webservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An operation of a port: its name, SOAP action, use ("literal" or "encoded"), the namespace of
 * an rpc body, its input and output messages (the output is null for a one-way operation) and
 * its fault messages.
 */
public class Operation {
  public static final String LITERAL = "literal";
  public static final String ENCODED = "encoded";

  private String name;
  private String soapAction;
  /**
   * An operation is literal until setUse is called.
   */
  private String use = LITERAL;
  private String namespace;
  private Message input;
  private Message output;
  /**
   * Faults keep the order in which they were added.
   */
  private List faults = new ArrayList();

  public Operation(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The SOAP action, or null. */
  public String getSoapAction() {
    return soapAction;
  }

  public void setSoapAction(String soapAction) {
    this.soapAction = soapAction;
  }

  /** "literal" or "encoded". */
  public String getUse() {
    return use;
  }

  /**
   * Any string is accepted. Only LITERAL and ENCODED are the named values.
   */
  public void setUse(String use) {
    this.use = use;
  }

  /** The namespace of the rpc wrapper element (soap:body namespace), or null. */
  public String getNamespace() {
    return namespace;
  }

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public Message getInput() {
    return input;
  }

  public void setInput(Message input) {
    this.input = input;
  }

  /** The output message, or null for a one-way operation. */
  public Message getOutput() {
    return output;
  }

  public void setOutput(Message output) {
    this.output = output;
  }

  /** The fault messages (of type Message). */
  public Iterator getFaults() {
    // This iterates the live list, so remove() drops a fault from the operation.
    return faults.iterator();
  }

  public void addFault(Message fault) {
    faults.add(fault);
  }
}
