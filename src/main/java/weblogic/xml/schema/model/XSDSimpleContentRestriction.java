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
* XSDSimpleContentRestriction is a derivation of a restriction from a simple type, to be used in the context of a
* simpleContent. See <a href="http://www.w3.org/XML/2000/04/schema-hml-Schema/structures.html#element-simpleContent">here</a>
*/
public class XSDSimpleContentRestriction extends XSDSimpleContentDerivation implements Cloneable
{
    private final static boolean DEBUG = false;

    //////////////////////////////////
    //// Overrides from XSDObject
    //////////////////////////////////

    public int getTypeCode()
    {
        // Type code 25 is what XSDSimpleContent.isRestriction compares against.
        return 25;
    }

    protected XMLName getXSDTypeName()
    {
        return SchemaTypes.RESTRICTION_ENAME;
    }




	@Override public XSDObjectIterator getChildren()
    {
        // The parent's attribute children come first, followed by the simple type and then the
        // facets.
        return new ChildItr(super.getChildren());
    }
	
	
    private class ChildItr implements XSDObjectIterator
    {
        private final Iterator multi_itr;

        ChildItr(XSDObjectIterator parent_itr)
        {
            ArrayList al = new ArrayList(3);

			{
				List l = new ArrayList();
	
				// The parent iterator is read to the end up front into a list, so the combined
				// iterator holds a finished copy of those children instead of the parent's live
				// iterator.
				while(parent_itr.hasNext())
	            	l.add(parent_itr.next());
		
				// ensure that parent's itr is done in its own iterator
				al.add(l.iterator());
			}
			
            if (simpleType!=null)
                al.add(new SingleItemIterator(simpleType));

            if (facets!=null && facets.size()>0)
                al.add(facets.iterator());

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

    //////////////////////////////////
    //// End of overrides from XSDObject
    //////////////////////////////////



    private XSDBaseSimpleType simpleType;
    public XSDBaseSimpleType getSimpleType()
    {
        return simpleType;
    }

    /**
    * Set the simple type of this restriction and make this restriction its parent.
    */
    public void setSimpleType(XSDBaseSimpleType xbst)
    {
        simpleType = xbst;
        // A null argument throws NullPointerException here, after simpleType has already been set
        // to null.
        xbst.setParent(this);
    }

    private List/*<XSDFacet>*/ facets;

    public void addFacet(XSDFacet xf)
    {
        if (facets==null)
            facets = new ArrayList();

        facets.add(xf);
        // Each facet added makes this restriction its parent; the list is created on the first
        // add.
        xf.setParent(this);
    }

    public void removeFacet(XSDFacet xf)
    {
        if (facets==null)
            return;

        facets.remove(xf);
    }

    /**
    * Return a List of the facets in this restriction.
    *
    * <p><b>Be aware that the list is unmodifiable</b></p>
    *
    * @return a List of XSDFacet objects or null if no facets were specified
    */
    public List getFacets()
    {
        // Returns null instead of an empty list when no facet was ever added, so callers must
        // check for null.
        if (facets==null)
            return null;

        return Collections.unmodifiableList(facets);
    }
    
    public Object clone() {
        XSDSimpleContentRestriction cloned = (XSDSimpleContentRestriction)super.clone();
        
         // The clone shares simpleType and the facet list with the original.
         Debug.stackdump("TODO: implement clone!");
        
        return cloned;
    }
}
