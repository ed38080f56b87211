import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import weblogic.webservice.Operation;
import weblogic.webservice.Port;
import weblogic.webservice.WebService;
import weblogic.webservice.WebServiceFactory;
import weblogic.webservice.core.encoding.DefaultRegistry;
import weblogic.webservice.tools.pagegen.OperationGen;
import weblogic.webservice.tools.pagegen.PageUtil;
import weblogic.webservice.tools.pagegen.SampleInput;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBuilder;
import weblogic.xml.schema.binding.TypeMappingBuilderFactory;
import weblogic.xml.security.specs.SecurityDD;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;

/**
 * Does the web-service servlet's part for the operation test pages: builds the service model
 * from a WSDL (binding the WSDL's schema types to Java classes and codecs first), sets the page
 * fields and calls generate() of the English and the Japanese page for every operation, writing
 * OUTDIR/OPERATION.html and OUTDIR/OPERATION_jp.html. The request the page reads answers
 * getRequestURL with the port's address. With a security file and a spec id, the service gets
 * that security and every input message refers to the spec.
 *
 * Run: java -cp "target/classes:target/lib/*" examples/OperationPageExample.java \
 *        examples/sample.wsdl pages [examples/security.xml usernameSpec]
 */
public class OperationPageExample
{
  public static void main(String[] args) throws Exception {
    // The security file and the spec id come only together, so two or four arguments.
    if (args.length != 2 && args.length != 4) {
      System.err.println("usage: OperationPageExample WSDL OUTDIR [SECURITY_XML SPEC_ID]");
      System.exit(1);
    }
    File wsdl = new File(args[0]);
    File outDir = new File(args[1]);
    outDir.mkdirs();
    // Holds the generated schema classes. The finally block deletes it, even when generation
    // fails.
    File classes = Files.createTempDirectory("pagegen").toFile();
    try {
      // The mapping is registered before the service is built from the WSDL, so the service model
      // uses the generated classes and codecs.
      TypeMapping mapping = bindSchemas(wsdl, classes);
      DefaultRegistry registry = new DefaultRegistry();
      registry.registerDefault(mapping);
      WebService service = WebServiceFactory.newInstance()
          .createFromWSDL(wsdl.toURI().toString(), registry);
      // The security is set once on the service, while the spec reference is set on each
      // operation's input.
      if (args.length == 4) {
        service.setSecurity(readSecurity(new File(args[2])));
      }
      for (Iterator ports = service.getPorts(); ports.hasNext();) {
        Port port = (Port) ports.next();
        for (Iterator ops = port.getOperations(); ops.hasNext();) {
          Operation operation = (Operation) ops.next();
          if (args.length == 4) {
            operation.getInput().setSecuritySpecRef(args[3]);
          }
          // A new request per operation, answering getRequestURL with this port's address.
          HttpServletRequest request = request(port.getAddress());
          // The English and the Japanese page of one operation share the same sample input.
          SampleInput sample = new SampleInput(mapping);
          write(new weblogic.webservice.tools.pagegen.operation(), service, operation, request,
              sample, new File(outDir, operation.getName() + ".html"));
          write(new weblogic.webservice.tools.pagegen.jp.operation(), service, operation, request,
              sample, new File(outDir, operation.getName() + "_jp.html"));
        }
      }
    } finally {
      delete(classes);
    }
  }

  /** Generates, compiles and loads the classes and codecs of the WSDL's schema types. */
  static TypeMapping bindSchemas(File wsdl, File classes) throws Exception {
    TypeMappingBuilder builder = TypeMappingBuilderFactory.newInstance().createTypeMappingBuilder();
    builder.getBindingConfiguration().setClassTargetDirectory(classes.getPath());
    builder.getBindingConfiguration().setBeanOutputDirectory(classes.getPath());
    builder.getBindingConfiguration().setAutoCreateSerials(true);
    InputStream in = new FileInputStream(wsdl);
    try {
      builder.processSchemas(XMLInputStreamFactory.newInstance().newInputStream(in),
          wsdl.toURI().toString());
      return builder.getTypeMapping();
    } finally {
      in.close();
    }
  }

  /** The security element of the file. */
  static SecurityDD readSecurity(File file) throws Exception {
    InputStream in = new FileInputStream(file);
    try {
      XMLInputStream xml = XMLInputStreamFactory.newInstance().newInputStream(in);
      // Positions the stream on the first start element, so SecurityDD gets the file's root
      // element.
      xml.skip(XMLEvent.START_ELEMENT);
      return new SecurityDD(xml);
    } finally {
      in.close();
    }
  }

  /** The one servlet-API object the page reads: a request that knows its URL. */
  static HttpServletRequest request(final String url) {
    return (HttpServletRequest) Proxy.newProxyInstance(
        HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
        new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            // Only getRequestURL is answered. Any other request method throws, and the page's
            // generate() then fails. A new buffer each time keeps the URL unchanged if the page
            // appends to what it gets.
            if (method.getName().equals("getRequestURL")) {
              return new StringBuffer(url);
            }
            throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  /** Sets the page's fields, generates it into the file (UTF-8, with a byte order mark). */
  static void write(OperationGen page, WebService service, Operation operation,
      HttpServletRequest request, SampleInput sample, File file) throws Exception {
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    try {
      // U+FEFF comes first, so the file starts with the UTF-8 byte order mark EF BB BF.
      out.print('\uFEFF');
      // All fields must be set before generate() reads them.
      page.out = out;
      page.service = service;
      page.operation = operation;
      page.request = request;
      page.util = new PageUtil();
      page.sample = sample;
      page.generate();
    } finally {
      // Closing flushes the page to the file. The file is closed even when generate() throws.
      out.close();
    }
    System.out.println("wrote " + file);
  }

  static void delete(File file) throws IOException {
    // listFiles is null for a plain file, which ends the recursion. A directory is emptied before
    // it is deleted itself.
    File[] children = file.listFiles();
    for (int i = 0; children != null && i < children.length; i++) {
      delete(children[i]);
    }
    file.delete();
  }
}
