package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.utils.Debug;
import weblogic.utils.collections.CombinedIterator;
import weblogic.utils.collections.SingleItemIterator;
import weblogic.xml.stream.XMLName;

/**
* XSDSimpleContentDerivation is the abstract base class for those things which are derivations of simple content, namely:
*
* <ul>
* <li> extension </li>
* <li> restriction </li>
* </ul>
*/
public abstract class XSDSimpleContentDerivation extends XSDObject implements Cloneable
{
    private final static boolean DEBUG = false;

    /**
     * The base defaults to anyType until setBase is called, so the base attribute is written even
     * when no base was set.
     */
    private XMLName base =  SchemaTypes.XSD_ANY_TYPE_ENAME;

    /** a List of elements of type XSDAttributeBase */
    private List attributes = new ArrayList();

    /** a List of elements of type XSDAttributeGroup */
    private List attributeGroups = new ArrayList();

    private XSDAnyAttribute anyAttribute;



    public XMLName getBase()
    {
        return base;
    }

    public void setBase(XMLName base)
    {
        this.base = base;
    }

    /**
     * Although the list is created when the field is declared, the null check also lets adding
     * recover if the list is ever null.
     */
    public void addAttribute(XSDAttribute xatt)
    {
        if (attributes==null)
            attributes = new ArrayList();

        attributes.add(xatt);
    }

    public void removeAttribute(XSDAttribute xatt)
    {
        // Only the first equal element is removed, and an element that is absent is ignored.
        attributes.remove(xatt);
    }

    public void addAttributeGroup(XSDAttributeGroup xatg)
    {
        if (attributeGroups==null)
            attributeGroups = new ArrayList();

        attributeGroups.add(xatg);
    }

    public void removeAttributeGroup(XSDAttributeGroup xatg)
    {
        attributeGroups.remove(xatg);
    }


    public XSDAnyAttribute getAnyAttribute()
    {
        return anyAttribute;
    }

    public void setAnyAttribute(XSDAnyAttribute val)
    {
        this.anyAttribute = val;
    }

   /**
     * Returns a list of XSDAttribute children objects
     *
     * @return a List of XSDAttribute objects
     */
    public List getAttributes()
    {
        // This returns a read-only view of the live list, so the caller sees later changes but
        // cannot modify it.
        return Collections.unmodifiableList(attributes);
    }

	/**
	* Returns a list of XSDAttribute children objects, with any XSDAttributeGroups expanded to individual
	* attribute declarations.
	* This assumes that the attributeGroups are already resolved.
	*
	* @return an array of XSDAttribute objects
	*/
	public XSDAttribute[] getAttributesExpanded() throws XSDException
	{
		// The list is sized with room to spare, for example 6 attributes gives (6*4)/3+1 = 9. It
		// still grows if groups expand to more attributes than that.
		int mapCap = (attributes.size() * 4) / 3 + 1;
		List attList = new ArrayList(mapCap);
		List all = new ArrayList(attributes);
		all.addAll(attributeGroups);
		
		for (Iterator itr = all.iterator(); itr.hasNext(); )
		{
			XSDAttributeBase xab = (XSDAttributeBase) itr.next();
			
			// A group's attributes, its refs resolved, are added after the attributes.
			if (xab instanceof XSDAttributeGroup)
			{
				XSDAttributeGroup xag = (XSDAttributeGroup) xab;
				
				attList.addAll(xag.getResolvedAttributes());
			}
			else if (xab instanceof XSDAttribute)
				attList.add((XSDAttribute)xab);
			else
				throw new weblogic.utils.AssertionError("unknown type");
		}
		
		return (XSDAttribute[]) attList.toArray(new XSDAttribute[attList.size()]);
	}



    /**
     * Returns an array of XSDAttribute or XSDAttributeGroup children objects
     *
     * @return an array of XSDAttribute or XSDAttributeGroup objects
     */
    public XSDAttributeBase[] getAttributesAsArray()
    {
        // Returns a snapshot array, so later changes to the list are not reflected in it.
        XSDAttributeBase[] atts = new XSDAttributeBase[attributes.size()];
        return (XSDAttributeBase[]) attributes.toArray(atts);
    }
    public XSDObjectIterator getChildren()
    {
        return new ChildItr();
    }

    private class ChildItr implements XSDObjectIterator
    {
            private final Iterator multi_itr;

            ChildItr()
        {
            ArrayList al = new ArrayList(3);

                    // Children come out in a fixed order: attributes first, then attribute groups,
                    // then anyAttribute. Empty sources are skipped.
                    if (attributes!=null && attributes.size()>0)
                al.add(attributes.iterator());

                    if (attributeGroups!=null && attributeGroups.size()>0)
                            al.add(attributeGroups.iterator());

                    if (anyAttribute!=null)
                al.add(new SingleItemIterator(anyAttribute));

            multi_itr = new CombinedIterator(al);
        }
            public XSDObject next() throws NoSuchElementException
            {
                    return (XSDObject) multi_itr.next();
            }

            public boolean hasNext()
            {
                    return multi_itr.hasNext();
            }
    }

    protected void getSubAttributes(List atts, boolean trustPrefix) {
        super.getSubAttributes(atts, trustPrefix);
        // setBase(null) removes the base attribute from the output entirely.
        if (base != null)
        {
            String basestr = getXMLNameAsXML(base, trustPrefix);
            atts.add(new XSDObjectAttribute("base", basestr));
        }
    }
    
    public Object clone() {
        XSDSimpleContentDerivation cloned = (XSDSimpleContentDerivation)super.clone();
   
         // The clone shares the attribute lists and anyAttribute with the original, so changing
         // one changes the other.
         Debug.stackdump("TODO: implement clone!");
        
        return cloned;
    }
}
