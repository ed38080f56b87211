import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.UnmarshalException;
import java.util.Date;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;
import weblogic.webservice.conversation.internal.ConversationStateImpl;
import weblogic.webservice.conversation.internal.ConversationStateImpl_WLSkel;

/**
 * Does the RMI runtime's part for a conversation: marshals each call's arguments into an inbound
 * request, has the skeleton dispatch it by operation number to a ConversationStateImpl, and reads
 * the result back out of the outbound response.
 *
 * Run: java -cp "target/classes:target/lib/*" examples/ConversationExample.java
 */
public class ConversationExample
{
  // operation numbers of ConversationStateImpl_WLSkel
  static final int DESTROY = 0;
  static final int GET_CALLBACK_URI = 1;
  static final int GET_COMPONENT = 2;
  static final int GET_CREATION_TIME = 3;
  static final int GET_ID = 4;
  static final int GET_LAST_ACCESSED_TIME = 5;
  static final int GET_MAX_INACTIVE_INTERVAL = 6;
  static final int HAS_TIMED_OUT = 7;
  static final int SET_CALLBACK_URI = 9;
  static final int SET_COMPONENT = 10;
  static final int SET_MAX_INACTIVE_INTERVAL = 11;

  static final ConversationStateImpl_WLSkel skeleton = new ConversationStateImpl_WLSkel();
  static ConversationStateImpl conversation;

  /** Marshals the call's argument (none if null) into an inbound request. */
  static InboundRequest request(Object arg) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    MsgOutput out = new MsgOutput(bytes);
    // A Long goes out as a primitive long; every other non-null argument is written as an object
    // of its own class. A null argument writes nothing.
    if (arg instanceof Long) {
      out.writeLong(((Long) arg).longValue());
    } else if (arg != null) {
      out.writeObject(arg, arg.getClass());
    }
    // Flush first so buffered bytes reach the array before it is copied.
    out.flush();
    return new InboundRequest(bytes.toByteArray());
  }

  /** Dispatches one call and returns the stream to read its result from. */
  static MsgInput call(int opnum, Object arg) throws Exception {
    // Every call dispatches to the current conversation, so it must be assigned before the first
    // call.
    OutboundResponse response = skeleton.invoke(opnum, request(arg), new OutboundResponse(), conversation);
    return new MsgInput(new ByteArrayInputStream(response.toByteArray()));
  }

  public static void main(String[] args) throws Exception {
    // This must come before any call, since call() passes this object as the target.
    conversation = new ConversationStateImpl("conversation-1");

    call(SET_CALLBACK_URI, "http://127.0.0.1:7001/callback");
    System.out.println("callback URI: " + call(GET_CALLBACK_URI, null).readObject(String.class));

    call(SET_COMPONENT, "cart: book, pen");
    System.out.println("component: " + call(GET_COMPONENT, null).readObject(java.io.Serializable.class));

    // Passed as a Long so that request() writes it with writeLong.
    call(SET_MAX_INACTIVE_INTERVAL, Long.valueOf(500));
    System.out.println("max inactive interval (ms): " + call(GET_MAX_INACTIVE_INTERVAL, null).readLong());

    System.out.println("id: " + call(GET_ID, null).readObject(String.class));
    System.out.println("created: " + new Date(call(GET_CREATION_TIME, null).readLong()));
    System.out.println("last accessed: " + new Date(call(GET_LAST_ACCESSED_TIME, null).readLong()));

    System.out.println("timed out: " + call(HAS_TIMED_OUT, null).readBoolean());
    // 600 ms is longer than the 500 ms maximum inactive interval set above.
    Thread.sleep(600);
    System.out.println("timed out after 600 ms idle: " + call(HAS_TIMED_OUT, null).readBoolean());

    call(DESTROY, null);
    System.out.println("destroyed; component now: "
      + call(GET_COMPONENT, null).readObject(java.io.Serializable.class));

    try {
      // 12 is past the highest operation number used above (11), and 8 is not used here. The
      // UnmarshalException the skeleton throws is caught and printed.
      call(12, null);
    } catch (UnmarshalException e) {
      System.out.println("operation 12: " + e.getMessage());
    }
  }
}
