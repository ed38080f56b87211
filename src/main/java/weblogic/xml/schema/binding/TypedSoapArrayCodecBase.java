package weblogic.xml.schema.binding;

import java.lang.reflect.Array;

import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

public abstract class TypedSoapArrayCodecBase extends SoapArrayCodecBase {
	private static final boolean DEBUG = false;
	private static final boolean ASSERT = false;

	public abstract PropertyInfo getPropertyInfo();
	/*
	helper functions to extract info from PropertyInfo
	*/
	protected abstract XMLName getXmlType();
	protected abstract int getArrayDimensions();
	/**
	 * Shared empty rank list, so descriptors built here carry sizes but no rank groups. The
	 * descriptor copies the values into its own list, so sharing this array does no harm.
	 */
	private static final int[] ranks = new int[0];
	
	protected SoapArrayDescriptor createArrayDescriptor(Object o, SerializationContext ctx)
		throws SerializationException
	{
		// A RPC/Lit array is a multi-D array, which is 1 or n-dimension of
		// possibly different sizes.
		// Construct and fill in the ranks array and sizes array.
		
		int numOfDim = getArrayDimensions();
		int[] sizes = new int[numOfDim];
		
		// There might be no entries at all.
		Object cur = o;
		// Sizes are read along the first element of each level, so a ragged array reports only its
		// first sub-array lengths. An empty level stops the walk and leaves later sizes at 0; for
		// example, new int[2][0] with two dimensions gives {2, 0}.
		for (int i=0; i<numOfDim; ++i) {
			int len = Array.getLength(cur);
			sizes[i] = len;
			if (len<=0)
				break;

			// A null first element makes Array.getLength throw on the next pass.
			cur = Array.get(cur, 0);
		}
		// Create the descriptor.
		XMLName arrayTypeName = getPropertyInfo().getXmlType();

		return new SoapArrayDescriptor(arrayTypeName, ranks, sizes);
	}

	protected XMLName getComponentXMLName(Object o, SerializationContext ctx)
		throws SerializationException
	{
		return getPropertyInfo().getXmlName();
	}

	protected XMLName getComponentXMLType(Object o, SerializationContext ctx)
		throws SerializationException
	{
		return getPropertyInfo().getXmlType();
	}

	protected Class getComponentClass(Object o, SerializationContext ctx)
	{
		return getPropertyInfo().getJavaType();
	}

	protected Class getComponentClass(XMLName arrayType, DeserializationContext ctx)
		throws DeserializationException
	{
		return getPropertyInfo().getJavaType();
	}

	// Get the expected XML Type for the components.
	protected XMLName getExpectedArrayElementType()
		throws DeserializationException	
	{
		return getPropertyInfo().getXmlType();
	}

	protected Class getExpectedComponentClass()
		throws DeserializationException
	{
		return getPropertyInfo().getJavaType();
	}

	/*
	Serializes the multidimensional array by recursing down to one-dimensional
	arrays, each of which is written by serializeOneDimArray().
	
	@param value is the 1 or n-dim array.
	*/
	protected void serializeMultiDimArray(Object value, 
						Serializer ser, XMLName name,
						XMLOutputStream out, SerializationContext ctx)
		throws SerializationException
	{
		// Here we make a divide and conquer approach, arriving at value components
		// that can be serialized by serializeOneDimArray().
		PropertyInfo pInfo = getPropertyInfo();
	
		Class cu = pInfo.getJavaType();
		
		Class cv = value.getClass().getComponentType();
		
		// Recursion stops once the component type equals the property's Java type, so a component
		// that is itself an array class is written whole. Any other array of arrays is an
		// Object[], which makes the cast below valid.
		if (cv.isArray() && !cv.equals(cu)) {
			// The outer array can be an array of one_dim_array type.
			// If the one_dim_array is same-type to the final 1D array,
			// no need to split and recurse.
			Object[] a = (Object[])value;

			// Sub-arrays are written in index order, giving row-major element order.
			for (int i=0 ; i < a.length ; ++i) {
				serializeMultiDimArray(a[i], ser, name, out, ctx);
			}
			return;
		}

		serializeOneDimArray(value, ser, name, out, ctx);
	}						
	
	protected void populateArray(Object array, EntryIterator iter, DeserializationContext ctx)
		throws XMLStreamException, DeserializationException
	{
		int numOfDim = getArrayDimensions();
		
		populateArray(array, iter, numOfDim, ctx);
	}
	
	/**
	 * Walks numOfDim-1 levels of Object[] and fills each innermost array from the iterator in
	 * index order, so entries must arrive row-major.
	 */
	protected void populateArray(Object array, EntryIterator iter, int numOfDim, DeserializationContext ctx)
		throws XMLStreamException, DeserializationException
	{
		//
		// This method relies very heavily on the specific structures
		// of Java arrays.  The array should be a multi-dim array
		// where the innermost component is a 1D array.
		//
		if (numOfDim>1) {
			--numOfDim;

			Object[] a = (Object[])array;
			for (Object o: a) {
				populateArray(o, iter, numOfDim, ctx);
			}
		} else {
			populateComponentArray(array, iter, ctx);
		}
	}
}
