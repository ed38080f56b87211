/*
 * Routes remote calls on a ConversationState object by an operation number from 0 to 11, with the
 * numbers following the interface methods in alphabetical order. The first invoke takes arguments
 * that are already unmarshalled in an array and returns the raw result. The second reads arguments
 * from the request's message input, calls the target, runs BasicServerRef.associateTxContext, and
 * writes any result to the response's message output. Both overloads must keep the same
 * opnum-to-method mapping, and both reject an unknown opnum with UnmarshalException.
 */
package weblogic.webservice.conversation.internal;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import weblogic.rmi.internal.BasicServerRef;
import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;
import weblogic.webservice.conversation.ConversationState;

/**
* Skeleton class for RMI.
*/

public final class ConversationStateImpl_WLSkel
    extends weblogic.rmi.internal.Skeleton
{

    // Executes the method on the local object
    public Object invoke(int opnum, Object[] args, Object target)
	throws Exception
    {
        
        // Cast 'target' to type of actual server object
        ConversationState targetObject = (ConversationState) target;

        // Do work for opnum of interface method
        switch (opnum) {

            // Any exception thrown by the target method is not caught here and propagates out of
            // invoke unchanged; the same holds for every case below.
            case 0: { // destroy
		    targetObject.destroy();
            return null;
            }
            case 1: { // getCallbackURI
		    return targetObject.getCallbackURI();
            }
            case 2: { // getComponent
		    return targetObject.getComponent();
            }
            case 3: { // getCreationTime
		    // A primitive long or boolean result is autoboxed so it can be returned as Object; the
		    // casts in cases 3 to 8 only make that boxing explicit.
		    return (Long) targetObject.getCreationTime();
            }
            case 4: { // getId
		    return targetObject.getId();
            }
            case 5: { // getLastAccessedTime
		    return (Long) targetObject.getLastAccessedTime();
            }
            case 6: { // getMaxInactiveInterval
		    return (Long) targetObject.getMaxInactiveInterval();
            }
            case 7: { // hasTimedOut
		    return (Boolean) targetObject.hasTimedOut();
            }
            case 8: { // isLocked
		    return (Boolean) targetObject.isLocked();
            }
            case 9: { // setCallbackURI
		     // Cases 9 to 11 expect args to hold at least one element; an empty array throws
		     // ArrayIndexOutOfBoundsException, and a value of the wrong type throws
		     // ClassCastException.
		     targetObject.setCallbackURI((String) args[0]);
            return null;
            }
            case 10: { // setComponent
		     targetObject.setComponent((Serializable) args[0]);
            return null;
            }
            case 11: { // setMaxInactiveInterval
		     // The Long is auto-unboxed to long, so a null args[0] throws NullPointerException
		     // before the target is called.
		     targetObject.setMaxInactiveInterval((Long) args[0]);
            return null;
            }
        }
        // Reached only when no case matched, for example opnum 12 gives "Method identifier [12]
        // out of range".
        throw new UnmarshalException("Method identifier ["+opnum+"] out of range");
    }

    // Unmarshals the arguments, executes the method on the local object and marshals the result
    public OutboundResponse invoke(int opnum, InboundRequest inboundRequest, OutboundResponse outboundResponse,
	Object target) throws Exception {
        
        // Cast 'target' to type of actual server object
        ConversationState targetObject = (ConversationState) target;

        // Do work for opnum of interface method
        switch (opnum) {

            case 0: { // destroy
		    targetObject.destroy();
                // associateTxContext runs only after the target returns normally; if the target
                // throws, it is skipped and no response is written.
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                return outboundResponse;
            }
            case 1: { // getCallbackURI
		    String returnObject = targetObject.getCallbackURI();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    // The String result is written with its declared type String.class, and a null
                    // result is passed to writeObject as it is.
                    outboundResponse.getMsgOutput().writeObject(
                        returnObject, String.class);
                } catch (IOException ioe) {
                    // An IOException while writing the result becomes a MarshalException, after
                    // the target has already run, so the caller gets an error even though the call
                    // took effect.
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 2: { // getComponent
		    // The component is written with the declared type Serializable.class, which matches
		    // the type that case 10 reads back for setComponent.
		    Serializable returnObject = targetObject.getComponent();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    outboundResponse.getMsgOutput().writeObject(
                        returnObject, Serializable.class);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 3: { // getCreationTime
		    long returnObject = targetObject.getCreationTime();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                // A long result is written raw through DataOutput rather than as an object, which
                // requires that the message output also implements DataOutput; otherwise the cast
                // throws ClassCastException.
                try {
                    ((DataOutput) outboundResponse.getMsgOutput()).writeLong(
                        returnObject);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 4: { // getId
		    String returnObject = targetObject.getId();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    outboundResponse.getMsgOutput().writeObject(
                        returnObject, String.class);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 5: { // getLastAccessedTime
		    long returnObject = targetObject.getLastAccessedTime();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    ((DataOutput) outboundResponse.getMsgOutput()).writeLong(
                        returnObject);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 6: { // getMaxInactiveInterval
		    long returnObject = targetObject.getMaxInactiveInterval();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    ((DataOutput) outboundResponse.getMsgOutput()).writeLong(
                        returnObject);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 7: { // hasTimedOut
		    // A boolean result is written as a raw boolean through the same DataOutput cast used
		    // for longs.
		    boolean returnObject = targetObject.hasTimedOut();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    ((DataOutput) outboundResponse.getMsgOutput()).writeBoolean(
                        returnObject);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 8: { // isLocked
		    boolean returnObject = targetObject.isLocked();
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                try {
                    ((DataOutput) outboundResponse.getMsgOutput()).writeBoolean(
                        returnObject);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }

                return outboundResponse;
            }
            case 9: { // setCallbackURI
		    String callbackURI;
                
                try {
                    // The argument is read before the target is touched, so a failed read leaves
                    // the conversation state unchanged.
                    callbackURI = (String)
                        inboundRequest.getMsgInput().readObject(String.class);
                } catch (IOException ioe) {
                    // IOException and ClassNotFoundException from the read are both wrapped as
                    // UnmarshalException, separate from the MarshalException used for return
                    // values.
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cnfe);
                }
                 targetObject.setCallbackURI(callbackURI);
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                return outboundResponse;
            }
            case 10: { // setComponent
		    Serializable component;
                
                try {
                    // The read uses Serializable.class as the expected type, so it must match how
                    // the caller wrote this argument.
                    component = (Serializable)
                        inboundRequest.getMsgInput().readObject(Serializable.class);
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cnfe);
                }
                 targetObject.setComponent(component);
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                return outboundResponse;
            }
            case 11: { // setMaxInactiveInterval
		    long maxInactiveInterval;
                
                try {
                    // A primitive long needs no class lookup, so only IOException can occur and no
                    // ClassNotFoundException handler is needed.
                    maxInactiveInterval = ((DataInput) inboundRequest.getMsgInput()).readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                }
                 // Setter cases write nothing to the output, so the response carries only what
                 // associateTxContext adds.
                 targetObject.setMaxInactiveInterval(maxInactiveInterval);
                BasicServerRef.associateTxContext(inboundRequest, outboundResponse);
                return outboundResponse;
            }
        }
        // Same out-of-range rule as the array-based invoke, so an unmatched opnum fails the same
        // way through either entry point.
        throw new UnmarshalException("Method identifier ["+opnum+"] out of range");
    }
}
