/*
 * Sends web-service events to MessageLogger as numbered, localized messages. Each static method
 * copies its parameters, in declaration order, into an Object array. It hands that array to
 * MessageLogger.log along with a fixed six-digit ID and the name of the localizer class, then
 * returns the same ID string. The IDs run from 220000 to 220100. The methods share no state except
 * the constant class name, and they need no call order; each call is a separate log entry.
 */
package weblogic.webservice;

import weblogic.logging.MessageLogger;

/**
 *  A wrapper for generating i18n log message
 */
public class WebServiceLogger
{
    /**
     * This fully qualified class name goes, as text, to every MessageLogger.log call in this
     * class. Because it is a string and not a Class reference, the compiler cannot catch a renamed
     * or moved localizer, so such a change must be made here by hand. Editing this one constant
     * changes the localizer for every message at once.
     */
    private static final String LOCALIZER_CLASS =
        "weblogic.i18n.WebServiceLogLocalizer";

    //220000
    public static String logWebServiceStartup() {
        // The empty array is still passed because log takes the argument list as its second
        // parameter, so a message with no values gets zero elements and not a missing argument.
        MessageLogger.log("220000", new Object[]{ }, LOCALIZER_CLASS);
        // The returned string is identical to the ID just logged, so the caller gets back the
        // exact key of the entry it produced.
        return "220000";
    }

