package weblogic.webservice.tools.pagegen;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

import weblogic.webservice.Operation;
import weblogic.webservice.WebService;
import weblogic.webservice.util.jspgen.ScriptException;

/**
 * Base of the generated test page classes. The host (the web-service servlet) creates a page,
 * sets its fields and calls generate(), which writes the page for one operation to out.
 */
public abstract class OperationGen {
  /** Where the page is written. */
  public PrintWriter out;
  /** The service the operation belongs to. */
  public WebService service;
  /** The operation the page tests. */
  public Operation operation;
  /** The request for the page; the form posts back to its URL. */
  public HttpServletRequest request;
  /** Names Java types for the page. */
  public PageUtil util;
  /** Gives the sample value each input field starts with. */
  public SampleInput sample;

  /** Writes the page to out. */
  public abstract void generate() throws ScriptException;
}
