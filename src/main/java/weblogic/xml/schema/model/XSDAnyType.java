package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Iterator;

import weblogic.xml.stream.XMLName;

/**
 * Models the common functionality among types (SimpleType and ComplexType).
 */
public abstract class XSDAnyType
  extends XSDNamedObject
  implements Cloneable
{
    // the name of the type that serves as the base for this type
  private XMLName baseType;

  public XSDAnyType()
  {
    super(new ExpName(null, null));
  }

  public XSDAnyType(XMLName name)
  {
    super(name);
  }

  public XSDAnyType(String ns, String ln, String pfx)
  {
    super(new ExpName(ns, ln, pfx));
  }

  /**
   * Returns the name of the base type of this type, or null if there is none.
   */
  public abstract XMLName getBaseType() throws XSDException;
  
  /**
   * Throws rather than returning null, both when no base is declared and when the name cannot be
   * resolved.
   */
  public XSDAnyType getBaseTypeObject() throws XSDException
  {
		XMLName baseType = getBaseType();
		if (baseType == null)
		{
			String name;
			
			XMLName xmlName = getXMLName();
			if (xmlName != null)
			{
				name = xmlName.getQualifiedName();
			}
			else
			{
				name = "<anonymous>";
			}
			
			throw new XSDValidityException("no base type found for "+ name);
		}
	XSDAnyType xt = lookupType(baseType);
	if (xt == null)
	{
	  throw new XSDValidityException("unable to resolve type "+baseType);
	}
	return xt;
  }


   
  /* default */
  public ArrayList getResolvedFacets() throws XSDException
  {
    // Returns the shared static list, so callers must not modify it.
    return EMPTY_FACETS;
  }

   /* default */
  public ArrayList getFacets() throws XSDValidityException
  {
    return EMPTY_FACETS;
  }

  /**
   * All facets are assumed to be null, so if any are non-null, this
   * returns true.
   * @return true if the list contains a non-null facet
   */
  public static boolean containsFacets(ArrayList facets)
  {
    // A null list counts as having no facets.
    if (facets == null)
    {
      return false;
    }

    Iterator itr = facets.iterator();
    while(itr.hasNext())
    {
      Object o = itr.next();
      if (o != null)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Complex types may have declaration their own facets, or
   * refinements of base facets, which will override the facets
   * from the base class. This method overrides "facets" with any
   * non-null facet from "replace" and the result is stored
   * in "facets", which is also returned.
   */
  protected ArrayList mergeFacets(ArrayList replace,
                                  ArrayList facets)
  {
    // Indexed by facet type from 1 to max, with slot 0 skipped. Both lists need max + 1 entries.
    // facets is changed in place.
    int size = XSDFacet.getMaxFacetType();
    for (int i = 1; i <= size; i++)
    {
      Object replaceObj = replace.get(i);
      facets.get(i);
      if (replaceObj != null)
        facets.set(i, replaceObj);
    }
    return facets;
  }

  /**
   * The list is shared by every type that does not override the facet getters.
   */
  protected static final ArrayList EMPTY_FACETS = createEmptyFacets();

  protected static ArrayList createEmptyFacets()
  {
    int max = XSDFacet.getMaxFacetType();
    // Has max + 1 slots so that index i equals the facet type. For example, max 12 gives indices 0
    // to 12.
    ArrayList list = new ArrayList(max);
    for (int i = 0; i <= max; i++)
    {
      list.add(null);
    }
    return list;
  }

  public abstract boolean isBuiltin();

  public Object clone()
  {
    XSDAnyType ret = (XSDAnyType)super.clone();
    if (baseType != null)
    {
      // Copies the name so that the clone does not share it.
      ret.baseType = new ExpName(baseType);
    }
    else
    {
      ret.baseType = null;
    }
    return ret;
  }

}