    //220001
    public static String logInvalidHttpResponse1(String arg0, String arg1) {
        // Array positions follow parameter order: arg0 goes to index 0 and arg1 to index 1.
        // Swapping the arguments at a call site swaps the two values the localizer receives.
        MessageLogger.log("220001", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220001";
    }
  
    //220002
    public static String logInvalidHttpResponse2(String arg0, String arg1) {
        // This has the same two-string shape as the preceding method, and only the ID differs.
        // Calling the wrong numbered variant logs a different message with the same arguments, and
        // the compiler cannot tell them apart.
        MessageLogger.log("220002", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220002";
    }
  
    //220003
    public static String logInvalidHttpResponse3(String arg0, String arg1) {
        MessageLogger.log("220003", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220003";
    }
  
    //220004
    public static String logInvalidHttpResponse4(String arg0, String arg1) {
        MessageLogger.log("220004", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220004";
    }
 
    //220005
    public static String logInvalidHttpResponse5(String arg0, String arg1) {
        MessageLogger.log("220005", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220005";
    }

    //220006
    public static String logInvalidHttpResponse6() {
        // With no parameters, nothing from the caller's context reaches this entry beyond the ID
        // itself.
        MessageLogger.log("220006", new Object[]{ }, LOCALIZER_CLASS);
        return "220006";
    }
    
    //220007
    public static String logInvalidHttpResponse7(String arg0) {
        // A single value is wrapped in a one-element array, so arg0 is the only thing at index 0.
        MessageLogger.log("220007", new Object[]{ arg0 }, LOCALIZER_CLASS);
        return "220007";
    }
    
    //220008
    public static String logInvalidHttpResponse8() {
        MessageLogger.log("220008", new Object[]{ }, LOCALIZER_CLASS);
        return "220008";
    }
    
    //220009
    public static String logInvalidHttpResponse9() {
        MessageLogger.log("220009", new Object[]{ }, LOCALIZER_CLASS);
        return "220009";
    }
  
    //220010
    public static String logInvalidHttpServerBinding1() {
        MessageLogger.log("220010", new Object[]{ }, LOCALIZER_CLASS);
        return "220010";
    }

    //220011
    public static String logInvalidKeepAlive(String arg0, String arg1,
                                             String arg2) {
        // The three strings fill indexes 0, 1 and 2 in the order they are declared.
        MessageLogger.log("220011", new Object[]{ arg0, arg1, arg2 }, LOCALIZER_CLASS);
        return "220011";
    }
   
    //220012
    public static String logXMLidrefIsNull() {
        MessageLogger.log("220012", new Object[]{ }, LOCALIZER_CLASS);
        return "220012";
    }

    //220013
    public static String logXMLidrefIsUnknown(String arg0) {
        MessageLogger.log("220013", new Object[]{ arg0 }, LOCALIZER_CLASS);
        return "220013"; 
    }
   
    //220014
    public static String logOpenXMLNodeStreamFailure1() {
        MessageLogger.log("220014", new Object[]{ }, LOCALIZER_CLASS);
        return "220014";
    }
    
    //220015
    public static String logOpenXMLNodeStreamFailure2() {
        MessageLogger.log("220015", new Object[]{ }, LOCALIZER_CLASS);
        return "220015";
    }
    
    //220016
    public static String logFailedStartNotFound() {
        MessageLogger.log("220016", new Object[]{ }, LOCALIZER_CLASS);
        return "220016";
    }
    
    //220017
    public static String logFailedNotAStartElement(String arg0) {
        MessageLogger.log("220017", new Object[]{ arg0 }, LOCALIZER_CLASS);
        return "220017";
    }
   
    //220018
    public static String logIgnoringHandlerDestoryException(String arg0, String arg1) {
        MessageLogger.log("220018", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220018";
    }

    //220019
    public static String logZeroLengthHttpResponse() {
        MessageLogger.log("220019", new Object[]{ }, LOCALIZER_CLASS);
        return "220019";
    }

    //220020
    public static String logUnexpectedEOF(String arg0, String arg1,
                                             int arg2, int arg3) {
        // The two int parameters are boxed into Integer objects because an Object array cannot
        // hold primitives. For arg2 = 3 and arg3 = 7 the array becomes {arg0, arg1, Integer 3,
        // Integer 7}.
        MessageLogger.log("220020", new Object[]{ arg0, arg1, new Integer(arg2),  new Integer(arg3)}, LOCALIZER_CLASS);
        return "220020";
    }

    //220021
    public static String logUnexpectedHTTPVersion(String arg0, int arg1,
                                             int arg2, String arg3) {
        // Here the ints sit at indexes 1 and 2, between the two strings, unlike the preceding
        // method's strings-first layout. For example, arg1 = 1 and arg2 = 0 give {arg0, Integer 1,
        // Integer 0, arg3}.
        MessageLogger.log("220021", new Object[]{ arg0, new Integer(arg1),  new Integer(arg2), arg3 },
           LOCALIZER_CLASS);
        return "220021";
    }

    //220022
    public static String logNotSOAPResponse(String arg0, String arg1) {
        MessageLogger.log("220022",
                          new Object[]{arg0, arg1},
                          LOCALIZER_CLASS);
        return "220022";
    }

    //220023
    public static String logIgnoringDestroyException(String arg0, Throwable arg1) {
        // The Throwable is carried as the second array element and not through a separate
        // parameter of log, so log receives it only as one of the message arguments.
        MessageLogger.log("220023", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220023";
    }

    //220024
    public static String logExceptionInRequestHandler(String arg0, Throwable arg1) {
        // This method and the next two share the (String, Throwable) signature and differ only in
        // ID. The method chosen is the only thing that decides whether the request, response or
        // fault message is logged.
        MessageLogger.log("220024", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220024";
    }

    //220025
    public static String logExceptionInResponseHandler(String arg0, Throwable arg1)
    {
        MessageLogger.log("220025", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220025";
    }

    //220026
    public static String logExceptionInFaultHandler(String arg0, Throwable arg1) {
        MessageLogger.log("220026", new Object[]{ arg0, arg1 }, LOCALIZER_CLASS);
        return "220026";
    }

    //220027
    public static String logSAFStarted() {
        // From here through 220029 the methods take no arguments, so these entries carry only
        // their IDs.
        MessageLogger.log("220027", new Object[]{}, LOCALIZER_CLASS);
        return "220027";
    }

    //220028
    public static String logSAFSuspended() {
        MessageLogger.log("220028", new Object[]{}, LOCALIZER_CLASS);
        return "220028";
    }

    //220029
    public static String logSAFShutdown() {
        MessageLogger.log("220029", new Object[]{}, LOCALIZER_CLASS);
        return "220029";
    }

    //220030
    public static String logErrorCreateSAF(Exception e) {
        // The parameter is declared as Exception, which is narrower than the Throwable accepted by
        // the handler methods above. An Error cannot be passed here unless it is first wrapped in
        // an Exception.
        MessageLogger.log("220030", new Object[]{e}, LOCALIZER_CLASS);
        return "220030";
    }

    //220031
    public static String logRDNotSupported() {
        MessageLogger.log("220031", new Object[]{}, LOCALIZER_CLASS);
        return "220031";
    }

    //220032
    public static String logFailedCreateContext(Exception e) {
        // This takes the same single-Exception layout as 220030, with e alone at index 0.
        MessageLogger.log("220032", new Object[]{e}, LOCALIZER_CLASS);
        return "220032";
    }

    //220033
    public static String logFailedAccessStore(Exception e) {
        MessageLogger.log("220033", new Object[]{e}, LOCALIZER_CLASS);
        return "220033";
    }

    //220034
    public static String logStackTrace(String msg, Throwable w) {
        // This uses the (String, Throwable) layout again: msg lands at index 0 and w at index 1.
        MessageLogger.log("220034",
                          new Object[]{msg, w},
                          LOCALIZER_CLASS);
        return "220034";
    }

  //-----------------------------------------------------------------------------

  //220035
  public static String logJMSTopicNamingException() {
    // From this ID onward every method takes no arguments except 220099. Any detail about a
    // failure, including the exception that caused it, is absent from these entries.
    MessageLogger.log("220035", new Object[]{ },
        LOCALIZER_CLASS);
    return "220035";
  }

  //220036
  public static String logJMSTopicFactoryException() {
      MessageLogger.log("220036", new Object[]{},
          LOCALIZER_CLASS);
      return "220036";
  }

  //220037
  public static String logJMSTopicContextException() {
      MessageLogger.log("220037", new Object[]{},
          LOCALIZER_CLASS);
      return "220037";
  }

  //220038
  public static String logJMSTopicJMSException() {
      MessageLogger.log("220038", new Object[]{},
          LOCALIZER_CLASS);
      return "220038";
  }

  //220039
  public static String logJMSSendNamingException() {
      // This method and the next two are distinguished only by ID and name. Nothing from the
      // failing send reaches the log.
      MessageLogger.log("220039", new Object[]{},
          LOCALIZER_CLASS);
      return "220039";
  }

  //220040
  public static String logJMSSendFactoryException() {
      MessageLogger.log("220040", new Object[]{},
          LOCALIZER_CLASS);
      return "220040";
  }

  //220041
  public static String logJMSSendDestinationException() {
      MessageLogger.log("220041", new Object[]{},
          LOCALIZER_CLASS);
      return "220041";
  }

  //220042
  public static String logJMSQueueNamingException() {
    // IDs 220042 to 220044 pair with 220096 to 220098 further down, whose names have the same
    // stems but end in Warning. The two groups differ only in ID, so the method called is the only
    // thing that changes which entry is written.
    MessageLogger.log("220042", new Object[]{},
        LOCALIZER_CLASS);
    return "220042";
  }

  //220043
  public static String logJMSQueueFactoryException() {
      MessageLogger.log("220043", new Object[]{},
          LOCALIZER_CLASS);
      return "220043";
  }

  //220044
  public static String logJMSQueueLocateException() {
      MessageLogger.log("220044", new Object[]{},
          LOCALIZER_CLASS);
      return "220044";
  }

  //220045
  public static String logConversationException() {
    // This method changes no state. Logging and returning the ID are its only effects.
    MessageLogger.log("220045", new Object[]{},
        LOCALIZER_CLASS);
    return "220045";
  }

  //220046
  public static String logConversationRemoteException() {
      MessageLogger.log("220046", new Object[]{},
          LOCALIZER_CLASS);
      return "220046";
  }

  //220047
  public static String logClientDispatcherException() {
      MessageLogger.log("220047", new Object[]{},
          LOCALIZER_CLASS);
      return "220047";
  }

  //220048
  public static String logJAXMClientHandlerException() {
      MessageLogger.log("220048", new Object[]{},
          LOCALIZER_CLASS);
      return "220048";
  }

  //220049
  public static String logClientConversationSoapException() {
      MessageLogger.log("220049", new Object[]{},
          LOCALIZER_CLASS);
      return "220049";
  }

  //220050
  public static String logServerConversationSoapException() {
      MessageLogger.log("220050", new Object[]{},
          LOCALIZER_CLASS);
      return "220050";
  }

  //220051
  public static String logInvokeHandlerSoapException() {
      MessageLogger.log("220051", new Object[]{},
          LOCALIZER_CLASS);
      return "220051";
  }

  //220052
  public static String logStubImplMalformedURLException() {
      // Like its neighbours, this builds a fresh empty array on each call instead of sharing one,
      // so every call passes its own array instance.
      MessageLogger.log("220052", new Object[]{},
          LOCALIZER_CLASS);
      return "220052";
  }

  //220053
  public static String logSoapEnvelopeInputException() {
      MessageLogger.log("220053", new Object[]{},
          LOCALIZER_CLASS);
      return "220053";
  }

  //220054
  public static String logSoapEnvelopeReaderException() {
      MessageLogger.log("220054", new Object[]{},
          LOCALIZER_CLASS);
      return "220054";
  }

  //220055
  public static String logSoapMessageContentException() {
      MessageLogger.log("220055", new Object[]{},
          LOCALIZER_CLASS);
      return "220055";
  }

  //220056
  public static String logSoapMessageGetContentException() {
      MessageLogger.log("220056", new Object[]{},
          LOCALIZER_CLASS);
      return "220056";
  }

  //220057
  public static String logSoapMessageMimeException() {
      MessageLogger.log("220057", new Object[]{},
          LOCALIZER_CLASS);
      return "220057";
  }

  //220058
  public static String logSoapMessageWriteMimeException() {
      MessageLogger.log("220058", new Object[]{},
          LOCALIZER_CLASS);
      return "220058";
  }

  //220059
  public static String logSoapHeaderMustUnderException() {
      // These SOAP header methods take no arguments, so the log entry alone cannot show which
      // header or actor was involved.
      MessageLogger.log("220059", new Object[]{},
          LOCALIZER_CLASS);
      return "220059";
  }

  //220060   
  public static String logSoapHeaderActorException() {
      MessageLogger.log("220060", new Object[]{},
          LOCALIZER_CLASS);
      return "220060";
  }

  //220061   
  public static String logDDverifyStatelessNamingException() {
      MessageLogger.log("220061", new Object[]{},
          LOCALIZER_CLASS);
      return "220061";
  }

  //220062   
  public static String logImageEncodingMessageException() {
      MessageLogger.log("220062", new Object[]{},
          LOCALIZER_CLASS);
      return "220062";
  }

  //220063   
  public static String logImageEncodingIOException() {
      // Spreading the call across three lines has no effect; the arguments are the same ID, empty
      // array and constant as the one-line form.
      MessageLogger.log("220063",
          new Object[]{},
          LOCALIZER_CLASS);
      return "220063";
  }
  //--------------------------------------------------------------------------

  //220064
  public static String logXMLSourceEncodingMessageException() {
      MessageLogger.log("220064",
          new Object[]{},
          LOCALIZER_CLASS);
      return "220064";
  }

  //220065
  public static String logXMLSourceEncodingIOException() {
      MessageLogger.log("220065",
          new Object[]{},
          LOCALIZER_CLASS);
      return "220065";
  }

  //220066
  public static String logSAFInvalidAttributeException() {
      // Same empty-argument pattern; the returned ID matches the ID passed to log.
      MessageLogger.log("220066",
          new Object[]{},
          LOCALIZER_CLASS);
      return "220066";
  }

  //220067
  public static String logJMSCloseListenerException() {
      MessageLogger.log("220067", new Object[]{},
          LOCALIZER_CLASS);
      return "220067";
  }

  //220068
  public static String logComponentIntrospectorException() {
      MessageLogger.log("220068", new Object[]{},
          LOCALIZER_CLASS);
      return "220068";
  }

  //220069
  public static String logJMSListenerNamingException() {
        // This method and the next three log the JMS listener and onMessage cases, each under its
        // own ID with no parameters.
        MessageLogger.log("220069", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220069";
  }

  //220070
  public static String logJMSListenerJMSException() {
        MessageLogger.log("220070", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220070";
  }

  //220071
  public static String logJMSonMessageSOAPException() {
        MessageLogger.log("220071", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220071";
  }  

  //220072
  public static String logJMSonMessageIOException() {
        MessageLogger.log("220072", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220072";
  }
                                                                                 
  //220073
  public static String logServletBaseSoapException() {
        MessageLogger.log("220073", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220073";
  }

  //220074
  public static String logServletBaseSoapSendException() {
        // The send and auth cases that follow use consecutive IDs 220074 and 220075, so callers
        // choose the case by which method they invoke.
        MessageLogger.log("220074", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220074";
  }

  //220075
  public static String logServletBaseSoapAuthException() {
        MessageLogger.log("220075", new Object[]{},
                          LOCALIZER_CLASS);
        return "220075";
  }
                                                                                 
  //220076
  public static String logWebServiceServletException() {
        // This method and the next two cover the servlet cases with IDs 220076 to 220078, all
        // without arguments.
        MessageLogger.log("220076", new Object[]{},
                          LOCALIZER_CLASS);
        return "220076";
  }
                                                                                 
  //220077
  public static String logWebServiceServletDDProcException() {
        MessageLogger.log("220077", new Object[]{},
                          LOCALIZER_CLASS);
        return "220077";
  }  

  //220078
  public static String logWebServiceServletDDConfigException() {
        MessageLogger.log("220078", new Object[]{},
                          LOCALIZER_CLASS);
        return "220078";
  }

  //220079
  public static String logMailInterruptedException() {
        MessageLogger.log("220079", new Object[]{},
                          LOCALIZER_CLASS);
        return "220079";
  }

  //220080
  public static String logSMTPGatewayError() {
        // The SMTP methods from 220080 to 220083 take no arguments, so no command or connection
        // detail reaches the log through this class.
        MessageLogger.log("220080", new Object[]{},
                          LOCALIZER_CLASS);
        return "220080";
  }

  //220081
  public static String logSMTPquitCommandIOException() {
        MessageLogger.log("220081", new Object[]{},
                          LOCALIZER_CLASS);
        return "220081";
  }    

  //220082
  public static String logSMTPprocessReadIOException() {
        MessageLogger.log("220082", new Object[]{},
                          LOCALIZER_CLASS);
        return "220082";
  }

  //220083
  public static String logSMTPprocessCloseIOException() {
        MessageLogger.log("220083", new Object[]{},
                          LOCALIZER_CLASS);
        return "220083";
  }

  //220084
  public static String logToolWsdlcClassBindingException() {
        // The nine ToolWsdlc methods, 220084 to 220092, form three groups of Binding, JAXRPC and
        // IO: Class, then EJB, then Client. Within each group the ID rises by one per method, in
        // the same order.
        MessageLogger.log("220084", new Object[]{},
                          LOCALIZER_CLASS);
        return "220084";
  }

  //220085
  public static String logToolWsdlcClassJAXRPCException() {
        MessageLogger.log("220085", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220085";
  }

  //220086
  public static String logToolWsdlcClassIOException() {
        MessageLogger.log("220086", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220086";
  }

  //220087
  public static String logToolWsdlcEJBBindingException() {
        MessageLogger.log("220087", new Object[]{},
                          LOCALIZER_CLASS);
        return "220087";
  }  

  //220088
  public static String logToolWsdlcEJBJAXRPCException() {
        MessageLogger.log("220088", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220088";
  }

  //220089
  public static String logToolWsdlcEJBIOException() {
        MessageLogger.log("220089", new Object[]{},
                          LOCALIZER_CLASS);
        return "220089";
  }

  //220090
  public static String logToolWsdlcClientBindingException() {
        MessageLogger.log("220090", new Object[]{},
                          LOCALIZER_CLASS);
        return "220090";
  }

  //220091
  public static String logToolWsdlcClientJAXRPCException() {
        MessageLogger.log("220091", new Object[]{},
                          LOCALIZER_CLASS);
        return "220091";
  }

  //220092
  public static String logToolWsdlcClientIOException() {
        MessageLogger.log("220092", new Object[]{},
                          LOCALIZER_CLASS);
        return "220092";
  }

  //220093
  public static String logComplianceCheckerNamingException() {
        // This has the same no-argument pattern; only the ID and method name tell it apart from
        // the other naming cases.
        MessageLogger.log("220093", new Object[]{ },
                          LOCALIZER_CLASS);
        return "220093";
  }

  //220094
  public static String logDefinitionFactoryIOException() {
        MessageLogger.log("220094", new Object[]{},
                          LOCALIZER_CLASS);
        return "220094";
  }

  //220095
  public static String logfileToStringIOException() {
      // The return value is the sole output besides the logging call; callers that ignore it lose
      // nothing else.
      MessageLogger.log("220095", new Object[]{ },
                        LOCALIZER_CLASS);
      return "220095";
      }

  //220096
  public static String logJMSQueueNamingWarning() {
      // This is the Warning counterpart of 220042, with an identical call shape. Only the ID
      // differs.
      MessageLogger.log("220096", new Object[]{ },
                        LOCALIZER_CLASS);
      return "220096";
  }

  //220097
  public static String logJMSQueueFactoryWarning() {
      MessageLogger.log("220097", new Object[]{ },
                        LOCALIZER_CLASS);
      return "220097";
  }

  //220098
  public static String logJMSQueueLocateWarning() {
      MessageLogger.log("220098", new Object[]{},
          LOCALIZER_CLASS);
      return "220098";
  }

  //220099
  public static String logSuccessfulDeployment(String uri, String base, String source) {
      // This is the only method after 220034 that takes arguments: uri, base and source fill
      // indexes 0, 1 and 2 in that order.
      MessageLogger.log("220099", new Object[]{ uri, base, source },
                        LOCALIZER_CLASS);
      return "220099";
  }

  //220100
  public static String logManagementException() {
      // This is the highest ID in the sequence. A new method built on this pattern would log and
      // return the same new ID string on both of its lines, as every method here does.
      MessageLogger.log("220100", new Object[]{ },
                        LOCALIZER_CLASS);
      return "220100";
  }
}
