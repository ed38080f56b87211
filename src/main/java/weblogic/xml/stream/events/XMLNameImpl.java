package weblogic.xml.stream.events;

import weblogic.xml.stream.XMLName;

/**
 * A namespace URI, local name and prefix. "" is kept as null for the URI and the prefix. The static
 * namesEqual/nameHashCode give the equality rule for any XMLName.
 */
public class XMLNameImpl
  implements XMLName
{
  private String namespaceUri;
  private String localName;
  private String prefix;

  public XMLNameImpl(String namespaceUri, String localName, String prefix)
  {
    this.namespaceUri = emptyToNull(namespaceUri);
    // The local name is kept as given; only the URI and prefix turn "" into null.
    this.localName = localName;
    this.prefix = emptyToNull(prefix);
  }

  public String getNamespaceUri()
  {
    return namespaceUri;
  }

  public String getLocalName()
  {
    return localName;
  }

  public String getPrefix()
  {
    return prefix;
  }

  public String getQualifiedName()
  {
    // Example: prefix "s" and local name "Body" give "s:Body".
    return prefix == null ? localName : prefix + ":" + localName;
  }

  public boolean equals(Object obj)
  {
    return namesEqual(this, obj);
  }

  public int hashCode()
  {
    return nameHashCode(this);
  }

  public String toString()
  {
    // A set URI is shown in braces first, e.g. "{urn:x}s:Body".
    return namespaceUri == null ? getQualifiedName() : "{" + namespaceUri + "}" + getQualifiedName();
  }

  /** Equal when obj is an XMLName with the same namespace URI (null = "") and local name. */
  public static boolean namesEqual(XMLName name, Object obj)
  {
    if(!(obj instanceof XMLName))
      return false;
    XMLName other = (XMLName)obj;
    // The prefix is ignored: s:Body and soap:Body with the same URI are equal.
    return same(name.getLocalName(), other.getLocalName())
      && same(emptyToNull(name.getNamespaceUri()), emptyToNull(other.getNamespaceUri()));
  }

  /** A hash code that agrees with namesEqual. */
  public static int nameHashCode(XMLName name)
  {
    String uri = emptyToNull(name.getNamespaceUri());
    String local = name.getLocalName();
    // Must stay in step with namesEqual: URI and local name only, with "" and null hashing alike.
    return (uri == null ? 0 : uri.hashCode() * 31) + (local == null ? 0 : local.hashCode());
  }

  static String emptyToNull(String s)
  {
    return s == null || s.length() == 0 ? null : s;
  }

  private static boolean same(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
