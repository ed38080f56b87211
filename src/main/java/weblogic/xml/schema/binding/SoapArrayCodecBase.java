package weblogic.xml.schema.binding;

import java.lang.reflect.Array;
import java.util.NoSuchElementException;

import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.binding.util.runtime.Accumulator;
import weblogic.xml.schema.binding.util.runtime.AccumulatorFactory;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Base class representing a Codec that can handle "soapenc:Array" types from Soap 1.1
 * and also simple array types from Schema.
 */
public class SoapArrayCodecBase
		extends CodecBase
{

	// ------------------------------------------------------------------------
	// private constants
	private static final boolean DEBUG = false;
	private static final boolean ASSERT = false;

	// ------------------------------------------------------------------------
	public int getPropertyCount() {
		return 0;
	}

	public PropertyInfo getPropertyInfo(int i) {
		// There are no properties, so every index is out of range.
		throw new IndexOutOfBoundsException("invalid index " + i);
	}

	protected XMLName getXmlType() {
		return SoapTypes.Array;
	}

	// ------------------------------------------------------------------------
	// serialization methods and related helpers

	private static final int[] ranks = new int[0]; // always empty rank-set

	// returns the soap array descriptor
	// sub-classes can override
	protected SoapArrayDescriptor createArrayDescriptor(Object array,
																											SerializationContext context)
			throws SerializationException
	{
		if (!isMultiDimensionalSoapArray()) {
			throw new weblogic.utils.AssertionError("sub classes using non-multidimensional style soap "
					+ " arrays must override createArrayDescriptor");
		}

		Class klass = array.getClass();
		int ndims = 0;
		// This counts the nesting levels of the class; for example, int[][] gives 2.
		while (klass.isArray()) {
			ndims++;
			klass = klass.getComponentType();
		}
		int[] dims = new int[ndims];
		Object obj = array;
		// Each dimension's size is taken from the first sub-array at that level; for example, new
		// String[2][3] gives dims {2,3}. A zero length stops the descent and leaves the inner
		// sizes 0, so new String[0][] gives {0,0}.
		for (int i = 0; i < dims.length; i++) {
			int len = Array.getLength(obj);
			dims[i] = len;
			if (len <= 0) break;
			obj = Array.get(obj, 0);
		}
		XMLName itemName = getComponentXMLType(array, context);
		return new SoapArrayDescriptor(itemName, ranks, dims);
	}

	// returns the XML name given the array type.
	// intended to be overridden by concrete implementations
	protected XMLName getComponentXMLName(Object array,
																				SerializationContext context)
			throws SerializationException {
		return getComponentXMLType(array, context);
	}

	// returns the XML type given the array type.
	protected XMLName getComponentXMLType(Object array,
																				SerializationContext context)
			throws SerializationException {
		Class baseType = getArrayBaseType(array);
		XMLName name = context.getMapping().getXMLNameFromClass(baseType);
		if (name == null) {
			String msg = "Failed to find xml type for java class "
					+ baseType + " in the type mapping";
			throw new SerializationException(msg);
		}
		return name;
	}

	/*
	 Looks for the actual base class of the array,
	 by descending the array class hierarchy.
	 NOTE: must not be null ...
	 */
	protected static final Class getArrayBaseType(Object array) {
		// For example, int[][] gives int.
		Class klass = array.getClass();
		while (klass.isArray()) {
			klass = klass.getComponentType();
		}
		return klass;
	}

	// subclasses can override to control behavior
	protected boolean isMultiDimensionalSoapArray() {
		return true;
	}

	// class context used - the xml name mapped from the component class.
	protected ClassContext getClassContext(Class klass,
																				 SerializationContext context)
	{
			XMLName mappedType = context.getMapping().getXMLNameFromClass(klass);
		return ClassContextFactory.newInstance().createClassContext(mappedType);
	}

	// schema context used - built from the component class name
	protected SchemaContext getSchemaContext(XMLName soapArrayElType, DeserializationContext context)
			throws DeserializationException {
		// use the component type at the end of the soap array
		String className = getComponentClass(soapArrayElType, context).getName();
		return SchemaContextFactory.newInstance().createSchemaContext(className);
	}

	// find the class of the array components
	protected Class getComponentClass(Object array,
																		SerializationContext context) {
		if (isMultiDimensionalSoapArray()) {
			Class klass = array.getClass();
			while (klass.isArray()) {
				klass = klass.getComponentType();
			}
			return klass;
		}
		else {
			// Without multi-dimensional handling only one level is stripped, so String[][] gives
			// String[], not String.
			return array.getClass().getComponentType();
		}
	}

	// one cannot serialize soap arrays in attributes.
	public Object deserialize(XMLName elementName,
														Attribute attr,
														weblogic.xml.schema.binding.DeserializationContext context)
			throws DeserializationException {
		throw new weblogic.utils.AssertionError("soap arrays not supported in attributes");
	}

	protected Class getComponentClass(XMLName soapArrType,
																		DeserializationContext context)
			throws DeserializationException {
		Class expected = getExpectedComponentClass();
		if (expected != null) {
			return expected;
		}
		Class klass = context.getMapping().getClassFromXMLName(soapArrType);
		if (klass == null) {
			throw new DeserializationException("component_type:"
					+ soapArrType + " lookup failure");
		}
		else {
			return klass;
		}
	}

	// object deserialization
	// NOTE: we turn off name validation for this dude ...
	public Object deserialize(XMLName elementName,
														XMLInputStream reader,
														DeserializationContext context)
			throws DeserializationException
	{

		// turn off name validation while we do this...
		final boolean prevValidateNames = context.isValidateNames();
		// Item element names are not checked while reading, and the old setting is restored in
		// finally, also on the nil and href returns.
		context.setValidateNames(false);

		try {
			Object result = null;

			// skip to the next start element
			if (!reader.skip(XMLEvent.START_ELEMENT)) {
				throw new DeserializationException("bad xml");
			}

			// This only peeks, so skipElement can still consume the whole nil element.
			StartElement el = (StartElement) reader.peek();
			if (RuntimeUtils.checkForXsiNil(el)) {
				reader.skipElement();
				return null;
			}

			// discard element
			el = (StartElement) reader.next();

			// The wrapper start element has been consumed, and reading continues with its content.
			String ref = checkForRef(el);
			if (ref != null) {
				return deserializeReferredObject(ref, this, elementName, reader, context);
			}

			// FIXME: need subclasses to choose this ...
			SoapArrayDescriptor arrDesc = null;
			// The arrayType attribute is optional. Without it arrDesc stays null, and subclasses
			// must supply the component class and the element type.
			Attribute arrType = el.getAttributeByName(SoapTypes.SoapArrayType);
			if (arrType != null) {
				arrDesc =
						SoapArrayDescriptor.createFromXML(arrType.getValue(), el.getNamespaceMap());
			}

			// get xml codecs
			Deserializer itemDeser;
			itemDeser = getComponentDeserializer(arrDesc, context);

			// The constructor already reads the first entry, so it has to come after the wrapper
			// start element is consumed.
			EntryIterator iter =
					new EntryIterator(arrDesc, itemDeser, reader, context);
			// object could be self-referential
			String id = checkForId(el);

			result = createAndPopulateArray(iter, arrDesc, id, context);

			// move beyond element
			// entries left over; read them through the array's end element
			while (iter.hasNext()) {
				// Entries beyond the declared sizes are still deserialized and dropped, so the
				// reader ends past the array's end element either way.
				iter.next();
			}
			return result;
		} catch (XMLStreamException e) {
			throw new DeserializationException(e.getMessage(), e);
		} catch (BindingException e) {
			throw new DeserializationException(e.getMessage(), e);
		} finally {
			context.setValidateNames(prevValidateNames);
		}
	}

	// ------------------------------------------------------------------------
	// helper methods for the overall deserialize(XMLInputStream) method

	// creates the array with the declared sizes and fills it, or accumulates
	// the entries when no sizes are declared
	protected Object createAndPopulateArray(EntryIterator iter,
																					SoapArrayDescriptor arrDesc,
																					String id,
																					DeserializationContext context)
			throws XMLStreamException, DeserializationException {
		Class itemClass = getComponentClassFromDesc(arrDesc, context);
		int[] arrSizes = getArraySizes(arrDesc);
		// create the array
		Object obj = null;
		if (arrSizes != null) {
			// if we can create the array and then populate it later, not
			// accumulating...
			obj = Array.newInstance(itemClass, arrSizes);

			// if we are a self-referential array, then we must store the object ref now,
			// even if we don't populate yet...
			if( id != null ) {
					// The array is stored before it is populated, so an item that refers back to
					// this array's id can find it.
					context.storeObjectWithReference( id, obj );
			}

			populateArray(obj, iter, context);
		}
		else {
			// Without declared sizes the count is unknown until the end, so entries are collected
			// and the array exists only afterwards; it is stored under its id only then.
			Accumulator acc = AccumulatorFactory.createAccumulator( itemClass );
			obj = populateAccumulator(acc, iter, context);

			if( id != null ) {
					context.storeObjectWithReference( id, obj );
			}
		}
		return obj;
	}

	// returns the declared array sizes, or null if there are none
	private int[] getArraySizes(SoapArrayDescriptor arrDesc) {
		// This returns null in every case where no usable size is declared, which sends the caller
		// down the accumulator path.
		if (arrDesc == null) {
			return null;
		}
		if (!arrDesc.hasArraySizes()) {
			return null;
		}
		int[] elems = arrDesc.getArraySizes();
		if (elems.length < 1) {
			return null;
		}
		return elems;
	}

	// determines the component class from the expected component class of
	// sub-classes or from the descriptor's array type
	// non-null
	private Class getComponentClassFromDesc(SoapArrayDescriptor arrDesc,
																					DeserializationContext context)
			throws DeserializationException {
		Class clas = null;
		if (arrDesc != null) {
			// A class stated by the subclass takes precedence over the arrayType given in the
			// document.
			clas = getExpectedComponentClass();
			if (clas == null) {
				clas = getComponentClass(arrDesc.getArrayTypeName(), context);
			}
			if (clas == null) {
				throw new DeserializationException(
						"failed to determine array type from " + arrDesc.toXML());
			}
		}
		else {
			// no descriptor, so we'll try the default
			clas = getExpectedComponentClass();
			if (clas == null) {
				throw new DeserializationException("failed to determine array type.");
			}
		}
		return clas;
	}

	// method to encapsulate accumulator details, sub classes may choose the type of
	// accumulator to use
	protected final Object populateAccumulator(Accumulator acc,
																						 EntryIterator iter,
																						 DeserializationContext context
																						 )
			throws XMLStreamException, DeserializationException
	{
		Object entry;
		while (iter.hasNext()) {
			entry = iter.next();
			acc.append(entry);
		}
		return acc.getFinalArray();
	}

	// populate the (possibly multi-dimensional) array.
	protected void populateArray(Object obj, EntryIterator iter,
															 DeserializationContext context)
			throws XMLStreamException, DeserializationException {
		Class itemClass = obj.getClass().getComponentType();
		if (itemClass.isArray()) {
			// Entries fill the innermost arrays in row-major order: for [2][3], entries 0-2 go to
			// row 0 and entries 3-5 to row 1. This matches the order in which
			// serializeMultiDimArray writes them.
			Object[] objs = (Object[]) obj;
			for (int i = 0; i < objs.length; i++) {
				populateArray(objs[i], iter, context);
			}
		}
		else {
			populateComponentArray(obj, iter, context);
		}
	}

	// populate the innermost dimension of the array.
	protected void populateComponentArray(Object obj, EntryIterator iter,
																				DeserializationContext context)
			throws XMLStreamException, DeserializationException {
		int itemLength = Array.getLength(obj);
		for (int n = 0; n < itemLength; n++) {
			// Fewer entries than declared leaves the remaining slots at their defaults (null or
			// 0), while extra entries stay in the iterator for the caller.
			if (!iter.hasNext()) {
				return;
			}
			else {
				Array.set(obj, n, iter.next());
			}
		}
	}

	// ------------------------------------------------------------------------
	// serialization related methods and helper methods

	protected void gatherContents(Object currentObject,
																ObjectRefTable.Entry refEntry,
																XMLOutputStream out,
																SerializationContext context)
			throws SerializationException {
		if (isArrayOfPrimitive(currentObject)) {
			return;
		}
		else {
			// serialize the component array via the codec for the
			// component type.
			Serializer ser = getComponentSerializer(currentObject, context);
			XMLName itemName = getComponentXMLName(currentObject, context);
			if (isMultiDimensionalSoapArray()) {
				serializeMultiDimArray(currentObject, ser, itemName, out, context);
			}
			else {
				serializeOneDimArray(currentObject, ser, itemName, out, context);
			}
		}
	}

	protected static final boolean isArrayOfPrimitive(Object obj) {
		// Non-arrays give false, and int[][] gives true, since only the base type counts.
		if (!obj.getClass().isArray()) {
			return false;
		}
		Class baseclass = getArrayBaseType(obj);
		return baseclass.isPrimitive();
	}

	// create the soap-array descriptor, write it out as the array-type attribute,
	// and return the declared prefix to the caller ...
	protected String writeSoapArrayType(Object obj, XMLOutputStream out,
																			SerializationContext context)
			throws SerializationException, XMLStreamException {

		// write out the array type and array desc
		SoapArrayDescriptor arrDesc = createArrayDescriptor(obj, context);
		// The item type name is copied, given a prefix declared on the output, and set back so
		// that toXML writes the prefixed form.
		ExpName itemName = new ExpName(arrDesc.getArrayTypeName());

		String prefix = fillPrefixDeclareNamespace(itemName, out, context);
		arrDesc.setArrayTypeName(itemName);

		// the prefix of the soap array type namespace, declared here when it is not in scope.
		ExpName name = new ExpName(SoapTypes.SoapArrayType);
		// The arrayType attribute's own prefix is removed from the map right away, while the item
		// type prefix is returned so the caller removes it after the contents are written.
		removePrefixFromMap(fillPrefixDeclareNamespace(name, out, context), context);
		out.add(ElementFactory.createAttribute(name, arrDesc.toXML()));

		return prefix;
	}

	// write the contents of the multi-dimensional array
	protected void writeContents(Object currentObject,
															 ObjectRefTable.Entry refEntry,
															 XMLOutputStream out,
															 SerializationContext context)
			throws SerializationException, XMLStreamException {

		String prefix = writeSoapArrayType(currentObject, out, context);

		// write the contents of this array according to SOAP Specification
		XMLName itemName = getComponentXMLName(currentObject, context);

		/*
		 Local prefixes can be defined, otherwise we don't do it!
		 First find if we need a prefix at all ...
		 */
		String prefix2 = null;
		// Only namespaced item names get a prefix; the prefixes are removed after the contents, in
		// reverse order of declaration.
		if (itemName.getNamespaceUri() != null) {
			ExpName prefixedItemName = new ExpName(itemName);
			prefix2 = fillPrefixDeclareNamespace(prefixedItemName, out, context);
			itemName = prefixedItemName;
		}


		Serializer subser = getComponentSerializer(currentObject, context);
		if (isMultiDimensionalSoapArray()) {
			serializeMultiDimArray(currentObject, subser, itemName, out, context);
		}
		else {
			serializeOneDimArray(currentObject, subser, itemName, out, context);
		}

		removePrefixFromMap( prefix2, context );
		removePrefixFromMap( prefix, context );
	}

	protected boolean writeXsiType(SerializationContext context) {
		// The type is carried by the arrayType attribute instead.
		return false;
	}

	// ------------------------------------------------------------------------
	// Abstract methods and hooks for subclasses

	// default is to throw an exception; called when the array type attribute
	// is missing. subclasses can override.
	protected XMLName getExpectedArrayElementType()
			throws DeserializationException {
		String msg = "Did not find required attribute "
				+ SoapTypes.SoapArrayType;
		// This is reached only when the element has no arrayType, so such arrays fail unless a
		// subclass overrides it.
		throw new DeserializationException(msg);
	}

	// allows subclasses to state their expected component class
	// default is null.
	// subclasses may choose to throw an exception if they are unable to
	// reliably determine the class.
	protected Class getExpectedComponentClass()
			throws DeserializationException {
		return null;
	}

	// allows subclasses to offer their own codecs as component deserializers
	protected Deserializer getComponentDeserializer(SoapArrayDescriptor arrDesc,
																								  DeserializationContext context)
			throws DeserializationException
	{
		XMLName itemName;
		if (arrDesc != null) {
			itemName = arrDesc.getArrayTypeName();
		}
		else {
			itemName = getExpectedArrayElementType();
		}

		return RuntimeUtils.lookup_deserializer(itemName,
				getSchemaContext(itemName, context), context);
	}

	// return a codec for the given array (this method should not be called if
	// the object is an array of a primitive type)
	protected Serializer getComponentSerializer(Object currentObject,
																							SerializationContext context)
			throws SerializationException
	{
		Class subclass = getComponentClass(currentObject, context);
		return RuntimeUtils.lookup_serializer(subclass, getClassContext(subclass,
				context), context);
	}

	// helper for array serialization
	// expects context to be configured for element -- sub-classes can override!
	protected void serializeOneDimArray(Object currentObject,
			Serializer subser,
			XMLName itemName,
			XMLOutputStream out,
			SerializationContext context)
			throws SerializationException {

		Object obj;
		context.setInAttribute(false);
		boolean prevQualify = context.isQualifyElements();// remember old behavior...
		final boolean seqElemQualify = isFormQualified(); // is this individual element form qual?

		for (int i = 0, max = Array.getLength(currentObject); i < max; i++) {
			obj = Array.get(currentObject, i);
			// The flag is set before every item, since serializing an item may change it.
			context.setQualifyElements(seqElemQualify);
			subser.serialize(obj, itemName, out, context);
		}

		context.setQualifyElements(prevQualify);	// restore context state ...
	}

	/*
	 Subclasses may want to rethink this ... and override it ...
	 Single element is OK, though...
	 */
	protected boolean isFormQualified() {
		return getPropertyInfo(0).isFormQualified();
	}

	// helper for writing multi-dimensional arrays
	// this method expects the "in attribute" settings in the context to be set.
	protected void serializeMultiDimArray(Object currentObject,
																				Serializer subser,
																				XMLName itemName,
																				XMLOutputStream out,
																				SerializationContext context)
			throws SerializationException {
		Class itemClass = currentObject.getClass().getComponentType();
		if (itemClass.isArray()) {
			// multi-dimensional array, more levels below
			Object[] objs = (Object[]) currentObject;
			// Sub-arrays are walked depth first, so items are written flat in row-major order.
			for (int i = 0; i < objs.length; i++) {
				serializeMultiDimArray(objs[i], subser, itemName, out, context);
			}
		}
		else {
			// write it out
			serializeOneDimArray(currentObject, subser, itemName, out, context);
		}
	}

	// ------------------------------------------------------------------------
	// INNER CLASS - helper to iterate though array...

	/**
	 * Utility Inner class to facilitate reading in arrays. Utilised by
	 * subclasses to wrap actual work
	 */
	public static class EntryIterator {

		private final SoapArrayDescriptor arrayDescriptor;
		private final XMLInputStream reader;
		private final DeserializationContext context;
		private final Deserializer deser;
		private Object nextObject = null;
		/**
		 * One entry is read ahead, and haveNext stays true while nextObject holds an entry not yet
		 * returned.
		 */
		private boolean haveNext = true;

		public EntryIterator(SoapArrayDescriptor arrayDescriptor,
												 Deserializer deser,
												 XMLInputStream reader,
												 DeserializationContext context)
				throws XMLStreamException, DeserializationException
		{
			super();
			this.arrayDescriptor = arrayDescriptor;
			this.reader = reader;
			this.context = context;
			this.deser = deser;
			// The first entry is read now, so hasNext is valid right after construction.
			getNextObject();
		}

		public boolean hasNext() {
			return haveNext;
		}

		public Object next()
				throws XMLStreamException, DeserializationException {
			Object next = nextObject;
			getNextObject();
			return next;
		}

		private static final XMLName dummy_elem_name = ElementFactory.createXMLName("dummy");

		private void getNextObject()
				throws XMLStreamException, DeserializationException {
			if (!haveNext) {
				// Calling next after hasNext has returned false ends up here.
				throw new NoSuchElementException("no more elements");
			}
			haveNext = false;
			// skip over non-element events until the next start or end element
			XMLEvent next = reader.peek();
			// A null peek ends iteration with haveNext false.
			for (; next != null;) {
				switch (next.getType()) {
					case XMLEvent.START_ELEMENT:
						XMLName name;
						if (arrayDescriptor != null) {
							name = arrayDescriptor.getArrayTypeName();
						}
						else {
							// Without a descriptor, the item deserializer gets a placeholder name.
							name = dummy_elem_name;
						}
						nextObject = deser.deserialize(name, reader, context);
						haveNext = true;
						return;
					case XMLEvent.END_ELEMENT:
						// The end element closes the array, so it is consumed and iteration stops.
						reader.next();
						// end of the array
						return;
					case XMLEvent.PROCESSING_INSTRUCTION:
					case XMLEvent.CHARACTER_DATA:
					case XMLEvent.COMMENT:
					case XMLEvent.SPACE:
					case XMLEvent.START_PREFIX_MAPPING:
					case XMLEvent.END_PREFIX_MAPPING:
					case XMLEvent.CHANGE_PREFIX_MAPPING:
						reader.next();
						break;
					default:
						// Any other event is consumed and ends iteration.
						reader.next();
						return;
				}
				next = reader.peek();
			}
		}
	}
}
