package weblogic.xml.schema.model.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.writer.XSDWriter;
import weblogic.xml.schema.model.writer.XSDWriterFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Merges the xsd:schema elements found anywhere in several streams into one schema per target
 * namespace and writes them out.
 */
public class MergeSchemas {

  private MergeSchemas() {
  }

  /**
   * Reads every xsd:schema element of each input in turn. Schemas with the same target namespace
   * are merged: a top-level component of a later schema is added only when no component of the
   * same kind and name is there yet, so earlier inputs win. One xsd:schema per namespace is then
   * written to out, in the order the namespaces were first seen.
   */
  public static void merge(XMLOutputStream out, XMLInputStream[] in)
    throws XSDException, XMLStreamException {
    XSDParser parser = XSDParserFactory.newInstance().createXSDParser();
    // A LinkedHashMap keeps namespaces in the order first seen, which is the output order. A null
    // target namespace is a valid key.
    Map merged = new LinkedHashMap();
    for (int i = 0; i < in.length; i++) {
      // Loops until skip finds no more xsd:schema start elements in this stream, so one input can
      // supply several schemas.
      while (in[i].skip(SchemaTypes.SCHEMA_ENAME, XMLEvent.START_ELEMENT)) {
        // A fresh schema for each element, so a schema already stored in merged is never refilled.
        XSDSchema schema = new XSDSchema();
        parser.parseSchema(in[i], schema);
        String ns = schema.getTargetNamespace();
        XSDSchema target = (XSDSchema) merged.get(ns);
        if (target == null) {
          merged.put(ns, schema);
        } else {
          // When source and target declare the same prefix, target keeps its own binding, even if
          // the uris differ.
          copyNamespaces(schema, target);
          target.addAll(schema, false);
        }
      }
    }
    XSDWriter writer = XSDWriterFactory.newInstance().createXSDWriter();
    for (Iterator itr = merged.values().iterator(); itr.hasNext();) {
      writer.outputSchema(out, (XSDSchema) itr.next());
    }
    // Flushed once, after every namespace has been written.
    out.flush();
  }

  /** declares on target the prefixes of source that target does not bind yet */
  private static void copyNamespaces(XSDSchema source, XSDSchema target) {
    Map from = source.getNamespaceMap();
    if (from == null) {
      return;
    }
    for (Iterator itr = from.entrySet().iterator(); itr.hasNext();) {
      Map.Entry e = (Map.Entry) itr.next();
      // Re-read on every pass, because the first addNamespace creates target's map when it was
      // null.
      Map to = target.getNamespaceMap();
      if (to == null || !to.containsKey(e.getKey())) {
        target.addNamespace((String) e.getKey(), (String) e.getValue());
      }
    }
  }
}
