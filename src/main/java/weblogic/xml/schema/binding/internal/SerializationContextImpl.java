/*
 * Keeps serialization state for one value graph. Prefix bindings live in a LinkedList used as a
 * stack: addPrefix appends, removePrefix drops the newest binding of a prefix, and lookups scan
 * from the newest end so inner bindings shadow outer ones. The constructor binds xsd, xsi and
 * soapenc first, so they stay in scope unless removed. Mode flags start false except
 * qualifyElements.
 */
package weblogic.xml.schema.binding.internal;

import java.util.LinkedList;
import java.util.ListIterator;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;

/**
 * The serialization context: type mapping, a stack of prefix bindings
 * (starting with xsd, xsi and soapenc), mode flags and the multi-reference
 * table.
 */
public class SerializationContextImpl implements SerializationContext {

  private TypeMapping mapping;
  /** String[]{prefix, uri}, the most recent binding last. */
  private final LinkedList bindings = new LinkedList();
  /**
   * Counter for generated prefixes; never reset, so one context hands out n1, n2, n3 and so on
   * without repeating.
   */
  private int prefixCount = 0;
  private boolean inAttribute;
  private boolean qualifyElements = true;
  private boolean includeXsiType;
  private boolean soapEncoding;
  private boolean gatherPass;
  /**
   * Lives as long as the context, so counts gathered in the gather pass are still there for the
   * writing pass.
   */
  private final ObjectRefTable refTable = new ObjectRefTable();

  public SerializationContextImpl() {
    addPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
    addPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    addPrefix("soapenc", SoapTypes.ENCODING_URI);
  }

  public TypeMapping getMapping() {
    return mapping;
  }

  public void setMapping(TypeMapping mapping) {
    this.mapping = mapping;
  }

  public String getPrefixForUri(String uri) {
    ListIterator it = bindings.listIterator(bindings.size());
    while (it.hasPrevious()) {
      String[] b = (String[]) it.previous();
      // A binding is skipped when its prefix has since been rebound: after addPrefix("p", A) and
      // addPrefix("p", B), getPrefixForUri(A) finds the older p but getUriForPrefix("p") is B, so
      // it returns null unless another prefix maps to A.
      if (b[1].equals(uri) && uri.equals(getUriForPrefix(b[0]))) {
        return b[0];
      }
    }
    return null;
  }

  private String getUriForPrefix(String prefix) {
    ListIterator it = bindings.listIterator(bindings.size());
    while (it.hasPrevious()) {
      String[] b = (String[]) it.previous();
      if (b[0].equals(prefix)) {
        return b[1];
      }
    }
    return null;
  }

  public void addPrefix(String prefix, String uri) {
    bindings.addLast(new String[] {prefix, uri});
  }

  /**
   * Removes only the newest binding of the prefix, so an older binding of it comes back into
   * scope; an unbound prefix is a no-op.
   */
  public void removePrefix(String prefix) {
    ListIterator it = bindings.listIterator(bindings.size());
    while (it.hasPrevious()) {
      String[] b = (String[]) it.previous();
      if (b[0].equals(prefix)) {
        it.remove();
        return;
      }
    }
  }

  public String getNextRandomPrefix() {
    String prefix;
    do {
      // Skips names already bound: if a caller added "n1" itself, the first call here returns
      // "n2".
      prefix = "n" + (++prefixCount);
    } while (getUriForPrefix(prefix) != null);
    return prefix;
  }

  public boolean isInAttribute() {
    return inAttribute;
  }

  public void setInAttribute(boolean inAttribute) {
    this.inAttribute = inAttribute;
  }

  public boolean isQualifyElements() {
    return qualifyElements;
  }

  public void setQualifyElements(boolean qualify) {
    this.qualifyElements = qualify;
  }

  public boolean isIncludeXsiType() {
    return includeXsiType;
  }

  public void setIncludeXsiType(boolean include) {
    this.includeXsiType = include;
  }

  public boolean isSoapEncoding() {
    return soapEncoding;
  }

  public void setSoapEncoding(boolean soapEncoding) {
    this.soapEncoding = soapEncoding;
  }

  public boolean isGatherPass() {
    return gatherPass;
  }

  public void setGatherPass(boolean gather) {
    this.gatherPass = gather;
  }

  public ObjectRefTable getObjectRefTable() {
    return refTable;
  }
}
