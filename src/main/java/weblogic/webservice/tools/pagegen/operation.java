/*
 * Renders an HTML test page for one web-service operation by printing markup to `out` in a fixed
 * order: a head with two style blocks and a title, a banner, a link back to the full operation
 * list, and then a GET form that opens its result in a new window. The form holds one row for each
 * input part, prefilled with sample XML from `sample`, and an optional WS-Security table when the
 * service's security descriptor has a spec for the input's reference. A hidden field naming the
 * operation comes last. generate reads the inherited `service`, `operation`, `request`, `util`,
 * `sample` and `out`, so all of them must be set before it runs. escapeAttribute encodes the
 * request URL before it is placed in attributes.
 */
package weblogic.webservice.tools.pagegen;

import java.util.Iterator;

import weblogic.webservice.Part;
import weblogic.webservice.server.servlet.WebServiceServlet;
import weblogic.webservice.util.jspgen.ScriptException;
import weblogic.xml.security.specs.SecurityDD;
import weblogic.xml.security.specs.SecuritySpec;

/**
 * Page generator for a single operation; it writes the page through the inherited OperationGen
 * state and keeps no state of its own.
 */
public class operation extends OperationGen {
  /**
   * Builds the whole page in one pass, so the output order is exactly the order of the print calls
   * below. Apart from the parts loop and the security branches, every call prints fixed text. A
   * ScriptException can only come from the inherited helpers it calls. Any partial output already
   * printed stays in `out`.
   */
  public void generate() throws ScriptException {
    out.print("<html>");
    out.print("\n");
    out.print("  <head>");
    out.print("\n");
    // The alternate link points at the service name with a "?disco" query, so it is relative to
    // the current page's location rather than an absolute address.
    out.print("    <link rel=\"alternate\" type=\"text/xml\" href=\"");
    out.print(service.getName());
    out.print("?disco\"/>");
    out.print("\n");
    out.print("          <STYLE TYPE=\"text/css\" MEDIA=\"screen\">");
    out.print("\n");
    out.print("    ");
    out.print("\n");
    out.print(".top-background {");
    out.print("\n");
    out.print("	COLOR: white; BACKGROUND-COLOR: #608c8c");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".sidenav {");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: white");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".content-background {");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: white");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".top-info-background {");
    out.print("\n");
    out.print("	COLOR: yellow; BACKGROUND-COLOR: black");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".behind-main-tabs-background {");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: #e8f7f7;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".tab-selected {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; ");
    out.print("\n");
    out.print("	MARGIN: 0px; ");
    out.print("\n");
    out.print("	CURSOR: default; ");
    out.print("\n");
    out.print("	COLOR: white; ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica; ");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: #608c8c");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".tab {");
    out.print("\n");
    out.print("	MARGIN: 0px; ");
    out.print("\n");
    out.print("	CURSOR: default; ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica; ");
    out.print("\n");
    out.print("    color: black;");
    out.print("\n");
    out.print("    BACKGROUND-COLOR: #b8cece;");
    out.print("\n");
    out.print("    TEXT-DECORATION: none;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".subtab-selected {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; ");
    out.print("\n");
    out.print("	MARGIN: 0px; ");
    out.print("\n");
    out.print("	CURSOR: default; ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica; ");
    out.print("\n");
    out.print("	COLOR: black; ");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: white");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".subtab {");
    out.print("\n");
    out.print("	MARGIN: 0px; ");
    out.print("\n");
    out.print("	CURSOR: default; ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica; ");
    out.print("\n");
    out.print("	COLOR: black; ");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: #b8cece;");
    out.print("\n");
    out.print("    TEXT-DECORATION: none;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".tab-dropshadow {");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: black");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("/* style used for content/page heading */");
    out.print("\n");
    out.print(".pageheader{");
    out.print("\n");
    out.print("  FONT-FAMILY:Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("  MARGIN-BOTTOM: 4pt; MARGIN-TOP: 0pt;");
    out.print("\n");
    out.print("  FONT-SIZE:120%;");
    out.print("\n");
    out.print("  FONT-WEIGHT:bold;");
    out.print("\n");
    out.print("  TEXT-ALIGN: center;");
    out.print("\n");
    out.print("  COLOR: #325e5e;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".instructions {");
    out.print("\n");
    out.print("  FONT-STYLE: normal;  /* using 'italic'  to test */");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".spacer {");
    out.print("\n");
    out.print("    FONT-SIZE: 30%;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("BODY {");
    out.print("\n");
    out.print("	BORDER-RIGHT: 0px; PADDING-RIGHT: 0px; BORDER-TOP: 0px; PADDING-LEFT: 0px; PADDING-BOTTOM: 0px; ");
    out.print("\n");
    out.print("	MARGIN: 0px; BORDER-LEFT: 0px; PADDING-TOP: 0px; BORDER-BOTTOM: 0px; FONT-FAMILY: Arial, Helvetica; BACKGROUND-COLOR: #ffffff");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("/* =======  top nav bar ======= */");
    out.print("\n");
    out.print(".topbarbig{");
    out.print("\n");
    out.print("  FONT-FAMILY:Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("  LINE-HEIGHT:22px;");
    out.print("\n");
    out.print("  COLOR:white;");
    out.print("\n");
    out.print("  FONT-SIZE:18px;");
    out.print("\n");
    out.print("  FONT-WEIGHT:bold;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("/* style for first line of the product name in the top nav bar */");
    out.print("\n");
    out.print(".topbarsmall{");
    out.print("\n");
    out.print("  FONT-FAMILY:Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("  LINE-HEIGHT:16px;");
    out.print("\n");
    out.print("  FONT-SIZE:14px;");
    out.print("\n");
    out.print("  COLOR:white;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("/* style for white text */");
    out.print("\n");
    out.print(".WHITETEXT {");
    out.print("\n");
    out.print("  FONT-FAMILY:Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("  LINE-HEIGHT:16px;");
    out.print("\n");
    out.print("  FONT-SIZE:12px;");
    out.print("\n");
    out.print("  COLOR:#FFFFFF;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("A:link {");
    out.print("\n");
    out.print("	BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #0000aa; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("A:active {");
    out.print("\n");
    out.print("	BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #0000aa; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("A:visited {");
    out.print("\n");
    out.print("	BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #0000aa; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("A:hover {");
    out.print("\n");
    out.print("	BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #aa00aa; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("td, li, dl, ol, ul, blockquote,span,br,p");
    out.print("\n");
    out.print("{");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("CODE {");
    out.print("\n");
    out.print("	FONT-FAMILY: Courier");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("PRE {");
    out.print("\n");
    out.print("	MARGIN: 12pt");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".log");
    out.print("\n");
    out.print("{");
    out.print("\n");
    out.print("    font-size: 10pt");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("DIV.content {");
    out.print("\n");
    out.print("	PADDING-RIGHT: 4pt; ");
    out.print("\n");
    out.print("	PADDING-LEFT: 4pt; ");
    out.print("\n");
    out.print("	PADDING-BOTTOM: 4pt; ");
    out.print("\n");
    out.print("	PADDING-TOP: 4pt; ");
    out.print("\n");
    out.print("    MARGIN: 4pt; ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("P.content {");
    out.print("\n");
    out.print("	PADDING-RIGHT: 4pt; PADDING-LEFT: 4pt; PADDING-BOTTOM: 4pt; MARGIN: 4pt; PADDING-TOP: 4pt; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("span.banner");
    out.print("\n");
    out.print("{");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica;");
    out.print("\n");
    out.print("    font-size: 110%;");
    out.print("\n");
    out.print("    font-weight: bold;");
    out.print("\n");
    out.print("    color: white;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".title {");
    out.print("\n");
    out.print("    color: white;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print(".heading{");
    out.print("\n");
    out.print("  FONT-FAMILY:Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("  FONT-SIZE: 100%;");
    out.print("\n");
    out.print("  FONT-WEIGHT:bold;");
    out.print("\n");
    out.print("  BACKGROUND-COLOR: #b8cece;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".sub-heading{");
    out.print("\n");
    out.print("  FONT-FAMILY:Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("  FONT-SIZE: 90%;");
    out.print("\n");
    out.print("  FONT-WEIGHT:bold;");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("P.headerlink {");
    out.print("\n");
    out.print("	PADDING-RIGHT: 0pt; PADDING-LEFT: 0pt; PADDING-BOTTOM: 0pt; MARGIN: 0pt 0pt 0pt 8pt; PADDING-TOP: 0pt; FONT-FAMILY: Arial, Helvetica; HEIGHT: 0pt");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("P.dialoglink {");
    out.print("\n");
    out.print("	PADDING-RIGHT: 0pt; PADDING-LEFT: 0pt; PADDING-BOTTOM: 0pt; MARGIN: 0pt; COLOR: red; PADDING-TOP: 0pt; FONT-FAMILY: Arial, Helvetica; HEIGHT: 0pt");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.copyright {");
    out.print("\n");
    out.print("	FONT-SIZE: 80%; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.headerstatus {");
    out.print("\n");
    out.print("	FONT-SIZE: 80%; COLOR: #ffffff; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("span.bannerstatus    { ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("    COLOR: #FFFFFF; ");
    out.print("\n");
    out.print("    FONT-SIZE: 80%; ");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print(".column-header {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; MARGIN: 0px; ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial, Helvetica;");
    out.print("\n");
    out.print("	BACKGROUND-COLOR: #b8cece");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("span.error           { ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("    font-color: red; ");
    out.print("\n");
    out.print("    font-weight: bold; ");
    out.print("\n");
    out.print("    margin: 0; ");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("SPAN.dialog-label {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("span.group-link      { ");
    out.print("\n");
    out.print("	FONT-FAMILY: Arial,Helvetica,Tahoma,Verdana,sans-serif;");
    out.print("\n");
    out.print("    font-weight: bold; ");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.dialog-label-small {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; FONT-SIZE: 90%; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.dialog-content {");
    out.print("\n");
    out.print("	");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.dialog-units {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; MARGIN: 0px; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.alert {");
    out.print("\n");
    out.print("	FONT-WEIGHT: bold; FONT-SIZE: 80%; COLOR: red; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("SPAN.message {");
    out.print("\n");
    out.print("	FONT-SIZE: 80%; FONT-FAMILY: Arial, Helvetica");
    out.print("\n");
    out.print("}");
    out.print("\n");
    out.print("\n");
    out.print("  </STYLE>");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    // Second style sheet. For rules of equal specificity, CSS applies the later declaration, so
    // the BODY, A:link/visited/active/hover, td and pre rules here override the same properties
    // from the first block. Properties set only in the first block still apply.
    out.print("    <style type=\"text/css\">");
    out.print("\n");
    out.print("    ");
    out.print("\n");
    out.print("		BODY { color: #000000; background-color: white; font-family: \"Arial,Verdana\"; margin-left: 0px; margin-top: 0px; }");
    out.print("\n");
    out.print("		#content { margin-left: 30px; font-size: 1em; padding-bottom: 2em; }");
    out.print("\n");
    out.print("		A:link { color: #336699; font-weight: bold; text-decoration: underline; }");
    out.print("\n");
    out.print("		A:visited { color: #6699cc; font-weight: bold; text-decoration: underline; }");
    out.print("\n");
    out.print("		A:active { color: #336699; font-weight: bold; text-decoration: underline; }");
    out.print("\n");
    out.print("		A:hover { color: cc3300; font-weight: bold; text-decoration: underline; }");
    out.print("\n");
    out.print("		P { color: #000000; margin-top: 0px; margin-bottom: 12px; font-family: \"Verdana\"; }");
    out.print("\n");
    out.print("		pre { background-color: #e8f7f7; padding: 5px; font-family: \"Courier New\"; font-size: x-small; margin-top: -5px; border: 1px #f0f0e0 solid; }");
    out.print("\n");
    out.print("		td { color: #000000; font-family: verdana; font-size: 1em; }");
    out.print("\n");
    out.print("		h2 { font-size: 1.5em; font-weight: bold; margin-top: 25px; margin-bottom: 10px; border-top: 1px solid #003366; margin-left: 0px; color: #003366; }");
    out.print("\n");
    out.print("		h3 { font-size: 1.1em; color: #000000; margin-left: 0px; margin-top: 10px; margin-bottom: 10px; }");
    out.print("\n");
    out.print("		ul, ol { margin-top: 10px; margin-left: 20px; }");
    out.print("\n");
    out.print("		li { margin-top: 10px; color: #000000; }");
    out.print("\n");
    out.print("		font.value { color: darkblue; font: bold; }");
    out.print("\n");
    out.print("		font.key { color: darkgreen; font: bold; }");
    out.print("\n");
    out.print("		.heading1 { color: #ffffff; font-family: \"Tahoma\"; font-size: 26px; font-weight: normal; background-color: #003366; margin-top: 0px; margin-bottom: 0px; margin-left: 0px; padding-top: 10px; padding-bottom: 3px; padding-left: 15px; width: 105%; }");
    out.print("\n");
    out.print("		.button { background-color: #dcdcdc; font-family: \"Verdana\"; font-size: 1.2em; border-top: #cccccc 1px solid; border-bottom: #666666 1px solid; border-left: #cccccc 1px solid; border-right: #666666 1px solid; }");
    out.print("\n");
    out.print("		.frmheader { color: #000000; background: #dcdcdc; font-family: \"Verdana\"; font-size: 1em; font-weight: normal; border-bottom: 1px solid #dcdcdc; padding-top: 2px; padding-bottom: 2px; }");
    out.print("\n");
    out.print("		.frmtext { font-family: \"Verdana\"; font-size: 1em; margin-top: 8px; margin-bottom: 0px; margin-left: 32px; }");
    out.print("\n");
    out.print("		.frmInput { font-family: \"Verdana\"; font-size: 1em; }");
    out.print("\n");
    out.print("		.intro { margin-left: 0px; font-size: 1em }");
    out.print("\n");
    out.print("           ");
    out.print("\n");
    out.print("    </style>");
    out.print("\n");
    out.print("\n");
    // The service name appears three times on the page: here in the title, in the banner and in
    // the disco link. It is printed raw, with no escaping, in all three places.
    out.print("    <title>");
    out.print(service.getName());
    out.print(" Web Service</title>");
    out.print("\n");
    out.print("\n");
    out.print("  </head>");
    out.print("\n");
    out.print("\n");
    out.print("  <body>");
    out.print("\n");
    out.print("\n");
    // Banner table: a two-column top row with the product text and service name on the left and an
    // image link on the right, followed by a full-width spacer row styled by top-info-background.
    out.print("      <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" class=\"top-background\">");
    out.print("\n");
    out.print("    <TR>");
    out.print("\n");
    out.print("      <TD valign=\"middle\" align=\"left\" nowrap>");
    out.print("\n");
    out.print("	    &nbsp;&nbsp;&nbsp;");
    out.print("\n");
    out.print("	    <span class=\"topbarsmall\">Acme WebLogic Server 8.1&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp</span>");
    out.print("\n");
    out.print("	    <BR>&nbsp;&nbsp;&nbsp;");
    out.print("\n");
    out.print("        <span class=\"topbarbig\">");
    out.print(service.getName());
    out.print("&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp</span>");
    out.print("\n");
    out.print("      </TD>");
    out.print("\n");
    out.print("      <TD valign=\"top\" align=\"right\" width=83 height=46 nowrap><a href=\"http://www.acme.example\"><img src=\"http://www.acme.example//includes/built_on_acme/images/built_on_acme.gif\" alt=\"Acme logo\" border=\"0\"></a></TD>");
    out.print("\n");
    out.print("    </TR>");
    out.print("\n");
    out.print("    <TR class=\"top-info-background\">");
    out.print("\n");
    out.print("      <TD colspan=\"2\">&nbsp;</TD>");
    out.print("\n");
    out.print("    </TR>");
    out.print("\n");
    out.print("  </TABLE>");
    out.print("    <div id=\"content\">");
    out.print("\n");
    out.print("\n");
    out.print("      <span>");
    out.print("\n");
    // The "complete list" link reuses the current request URL without its query string.
    // StringBuffer-returning getRequestURL gives the scheme, host, port and path only, so this
    // lands on the same path with no parameters.
    out.print("          <p class=\"intro\">Click <a href=\"");
    out.print(escapeAttribute(request.getRequestURL()));
    out.print("\">here</a> for a complete list of operations.</p>");
    out.print("\n");
    // The operation name is the page heading and also, further down, the value of the hidden
    // operation.invoke field. The two always match because both come from the same getter.
    out.print("          <h2>");
    out.print(operation.getName());
    out.print("</h2>");
    out.print("\n");
    out.print("\n");
    out.print("          To test, click the 'Invoke' button.");
    out.print("\n");
    out.print("\n");
    // Because the form uses GET, every named field becomes a query parameter on the same URL. With
    // parts named a and b and an operation named echo, submitting yields
    // ?a=...&b=...&operation.invoke=echo. target _blank sends the result to a new window, so this
    // page stays open for another try.
    out.print("                      <form target=\"_blank\" action='");
    // The action attribute is single-quoted. Quotes in the URL stay harmless only because
    // escapeAttribute also turns ' into &#39;.
    out.print(escapeAttribute(request.getRequestURL()));
    out.print("' method=\"GET\">");
    out.print("\n");
    out.print("                        ");
    out.print("\n");
    // Parameter table with three columns, Parameter, Java Type and Value, matching the three cells
    // written for each part in the loop below.
    out.print("                          <table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
    out.print("\n");
    out.print("\n");
    out.print("                          <tr>");
    out.print("\n");
    out.print("	<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">Parameter</td>");
    out.print("\n");
    out.print("	<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">Java Type</td>");
    out.print("\n");
    out.print("	<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Value</td>");
    out.print("\n");
    out.print("</tr>");
    out.print("\n");
    out.print("\n");

      // Walks the input message's parts in iterator order. The rows, and the order of their query
      // parameters on submit, follow that order. With no parts, only the header row is printed and
      // the form still submits the hidden operation field.
      Iterator parts = operation.getInput().getParts();
      while (parts.hasNext()) {
          // The raw Iterator forces a cast. Each element must be a Part, or this throws
          // ClassCastException mid-page, after the head and table header have already been
          // written.
          Part part = (Part) parts.next();

    out.print("                          <tr>");
    out.print("\n");
    out.print("                            <td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">");
    // The part name is printed both as the row label and as the field name. This name-to-parameter
    // mapping is what lets the submitted query string be matched back to the part.
    out.print(part.getName());
    out.print("</td>");
    out.print("\n");
    out.print("                            <td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">");
    // util.getPrintableName turns the part's Java type into display text for the middle column;
    // only its result is used here.
    out.print(util.getPrintableName(part.getJavaType()));
    out.print("</td>");
    out.print("\n");
    out.print("                            <td>");
    out.print("\n");
    out.print("                            ");
   if(sample.isBuildIn(part)) { 
    out.print("                            <input class=\"pre\" type=\"text\" size=\"70\" name=\"");
    out.print(part.getName());
    out.print("\" value=\"");
    // The sample value goes inside a double-quoted value attribute. Unlike the request URL, it is
    // printed without escapeAttribute.
    out.print(sample.getXMLInput(part));
    out.print("\" > ");
    out.print("\n");
    out.print("                            ");
   } else { 
    // Textarea branch. Here the sample text becomes element content rather than an attribute
    // value, so line breaks in the XML sample are kept as typed.
    out.print("                            <textarea class=\"pre\" cols=\"70\" name=\"");
    out.print(part.getName());
    out.print("\" rows=\"10\" >");
    out.print(sample.getXMLInput(part));
    out.print("</textarea> ");
    out.print("\n");
    out.print("                            </td>");
    out.print("\n");
    out.print("                            ");
   } 
    out.print("                          </tr>");
    out.print("\n");
    out.print("                          ");
   } 
    // The parameter table closes before the security section, so the security table, when present,
    // is a separate table in the same form and its fields are still submitted.
    out.print("                        </table>");
    out.print("\n");
    out.print("                        ");

        // Security is looked up per service and then narrowed to this operation's input via its
        // spec reference. When the service has no descriptor, the null check on the next line
        // skips the lookup and the whole security section.
        SecurityDD security = service.getSecurity();
        SecuritySpec spec = security != null ? security.getSecuritySpec(operation.getInput().getSecuritySpecRef()) : null;
        // The WS Security table is printed only when a spec was found. If the descriptor exists
        // but has no spec for the input's reference, spec is null and nothing is printed here.
        if (spec != null) {
    out.print("<B>WS Security</B>");
    out.print("\n");
    out.print("<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
    out.print("\n");
    out.print("\n");
    out.print("<tr>");
    out.print("\n");
    out.print("</tr>");
    out.print("\n");
    out.print("<tr>");
    out.print("\n");
    out.print("<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">Content</td>");
    out.print("\n");
    out.print("<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">Type</td>");
    out.print("\n");
    out.print("<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Value</td>");
    out.print("\n");
    out.print("</tr>");
        // A username-token spec adds two named fields, username and password. On submit they
        // follow the part values in the query string, for example
        // ...&b=...&username=...&password=...&operation.invoke=echo.
        if (spec.getUsernameTokenSpec() != null) {
    out.print("<tr>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">UsernameToken</td>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Username:</td>");
    out.print("\n");
    // The username field is prefilled with a fixed value the user can overwrite before invoking.
    out.print("<td><input type=\"text\" name=\"username\" value=\"demouser\"></td>");
    out.print("\n");
    out.print("</tr>");
    out.print("\n");
    out.print("<tr>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">UsernameToken</td>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Password:</td>");
    out.print("\n");
    // The password input masks typing, but under GET its value is still carried in the query
    // string like every other field.
    out.print("<td><input type=\"password\" name=\"password\" value=\"password\"></td>");
    out.print("\n");
    out.print("</tr>");
    out.print("\n");
    out.print("<tr>");
    out.print("\n");
    out.print("<td colspan=\"3\"><i>Note: passwords transmitted in cleartext unless SSL is in use</i></td>");
    out.print("\n");
    out.print("</tr>");
        }
        // Either a signature spec or a binary-security-token spec triggers the signature-key rows.
        // If both are present, the rows still appear once because the two tests are ORed.
        if (spec.getSignatureSpec() != null || spec.getBinarySecurityTokenSpec() != null) {
    out.print("<tr>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Signature Key</td>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Alias</td>");
    out.print("\n");
    out.print("<td><i>");
    // The key alias and key password come from constants on WebServiceServlet. They are shown in
    // italics as plain text, not as inputs, so they are never part of the submitted form.
    out.print(WebServiceServlet.DEMO_KEY);
    out.print("</i></td>");
    out.print("\n");
    out.print("</tr>");
    out.print("\n");
    out.print("<tr>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Signature Key</td>");
    out.print("\n");
    out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">Password</td>");
    out.print("\n");
    out.print("<td><i>");
    out.print(WebServiceServlet.DEMO_KEY_PASSWORD);
    out.print("</i></td>");
    out.print("\n");
    out.print("</tr>");
    out.print("\n");
    out.print("<tr>");
    out.print("\n");
    out.print("<td colspan=\"3\"><i>Note: keypair loaded from server's identity keystore.</i></td>");
    out.print("\n");
    out.print("</tr>");
        }
    // Closes the security table inside the spec branch, so the open and close tags are printed
    // together or not at all.
    out.print("</table>");
        }
    // The submit button has no name attribute, so its "Invoke" label is not sent as a query
    // parameter.
    out.print("<input type=\"submit\" value=\"Invoke\" class=\"button\"></td>");
    out.print("\n");
    out.print("\n");
    // The hidden field adds operation.invoke with the operation's name to every submission. It
    // comes after all visible fields, so it is always the last parameter in the query string.
    out.print("<input type=\"hidden\" name=\"operation.invoke\" value=\"");
    out.print(operation.getName());
    out.print("\">");
    out.print("\n");
    out.print("</form>");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    // Closing note table with a horizontal rule and a fixed development-time notice.
    out.print(" <TABLE border=\"0\" width=\"95%\">");
    out.print("\n");
    out.print("  <tr><td>&nbsp;</td></tr>");
    out.print("\n");
    out.print("  <tr>");
    out.print("\n");
    out.print("    <td colspan='2' >");
    out.print("\n");
    out.print("      <span class='Note:'> ");
    out.print("\n");
    out.print("        <hr>");
    out.print("\n");
    out.print("        This test page is provided to test the web service at development time. Please do not use this page for stress testing. ");
    out.print("\n");
    out.print("      </span>");
    out.print("\n");
    out.print("    </td>");
    out.print("\n");
    out.print("  </tr>");
    out.print("\n");
    out.print("</table>");
    out.print("\n");
    out.print("  <TABLE border=\"0\" width=\"95%\">");
    out.print("\n");
    out.print("  <tr><td>&nbsp;</td></tr>");
    out.print("\n");
    out.print("  <tr>");
    out.print("\n");
    out.print("    <td colspan='2' >");
    out.print("\n");
    out.print("      <span class='copyright'> ");
    out.print("\n");
    out.print("        <hr>");
    out.print("\n");
    out.print("        Copyright (c) Acme Systems, Inc.  All rights reserved.");
    out.print("\n");
    out.print("      </span>");
    out.print("\n");
    out.print("    </td>");
    out.print("\n");
    out.print("  </tr>");
    out.print("\n");
    out.print("</table>");
    out.print("\n");
    out.print("\n");
    out.print("  </body>");
    out.print("\n");
    // Nothing is printed after the closing html tag. The method returns without flushing or
    // closing `out`, so any buffering is left to whoever owns the writer.
    out.print("</html>");
  }

  /**
   * Escapes a value for use inside an HTML attribute that is quoted with either double or single
   * quotes. Each of & < > " ' becomes its entity, and every other character is copied unchanged.
   * For example, a?x="1"&y='2' becomes a?x=&quot;1&quot;&amp;y=&#39;2&#39;.
   */
  private static String escapeAttribute(Object value) {
    // String.valueOf turns a null argument into the four characters "null" rather than throwing. A
    // StringBuffer such as the request URL is converted with its toString.
    String s = String.valueOf(value);
    // The starting capacity is the input length, which is exact when nothing needs escaping. Each
    // escape adds between three and five extra characters, and the buffer grows as needed.
    StringBuffer sb = new StringBuffer(s.length());
    // Goes through each char once, so characters outside the five escaped ones, including
    // surrogate halves, are copied in their original order.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        // The ampersand case must escape '&' itself. Otherwise a literal "&lt;" in the input would
        // be read back by the browser as "<".
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        // Every other character is copied as is. For example, "x?y=1" comes back unchanged because
        // it holds none of the five special characters.
        default: sb.append(c);
      }
    }
    // The result is a new String. The input is never modified, and an empty input gives an empty
    // result.
    return sb.toString();
  }
}
