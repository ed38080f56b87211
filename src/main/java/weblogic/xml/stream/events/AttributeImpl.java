package weblogic.xml.stream.events;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.XMLName;

/**
 * A name and a value.
 */
public class AttributeImpl
  implements Attribute
{
  private XMLName name;
  private String value;

  public AttributeImpl(XMLName name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public XMLName getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  /** True for xmlns and xmlns:prefix, which declare a namespace. */
  public static boolean isNamespaceDeclaration(Attribute a)
  {
    String q = a.getName().getQualifiedName();
    // Only the qualified name is checked, so the prefix must be literally xmlns.
    return q.equals("xmlns") || q.startsWith("xmlns:");
  }

  /** The prefix an xmlns / xmlns:p attribute declares, "" for the default namespace. */
  public static String declaredPrefix(Attribute a)
  {
    String q = a.getName().getQualifiedName();
    // Only for a declaration: skips "xmlns:" (6 characters), so "xmlns:soap" gives "soap" and
    // plain "xmlns" gives "".
    return q.equals("xmlns") ? "" : q.substring(6);
  }

  public boolean equals(Object obj)
  {
    if(!(obj instanceof Attribute))
      return false;
    Attribute other = (Attribute)obj;
    // The value is compared too, with null equal to null; hashCode uses the name alone, so
    // attributes differing only in value share a code.
    return name.equals(other.getName())
      && (value == null ? other.getValue() == null : value.equals(other.getValue()));
  }

  public int hashCode()
  {
    return name.hashCode();
  }

  public String toString()
  {
    return name.getQualifiedName() + "=\"" + value + "\"";
  }
}
