package weblogic.xml.stream.events;

import java.util.Iterator;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;

/**
 * This is a basic implementation of the AttributeIterator object, which
 * initiates itself from an arbitrary Java Iterator object.
 */

public class AttributeIteratorImpl
    implements AttributeIterator
{
    // ========================================================================
    // Private members

    /** Wrapped Iterator */
    private Iterator iterator;

    /** Value used for peek */
    private Attribute peeked;

    /** Is the peek set */
    private boolean peekedSet;

    // ========================================================================
    // Constructors

    /**
     * Create a new wrapped iterator instance.
     *
     * @param iterator the iterator instance to wrap
     */
    public AttributeIteratorImpl(Iterator iterator)
    {
        this.iterator = iterator;
        peekedSet = false;
    }

    // ========================================================================
    // Iteration

    /**
     * Returns true if the iteration has more elements. (In other words,
     * returns true if <tt>next</tt> would return an element rather than
     * throwing an exception.)
     *
     * @return <tt>true</tt> if the iterator has more elements.
     */
    public boolean hasNext()
    {
        // A peeked element has already been taken from the wrapped iterator. It must count as
        // remaining even when the wrapped iterator is now exhausted.
        if(peekedSet)
            return peekedSet;
        return iterator.hasNext();
    }

    /**
     * Returns the next element in the iteration.  Calling this method
     * repeatedly until the hasNext() method returns false will return each
     * element in the underlying iterator.
     *
     * @return the next element in the iteration.
     *
     * @exception NoSuchElementException iteration has no more elements.
     */
    public Attribute next()
    {
        // Hand back the cached element first so that peek then next yields each element once, in
        // order.
        if(peekedSet)
        {
            peekedSet = false;
            return peeked;
        }

        // Elements must be Attributes; anything else fails this cast.
        return (Attribute)iterator.next();
    }

    // ========================================================================
    // weblogic.xml.stream.AttributeIterator implementation

    /**
     * Peeks into the next event, but does not move forward in the
     * iterator.
     *
     * @return the next attribute in the stream
     * @exception NoSuchElementException when next is empty
     */
    public Attribute peek()
    {
        // A flag marks the cache rather than a null check, so a cached null is returned once and
        // not fetched again. On an exhausted iterator this throws whatever the wrapped next()
        // throws.
        if(!peekedSet)
        {
            peeked = (Attribute)iterator.next();
            peekedSet = true;
        }
        return peeked;
    }

    /**
     * Skips forward one event in the iterator.
     */
    public void skip()
    {
        // This goes through next() so that a peeked element is the one skipped.
        next();
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     *
     * @return <code>true</code> if this object is the same as the obj argument;
     *         <code>false</code> otherwise.
     *
     * @see #hashCode()
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;

        if( !(obj instanceof AttributeIterator))
            return false;

        AttributeIterator other = (AttributeIterator)obj;

        if(!other.hasNext() && !hasNext())
            return true;

        if( (hasNext() && !other.hasNext()))
            return false;

        // Comparison advances both iterators. After equals returns, the elements it compared can
        // no longer be read from either one.
        while(true)
        {
            if(!hasNext())
            {
                if(other.hasNext())
                    return false;
                return true;
            }
            else
            {
                if(!next().equals(other.next()))
                    return false;
            }
        }
    }
}
