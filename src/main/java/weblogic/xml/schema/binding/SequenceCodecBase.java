package weblogic.xml.schema.binding;

import java.lang.reflect.Array;

import weblogic.xml.schema.binding.util.runtime.Accumulator;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

public abstract class SequenceCodecBase
		extends SoapArrayCodecBase {

	private static final boolean DEBUG = false;
	private static final boolean ASSERT = false;

	// ------------------------------------------------------------------------
	// PUBLIC METHODS

	public Object deserialize(XMLName elName, Attribute attr, DeserializationContext context)
			throws DeserializationException
	{
		throw new weblogic.utils.AssertionError("UNIMP");
	}

	protected abstract Accumulator createAccumulator(DeserializationContext context);

	protected abstract Deserializer getSequenceElementDeserializer(DeserializationContext context)
			throws DeserializationException;

	protected abstract Serializer getSequenceElementSerializer(SerializationContext context)
			throws SerializationException;

	protected abstract XMLName getSequenceElementXMLName();

	public Object deserialize(XMLName elName, XMLInputStream reader, DeserializationContext context)
			throws DeserializationException
	{
		try {
			// skip to the next start element
			if (!reader.skip(XMLEvent.START_ELEMENT)) {
				throw new DeserializationException("bad xml");
			}
			// This only peeks, so skipElement can still consume the whole nil element.
			if( RuntimeUtils.checkForXsiNil( (StartElement) reader.peek())) {
				reader.skipElement();
				return null;
			}

			if (!isCompleteType()) {
				// Incomplete types are read before the current start element is consumed, because
				// that element is already the first item and there is no wrapper around the items.
				return deserialize_incomplete(elName, reader, context);
			}
			// The wrapper start element is consumed here, and items are then read until
			// getNextStartElement reports none.
			String href = checkForRef(  (StartElement) reader.next());
			if (href != null) {
				return deserializeReferredObject(href, this, elName, reader, context);
			}

			Accumulator acc = createAccumulator(context);
			Deserializer deser = getSequenceElementDeserializer(context);
			XMLName name = getSequenceElementXMLName();

			StartElement el = getNextStartElement(reader);
			while (el != null) {
				acc.append(deser.deserialize(name, reader, context));
				el = getNextStartElement(reader);
			}

			Object array = getFinalObject(acc);
			// The check runs only after the whole sequence is read; for complete types it returns
			// the length without testing.
			checkMinMaxOccurs(array);
			return array;
		} catch (XMLStreamException e) {
			throw new DeserializationException(e.getMessage(), e);
		}
	}

	// incomplete content model is assumed to be dense for now
	// FIXME - need to de-duplicate code below ....
	public Object deserialize_incomplete(XMLName elName,
																			 XMLInputStream reader,
																			 DeserializationContext context)
			throws DeserializationException, XMLStreamException
	{
		StartElement el = (StartElement) reader.peek();
		String href = checkForRef(el);
		if (href != null) {
			reader.next();
			return deserializeReferredObject(href, this, elName, reader, context);
		}
		Accumulator acc = createAccumulator(context);
		Deserializer deser = getSequenceElementDeserializer(context);
		XMLName name = getSequenceElementXMLName();
		// Items are read while consecutive start elements share the item's local name. The
		// namespace is not compared, and the first element with another name ends the sequence.
		String localName = name.getLocalName();
		// dense model for now ...
		while ((el != null) && localName.equals(el.getName().getLocalName())) {
			acc.append(deser.deserialize(name, reader, context));
			el = getNextStartElement(reader, false);
		}
		Object array = getFinalObject(acc);
		checkMinMaxOccurs(array);
		return array;

	}

	// default minOccurs; subclasses may override
	protected long getMinOccurs() {
		return 1L;
	}

	// default maxOccurs (-1 means unbounded); subclasses may override
	protected long getMaxOccurs() {
		return -1L;
	}

	// HOOK METHOD - allow sub-classes to do something different ...
	protected Object getFinalObject(Accumulator acc) {
		return acc.getFinalArray();
	}

	// HOOK METHOD to check min/max occurs allow subclasses to get special
	// treatment
	// of any given array
	// Called by ser and deser methods.
	// returns the length of the array
	protected int checkMinMaxOccurs(Object array)
			throws DeserializationException {

		int len = getSequenceObjectLength(array);

		// minOccurs and maxOccurs do not make sense for "Complete" types in
		// general (tough luck!) - they must not be tested for
		if (isCompleteType()) return len;
		// if it is not such a type, then test away!
		long min = getMinOccurs();
		// The default minOccurs is 1, so an empty sequence of an incomplete type fails here; for
		// example, min 2 with 1 item throws.
		if (len < min) {
			StringBuffer buf = new StringBuffer()
					.append("element ").append(getSequenceElementXMLName())
					.append(" did not meet minOccurs constraint of ").append(min)
					.append(" -- found only ").append(len);
			throw new DeserializationException(buf.toString());
		}
		long max = getMaxOccurs();
		// -1 means no constraint for now
		if (max > 0) {
			// Any max of zero or below, including the default -1, sets no upper bound; for
			// example, max 3 with 4 items throws.
			if (len > max) {
				StringBuffer buf = new StringBuffer()
						.append("element ").append(getSequenceElementXMLName())
						.append(" did not meet maxOccurs constraint of ").append(max)
						.append(" -- found ").append(len);
				throw new DeserializationException(buf.toString());
			}
		}
		return len;
	}

	// HOOK METHOD - allow subclasses to decide the actual length differently
	protected int getSequenceObjectLength(Object arr) {
		return Array.getLength(arr);
	}

	// HOOK METHOD
	protected int checkMinMaxOccursSer(Object array)
			throws SerializationException {
		try {
			return checkMinMaxOccurs(array);
		} catch (DeserializationException e) {
			// Only the message is carried over, so serialization callers see a
			// SerializationException.
			throw new SerializationException(e.getMessage());
		}
	}

	// FIXME: common code - refactor?
	protected void gatherContents(Object currentObject,
																ObjectRefTable.Entry refEntry,
																XMLOutputStream out,
																SerializationContext context)
			throws SerializationException {
		// Arrays with a primitive base type hold no objects to gather.
		if (isArrayOfPrimitive(currentObject)) {
			return;
		}
		else {
			doContents(currentObject, refEntry, out, context);
		}
	}

	protected void doContents(Object array,
														ObjectRefTable.Entry refEntry,
														XMLOutputStream out,
														SerializationContext context)
			throws SerializationException
	{

		Serializer ser = getSequenceElementSerializer(context);
		XMLName itemName = getSequenceElementXMLName();
		// The loop bound is the length from getSequenceObjectLength, which a subclass may report
		// as less than the real array length; any later slots are then not written.
		int max = checkMinMaxOccursSer(array); // may be same as length
		Object item;
		context.setInAttribute(false);
		boolean prevQualify = context.isQualifyElements();	// remember old behavior...
		final boolean seqElemQualify = isFormQualified(); // is this individual element form qual?
		for (int i = 0; i < max; i++) {
			item = Array.get(array, i);
			// The flag is set before every item, since serializing an item may change it; the
			// previous value is put back after the loop.
			context.setQualifyElements(seqElemQualify);
			ser.serialize(item, itemName, out, context);
		}
		context.setQualifyElements(prevQualify);	// restore context state ...
	}

	protected void writeContents(Object array,
															 ObjectRefTable.Entry refEntry,
															 XMLOutputStream out,
															 SerializationContext context)
			throws SerializationException, XMLStreamException {

		// soap arr type handling...
		String soapPrefix = null;
		if (isSoapEncoding(context)) {
			soapPrefix = writeSoapArrayType(array, out, context);
		}

		doContents(array, refEntry, out, context);

		removePrefixFromMap( soapPrefix, context );
	}

	// xsi:type is written only when not using soap encoding
	protected boolean writeXsiType(SerializationContext context) {
		return !isSoapEncoding(context);
	}

}
