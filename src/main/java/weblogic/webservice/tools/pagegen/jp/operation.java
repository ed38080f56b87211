/*
 * Writes one HTML test page for a single web-service operation to the out stream, using the
 * service, operation, request, util and sample members that the class inherits. generate() prints
 * a fixed head with two style sheets, a banner and a GET form. The form's action is the current
 * request URL. Each input part of the operation becomes a table row, prefilled with sample XML.
 * When the service's security descriptor yields a spec for the operation's input, rows for token
 * or key details follow before the submit button. escapeAttribute is the only helper and is
 * applied to the request URL wherever it lands in an attribute.
 */
package weblogic.webservice.tools.pagegen.jp;

import java.util.Iterator;

import weblogic.webservice.Part;
import weblogic.webservice.server.servlet.WebServiceServlet;
import weblogic.webservice.tools.pagegen.OperationGen;
import weblogic.webservice.util.jspgen.ScriptException;
import weblogic.xml.security.specs.SecurityDD;
import weblogic.xml.security.specs.SecuritySpec;

/**
 * Declares no fields of its own, so every value it prints comes from inherited members. Those
 * members must be set before generate() runs: service is dereferenced on the first lines of
 * output, and operation and request are dereferenced further down.
 */
public class operation extends OperationGen {

/**
 * Builds the page strictly in document order, one print call per fragment, with no buffering of
 * its own. An exception thrown part-way leaves whatever was already printed in out. The only
 * branching is the per-part loop, the input-versus-textarea choice and the optional security
 * block; everything else is fixed text.
 */
public void generate() throws ScriptException{
out.print("<html>");
out.print("\n");
out.print("  <head>");
out.print("\n");
// The alternate link's href is the bare service name plus a ?disco query. It has no scheme or
// path, so a browser resolves it relative to the page's own URL.
out.print("    <link rel=\"alternate\" type=\"text/xml\" href=\"");
out.print(service.getName());
out.print("?disco\"/>");
out.print("\n");
// The first style sheet is marked MEDIA="screen", so its rules apply only to screen rendering. It
// holds the banner and table classes that the markup below refers to, such as top-background,
// topbarsmall and topbarbig.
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
// This CSS comment is part of the emitted text and appears in the page source; it has no effect on
// the Java side.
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
// Zero margins and padding on BODY let the banner table run flush to the window edges.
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
// The four link-state rules are identical except for the hover colour. The second sheet overrides
// them for the A selectors it also defines.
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
// The second style sheet has no media attribute and appears after the first. Where both set a
// property for the same selector at equal specificity, such as BODY or A:link, this one wins by
// cascade order. It also supplies #content, .intro and .button, which the body markup uses.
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
// The service name is printed into the title as is, the same value used for the banner and the
// disco link.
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
// The banner is a two-row table. The first row holds a text cell and a logo cell; the second row's
// single cell spans both columns with colspan 2, giving a full-width info strip.
out.print("      <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" class=\"top-background\">");
out.print("\n");
out.print("    <TR>");
out.print("\n");
out.print("      <TD valign=\"middle\" align=\"left\" nowrap>");
out.print("\n");
out.print("	    &nbsp;&nbsp;&nbsp;");
out.print("\n");
// The banner's first line is fixed label text. The second line, below the BR, is the service name,
// padded on the right with non-breaking spaces.
out.print("	    <span class=\"topbarsmall\">Example WebLogic Server 8.1&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp</span>");
out.print("\n");
out.print("	    <BR>&nbsp;&nbsp;&nbsp;");
out.print("\n");
out.print("        <span class=\"topbarbig\">");
out.print(service.getName());
out.print("&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp&nbsp;&nbsp</span>");
out.print("\n");
out.print("      </TD>");
out.print("\n");
// The logo cell has a fixed width and height and sits top-right in the first row. Its link and
// image are absolute and do not depend on the request.
out.print("      <TD valign=\"top\" align=\"right\" width=83 height=46 nowrap><a href=\"http://www.vendor.example\"><img src=\"http://www.vendor.example//includes/built_on_vendor/images/built_on_vendor.gif\" alt=\"Example logo\" border=\"0\"></a></TD>");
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
// Content goes inside the content div, which the second sheet indents by 30px and pads at the
// bottom.
out.print("    <div id=\"content\">");
out.print("\n");
out.print("\n");
out.print("      <span>");
out.print("\n");
// The intro link points back to the current request URL. That URL is escaped because it lands
// inside a double-quoted href. String.valueOf turns a null URL object into the text null instead
// of throwing, so the page still renders.
out.print("          <p class=\"intro\">\u5b8c\u5168\u306a\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3 \u30ea\u30b9\u30c8\u306f<a href=\"");
out.print(escapeAttribute(String.valueOf(request.getRequestURL())));
out.print("\">\u3053\u3061\u3089</a>\u306b\u3042\u308a\u307e\u3059\u3002</p>");
out.print("\n");
// The operation name becomes the h2 heading. The same name is later sent back in the hidden
// operation.invoke field.
out.print("          <h2>");
out.print(operation.getName());
out.print("</h2>");
out.print("\n");
out.print("\n");
out.print("          \u30c6\u30b9\u30c8\u3092\u3059\u308b\u306b\u306f\u3001[Invoke] \u30dc\u30bf\u30f3\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
out.print("\n");
out.print("\n");
// The form submits by GET to the same request URL in a new browsing context (target _blank), so
// the test page stays open. The action is single-quoted, which is why escapeAttribute also maps
// the apostrophe. For example, a part named count holding 5 for operation echo submits
// ?count=5&operation.invoke=echo, plus username and password when a token block is shown.
out.print("                      <form target=\"_blank\" action='");
out.print(escapeAttribute(String.valueOf(request.getRequestURL())));
out.print("' method=\"GET\">");
out.print("\n");
out.print("                        ");
out.print("\n");
// The parameter table opens with a header row of three cells. These match the three cells each
// part row prints: name, printable type and value field.
out.print("                          <table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\" rules=\"none\" style=\"border-collapse: collapse;\">");
out.print("\n");
out.print("\n");
out.print("                          <tr>");
out.print("\n");
out.print("	<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30d1\u30e9\u30e1\u30fc\u30bf</td>");
out.print("\n");
out.print("	<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">Java \u30bf\u30a4\u30d7</td>");
out.print("\n");
out.print("	<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u5024</td>");
out.print("\n");
out.print("</tr>");
out.print("\n");
out.print("\n");
// Parts are listed in the order the input's iterator returns them. operation.getInput() must be
// non-null. With no parts, the table has only its header row and the form submits just the hidden
// operation field.
Iterator parts = operation.getInput().getParts();
while (parts.hasNext()){
  // The cast requires every element of the parts iterator to be a Part; anything else throws
  // ClassCastException and stops the page mid-table.
  Part part = (Part)parts.next();
out.print("                          <tr>");
out.print("\n");
out.print("                            <td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">");
out.print(part.getName());
out.print("</td>");
out.print("\n");
out.print("                            <td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">");
// util.getPrintableName turns the part's Java type into the text shown in the type column.
out.print(util.getPrintableName(part.getJavaType()));
out.print("</td>");
out.print("\n");
out.print("                            <td>");
out.print("\n");
out.print("                            ");

// sample.isBuildIn picks the editor for the value. True gives a 70-column single-line text field
// with the sample in its value attribute. False gives a 10-row, 70-column textarea with the sample
// as body text, which keeps multi-line XML readable. In both cases the field's name is the part
// name, so the submitted parameter is keyed by it.
if(sample.isBuildIn(part)){
out.print("                            <input class=\"pre\" type=\"text\" size=\"70\" name=\"");
out.print(part.getName());
out.print("\" value=\"");
out.print(sample.getXMLInput(part));
out.print("\" > ");
out.print("\n");
out.print("                            ");

}else{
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
// Both editor branches fall through to here, so every part row is closed the same way.
out.print("                          </tr>");
out.print("\n");
out.print("                          ");
}
// The parameter table is closed before the optional security table. The security rows therefore
// sit between the parameters and the Invoke button, still inside the form.
out.print("                        </table>");
out.print("\n");
out.print("                        ");
// Security
SecurityDD security = service.getSecurity();
SecuritySpec spec = security != null ? security.getSecuritySpec(operation.getInput().getSecuritySpecRef()) : null;
if (spec != null) {
// The security section reuses the parameter table's frame styling and three-column header layout.
// Its rows are added only for the token kinds the spec contains.
out.print("<B>Web \u30b5\u30fc\u30d3\u30b9 \u30bb\u30ad\u30e5\u30ea\u30c6\u30a3</B>");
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
out.print("<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u5185\u5bb9</td>");
out.print("\n");
out.print("<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000;border-right: 2px solid white; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30bf\u30a4\u30d7</td>");
out.print("\n");
out.print("<td class=\"frmHeader\" background=\"#dcdcdc\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u5024</td>");
out.print("\n");
out.print("</tr>");
// The username-token rows appear only when the spec has a username token spec. The rows add inputs
// named username and password, prefilled with fixed values, which the form submits as query
// parameters alongside the parts. The third row is a full-width note spanning all three columns.
if (spec.getUsernameTokenSpec() != null) {
out.print("<tr>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30e6\u30fc\u30b6\u540d\u30c8\u30fc\u30af\u30f3</td>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30e6\u30fc\u30b6\u540d:</td>");
out.print("\n");
out.print("<td><input type=\"text\" name=\"username\" value=\"demouser\"></td>");
out.print("\n");
out.print("</tr>");
out.print("\n");
out.print("<tr>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30e6\u30fc\u30b6\u540d\u30c8\u30fc\u30af\u30f3</td>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30d1\u30b9\u30ef\u30fc\u30c9:</td>");
out.print("\n");
out.print("<td><input type=\"password\" name=\"password\" value=\"password\"></td>");
out.print("\n");
out.print("</tr>");
out.print("\n");
out.print("<tr>");
out.print("\n");
out.print("<td colspan=\"3\"><i>\u6ce8\u610f: \u3082\u3057SSL\u304c\u4f7f\u7528\u3055\u308c\u3066\u3044\u306a\u3051\u308c\u3070\u30d1\u30b9\u30ef\u30fc\u30c9\u306f\u30af\u30ea\u30a2\u30c6\u30ad\u30b9\u30c8\u5f62\u5f0f\u3067\u9001\u4fe1\u3055\u308c\u307e\u3059\u3002</i></td>");
out.print("\n");
out.print("</tr>");
}
// One set of key rows is printed when either a signature spec or a binary security token spec is
// present; the || means a spec with both still prints them once. The alias and password are
// printed as italic text from WebServiceServlet constants, not as inputs, so they are shown but
// never submitted with the form.
if (spec.getSignatureSpec() != null || spec.getBinarySecurityTokenSpec() != null) {
out.print("<tr>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u7f72\u540d\u9375</td>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30a8\u30a4\u30ea\u30a2\u30b9</td>");
out.print("\n");
out.print("<td><i>");
out.print(WebServiceServlet.DEMO_KEY);
out.print("</i></td>");
out.print("\n");
out.print("</tr>");
out.print("\n");
out.print("<tr>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u7f72\u540d\u9375</td>");
out.print("\n");
out.print("<td class=\"frmText\" style=\"color: #000000; font-family: Verdana; font-size: .7em; font-weight: normal;\">\u30d1\u30b9\u30ef\u30fc\u30c9</td>");
out.print("\n");
out.print("<td><i>");
out.print(WebServiceServlet.DEMO_KEY_PASSWORD);
out.print("</i></td>");
out.print("\n");
out.print("</tr>");
out.print("\n");
out.print("<tr>");
out.print("\n");
// This note row spans all three columns, like the note closing the username block.
out.print("<td colspan=\"3\"><i>\u6ce8\u610f: \u30ad\u30fc\u30da\u30a2\u306f\u30b5\u30fc\u30d0ID\u30ad\u30fc\u30b9\u30c8\u30a2\u304b\u3089\u30ed\u30fc\u30c9\u3055\u308c\u307e\u3059\u3002</i></td>");
out.print("\n");
out.print("</tr>");
}
// The security table is closed inside the spec branch because it is opened only there. A spec with
// neither token kind still yields a table with just its header row.
out.print("</table>");
}
// The Invoke button is the only submit control; pressing it sends every named field in the form.
out.print("<input type=\"submit\" value=\"Invoke\" class=\"button\"></td>");
out.print("\n");
out.print("\n");
// The hidden field carries the operation name on every submission under the parameter name
// operation.invoke. The request URL thus receives the operation to run together with the part
// values.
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
out.print("        \u3053\u306e\u30c6\u30b9\u30c8\u30da\u30fc\u30b8\u306f\u958b\u767a\u6642\u306b Web \u30b5\u30fc\u30d3\u30b9\u3092\u30c6\u30b9\u30c8\u3059\u308b\u305f\u3081\u306e\u30da\u30fc\u30b8\u3067\u3059\u3002\u30b9\u30c8\u30ec\u30b9 \u30c6\u30b9\u30c8\u306b\u306f\u4f7f\u7528\u3057\u306a\u3044\u3067\u304f\u3060\u3055\u3044\u3002");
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
out.print("        Copyright (c) Example Corp.  All rights reserved.");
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
// The page ends with the closing html tag. Nothing is flushed or closed here, so out remains open
// after generate returns.
out.print("</html>");
}

/**
 * Escapes the five characters that can end or break an HTML attribute value. It handles both quote
 * styles because the callers use both: the intro link uses double quotes and the form action uses
 * single quotes. Example: "a&b'c" becomes "a&amp;b&#39;c". The buffer starts at the input length
 * and grows as entities lengthen the text. A null argument throws NullPointerException at
 * s.length().
 */
private static String escapeAttribute(String s) {
  // The initial capacity equals the input length, which covers the common case with no special
  // characters; each entity adds up to five more chars and the buffer grows as needed.
  StringBuffer buf = new StringBuffer(s.length());
  // The loop walks char by char, so a surrogate pair passes through as two unchanged chars and
  // non-ASCII text is never altered.
  for (int i = 0; i < s.length(); i++) {
    char c = s.charAt(i);
    switch (c) {
      // The ampersand is always replaced, even when it already starts an entity. For example,
      // "&lt;" becomes "&amp;lt;", so the browser shows the literal text rather than a less-than
      // sign.
      case '&': buf.append("&amp;"); break;
      case '<': buf.append("&lt;"); break;
      case '>': buf.append("&gt;"); break;
      case '"': buf.append("&quot;"); break;
      case '\'': buf.append("&#39;"); break;
      // All characters other than the five listed are copied as is. Only these five can end the
      // attribute or be read as markup inside it.
      default: buf.append(c);
    }
  }
  // The result is a new String. It is never null for a non-null input, and an empty input returns
  // an empty string.
  return buf.toString();
}

}
