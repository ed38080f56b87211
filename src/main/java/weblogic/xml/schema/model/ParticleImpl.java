package weblogic.xml.schema.model;

import java.math.BigInteger;

/**
 * Bean implementation of the properties for particles. Encapsulates
 * all of the calculations, etc, surrounding maxOccurs and minOccurs.
 */
public class ParticleImpl implements XSDParticle, Cloneable
{
	/**
	 * Both stay null until set, unless a constructor was given values.
	 */
	private BigInteger maxOccurs = null;
	private BigInteger minOccurs = null;
	private boolean isMaxUnbounded = false;
	/**
	 * Neither constructor sets these flags, so values given at construction still report as not
	 * explicitly set.
	 */
	private boolean minSet = false;
	private boolean maxSet = false;
	
	/**
	 * Create instance initializing from the given values.
	 * @param thisMinOccurs
	 *            initial value for MinOccurs property
	 * @param thisMaxOccurs
	 *            initial value for MaxOccurs property
	 */
	ParticleImpl(BigInteger thisMinOccurs, BigInteger thisMaxOccurs)
	{
		// A null argument is kept as null, because ZERO.equals(null) is false.
		minOccurs = optimalBigInteger(thisMinOccurs);
		maxOccurs = optimalBigInteger(thisMaxOccurs);
	}
	
	/**
	 * Create instance initializing from the given values. Less preferable
	 * since it turns the values into standard BigInteger objects.
	 * @param thisMinOccurs
	 *            initial value for MinOccurs property
	 * @param thisMaxOccurs
	 *            initial value for MaxOccurs property
	 */
	ParticleImpl(long thisMinOccurs, long thisMaxOccurs)
	{
		minOccurs = createBigInteger(thisMinOccurs);
		maxOccurs = createBigInteger(thisMaxOccurs);
	}	
	
	/**
	 * Convenience method for creating BigIntegers from the primitive long
	 * values. Performs no error checking, so values should be good up front.
	 * 
	 * @param value a long with the desired value
	 * @return a BigInteger with the given value
	 */
	private static BigInteger createBigInteger(long value)
	{
		// keep some of the common values around. The BigInteger is
		// immutable.
		if (value == 0)
		{
			return BigInteger.ZERO;
		}
		else if (value == 1)
		{
			return BigInteger.ONE;
		}
		else
		{
			return BigInteger.valueOf(value);
		}
	}
	
	/**
	 * Convenience method for using the most commonly-occurring values.
	 * 
	 * @param value the bigint to create
	 * @return one of the final instances or the same as value
	 */
	private static BigInteger optimalBigInteger(BigInteger value)
	{
		// Swaps equal values for the shared constants. BigInteger is immutable, so sharing is
		// harmless.
		if (BigInteger.ZERO.equals(value))
		{
			return BigInteger.ZERO;
		}
		else if (BigInteger.ONE.equals(value))
		{
			return BigInteger.ONE;
		}
		else
		{
			return value;
		}
	}
	
	public BigInteger getMaxOccurs()
	{
		return maxOccurs;
	}
	
	/**
	 * Sets the maxOccurs property as a primitive, converting to a BigInteger
	 * under the hood.
	 * 
	 * @param value
	 *          the value of the desired maxOccurs as a long.
	 */
	public void setMaxOccurs(long value)
	{
		// Pass to setMaxOccurs(BigInteger).
		setMaxOccurs(BigInteger.valueOf(value));
	}
	
	/**
	 * Sets the maxOccurs property. Throws exception if it is an invalid value
	 * (negative).
	 * 
	 * @param maxOccurs
	 *          the value of the desired maxOccurs as a BigInteger.
	 */
	public void setMaxOccurs(BigInteger maxOccurs)
	{
		// A null argument throws NullPointerException. Zero is allowed, so maxOccurs="0" is valid.
		if (maxOccurs.compareTo(BigInteger.ZERO) == -1)
		{
			throw new IllegalArgumentException("maxOccurs cannot be negative");
		}
		else
		{
			// Does not clear isMaxUnbounded, so an unbounded particle stays unbounded after a
			// numeric max is set.
			this.maxOccurs = maxOccurs;
			maxSet = true;
		}
	}
	
	public BigInteger getMinOccurs()
	{
		return minOccurs;
	}
	
	/**
	 * Sets the minOccurs property as a primitive, converting to a BigInteger
	 * under the hood.
	 * 
	 * @param value
	 *          the value of the desired minOccurs as a long.
	 */
	public void setMinOccurs(long value)
	{
		// Pass to setMinOccurs(BigInteger).
		setMinOccurs(BigInteger.valueOf(value));
	}	
	
	/**
	 * Sets the minOccurs property. Throws exception if it is an invalid value
	 * (negative).
	 * 
	 * @param minOccurs
	 *          the value of the desired minOccurs as a BigInteger.
	 */
	public void setMinOccurs(BigInteger minOccurs)
	{
		// A null argument throws NullPointerException. Zero is allowed for optional particles.
		if (minOccurs.compareTo(BigInteger.ZERO) == -1)
		{
			throw new IllegalArgumentException("minOccurs cannot be negative");
		}
		else
		{
			this.minOccurs = minOccurs;
			minSet = true;
		}
	}
	
	/*
	 * @see weblogic.xml.schema.model.XSDParticle#isMinSet()
	 */
	public boolean isMinSet()
	{
		return minSet;
	}
	
	/*
	 * @see weblogic.xml.schema.model.XSDParticle#isMaxSet()
	 */
	public boolean isMaxSet()
	{
		return maxSet;
	}	
	
	/* (non-Javadoc)
	 * @see weblogic.xml.schema.model.XSDParticle#isMaxUnbounded()
	 */
	public boolean isMaxUnbounded()
	{
		return isMaxUnbounded;
	}

	/**
	 * Marks max as set even when false is passed, so clearing unbounded still counts as explicit.
	 */
	public void setMaxUnbounded(boolean isMaxUnbounded)
	{
		this.isMaxUnbounded = isMaxUnbounded;
		this.maxSet = true;
	}
	
	public Object clone()
	{
		try
		{
			// A shallow copy is sufficient: the BigIntegers are immutable and the flags are
			// primitives.
			ParticleImpl copy = (ParticleImpl) super.clone();
    copy.maxOccurs = maxOccurs;
    copy.minOccurs = minOccurs;
    return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// would be a bug in this class
			throw new weblogic.utils.AssertionError("internal error");
		}
	}
}
