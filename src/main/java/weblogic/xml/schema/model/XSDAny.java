/*
 * Models an element wildcard that is also a particle. Every occurrence getter and setter is passed
 * to a private ParticleImpl, so the min and max rules live there. When attributes are written out,
 * the particle attributes follow the wildcard ones.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * Models wildcard element declarations for XML Schemas.
 *
 */
public class XSDAny
   extends XSDWildcard
   implements XSDParticle, Cloneable
{
   private ParticleImpl particleInfo;


   public XSDAny()
   {
       // Both counts start at one, but the min and max set flags stay false until a setter runs.
       particleInfo = new ParticleImpl(1, 1);
   }

    public int getTypeCode()
    {
        return 18;
    }

   protected XMLName getXSDTypeName()
   {
      return SchemaTypes.ANY_ENAME;
   }

   public BigInteger getMaxOccurs()
   {
       return particleInfo.getMaxOccurs();
   }

   /**
    * A negative value makes ParticleImpl throw IllegalArgumentException, and null throws
    * NullPointerException from compareTo.
    */
   public void setMaxOccurs(BigInteger i)
   {
       particleInfo.setMaxOccurs(i);
   }

   public BigInteger getMinOccurs()
   {
       return particleInfo.getMinOccurs();
   }

   public void setMinOccurs(BigInteger i)
   {
       particleInfo.setMinOccurs(i);
   }

   public boolean isMinSet()
   {
       return particleInfo.isMinSet();
   }

   public boolean isMaxSet()
   {
       return particleInfo.isMaxSet();
   }

   public boolean isMaxUnbounded()
   {
       return particleInfo.isMaxUnbounded();
   }
   
   public void setMaxUnbounded(boolean isMaxUnbounded)
   {
      particleInfo.setMaxUnbounded(isMaxUnbounded);
   }
   

   protected void getSubAttributes(List attributes, boolean trustPrefix)
   {
      super.getSubAttributes(attributes, trustPrefix);
      XSDObject.addParticleAttributes(attributes, this);
   }
   
   public Object clone()
   {
       XSDAny copy = (XSDAny) super.clone();
       // Without this copy, the clone and the original would share one ParticleImpl, and a setter
       // called on either would change both.
       copy.particleInfo = (ParticleImpl) this.particleInfo.clone();
       return copy;
   }
}
