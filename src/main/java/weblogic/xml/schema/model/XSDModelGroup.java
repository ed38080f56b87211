/*
 * Base for model groups that hold an ordered list of particles and act as a particle themselves.
 * Occurrence bounds live in a ParticleImpl created with minOccurs 1 and maxOccurs 1, and the
 * occurs accessors delegate to it. addParticle makes this group each particle's parent,
 * getContentModel returns a read-only view, and child iteration walks the particles in insertion
 * order. clone rebuilds the particle list from a clone of each particle.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class XSDModelGroup
    extends XSDObject implements XSDParticle, Cloneable {

    private List     particles;
    private ParticleImpl particleInfo;

    public XSDModelGroup() {
        particles = new ArrayList();
        // min,max both default to 1
        particleInfo = new ParticleImpl(1L, 1L);
    }

    public List getContentModel() {
        return Collections.unmodifiableList(particles);
    }

    /**
     *  Add a particle to this modelgroup.
     */
    public void addParticle(XSDParticle particle) {
        // The particle must also be an XSDObject, since the next step casts it to set its parent.
        particles.add(particle);
        ((XSDObject)particle).setParent(this);
    }

    public BigInteger getMaxOccurs() {
        return particleInfo.getMaxOccurs();
    }

    public void setMaxOccurs(BigInteger i) {
        particleInfo.setMaxOccurs(i);
    }

    public BigInteger getMinOccurs() {
        return particleInfo.getMinOccurs();
    }

    public void setMinOccurs(BigInteger i) {
        particleInfo.setMinOccurs(i);
    }

    /**
     * @return true if min was explicitly set.
     */
    public boolean isMinSet() {
        return particleInfo.isMinSet();
    }

    /**
     * @return true if max was explicitly set.
     */
    public boolean isMaxSet() {
        return particleInfo.isMaxSet();
    }

    public boolean isMaxUnbounded() {
        return particleInfo.isMaxUnbounded();
    }

    public void setMaxUnbounded(boolean b) {
        particleInfo.setMaxUnbounded(b);
    }


    /**
     *  @return true if minOccurs has the value "0"
     */
    public boolean isMinOccursZero() {
        // BigInteger.equals compares the value, so any zero matches, and a null minOccurs gives
        // false.
        return BigInteger.ZERO.equals(particleInfo.getMinOccurs());
    }

    /**
     *  @return true if maxOccurs has the value "0"
     */
    public boolean isMaxOccursZero() {
        return BigInteger.ZERO.equals(particleInfo.getMaxOccurs());
    }

    /**
     *  @return true if minOccurs has the value "1"
     */
    public boolean isMinOccursOne() {
        return BigInteger.ONE.equals(particleInfo.getMinOccurs());
    }

    /**
     *  @return true if maxOccurs has the value "1" (not "unbounded")
     */
    public boolean isMaxOccursOne() {
        // The unbounded flag is checked first, so an unbounded group reports false whatever
        // getMaxOccurs returns.
        return !particleInfo.isMaxUnbounded() &&
            BigInteger.ONE.equals(particleInfo.getMaxOccurs());
    }

    protected void getSubAttributes(List al, boolean trustPrefix) {
        super.getSubAttributes(al, trustPrefix);
        // Occurrence attributes come from the shared XSDObject helper after the base attributes.
        XSDObject.addParticleAttributes(al, this);
    }

    public XSDObjectIterator getChildren() {
        return new ChildItr();
    }

    private class ChildItr
        implements XSDObjectIterator {

        /**
         * Reads the live list, so adding a particle while iterating makes the next call throw
         * ConcurrentModificationException.
         */
        Iterator itr = particles.iterator();

        public XSDObject next() {
            return (XSDObject) itr.next();
        }

        public boolean hasNext() {
            return itr.hasNext();
        }
    }

    /**
     *  Clone()
     */
    public Object clone() {
        XSDModelGroup o = (XSDModelGroup) super.clone();

        if (particles != null)
        {

            // A new list is assigned before the loop so the cloned particles go into a list owned
            // by the copy.
            o.particles = new ArrayList (particles.size());

            for (Iterator itr = particles.iterator(); itr.hasNext();) {
                // Each particle is cloned and passed through addParticle, so every copy gets the
                // new group as its parent instead of this one.
                o.addParticle ((XSDParticle)((XSDParticle) (itr.next())).clone
                    ());
            }
        }
        else
            o.particles = null;

        // ParticleImpl is cloned as well, so later setMinOccurs or setMaxOccurs calls on the copy
        // do not go through this group's particleInfo.
        o.particleInfo = (ParticleImpl)particleInfo.clone();

        return o;
    }

}
