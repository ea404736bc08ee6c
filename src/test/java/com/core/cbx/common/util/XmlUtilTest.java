/*
 * Checks that XmlUtil parses from strings, streams and InputSources, can validate against a schema
 * passed as text, reports parse failures as a SystemException with the SAX error as cause, finds
 * elements by name or namespace, and builds element strings.
 */
package com.core.cbx.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.core.cbx.common.exception.SystemException;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlUtilTest {

    /**
     * The first c in document order is nested inside b. The second mixes text, CDATA and a
     * comment.
     */
    private static final String XML = "<a><b><c>deep</c></b><c>x<![CDATA[<y>]]><!--n-->z</c></a>";

    /**
     * DefaultHandler ignores recoverable errors such as schema violations. Rethrowing them here
     * makes validation fail.
     */
    private static final DefaultHandler STRICT = new DefaultHandler() {
        @Override
        public void error(SAXParseException e) throws SAXException {
            throw e;
        }
    };

    @Test
    public void parsesStringsStreamsAndInputSources() throws Exception {
        Document fromString = XmlUtil.toDOM(XML);
        // The lookup reaches the nested c, so it is not limited to direct children.
        assertEquals("deep", XmlUtil.getChildElementValue(fromString.getDocumentElement(), "c"));
        Element second = (Element) fromString.getDocumentElement().getLastChild();
        // Text and CDATA are concatenated and the comment is skipped.
        assertEquals("x<y>z", XmlUtil.getTextChildNodesValue(second));
        // An absent child gives null.
        assertNull(XmlUtil.getChildElementValue(fromString.getDocumentElement(), "d"));

        // The bytes carry no encoding declaration, so the parser reads them as UTF-8.
        Document fromStream = XmlUtil.toDOM(new ByteArrayInputStream("<r><q>\u00e9</q></r>".getBytes("UTF-8")));
        assertEquals("\u00e9", XmlUtil.getChildElementValue(fromStream.getDocumentElement(), "q"));
        assertEquals("b", XmlUtil.getFirstNode(XmlUtil.toDOM(new InputSource(new StringReader(XML))), "b").getTagName());
    }

    @Test
    public void validatesAgainstASchemaAndRejectsMalformedXml() throws Exception {
        String schema = IOUtil.readFile("order.xsd");
        InputSource valid = new InputSource(new StringReader("<order><qty>3</qty></order>"));
        // The schema text is passed in, and the valid document parses with its value intact.
        assertEquals("3", XmlUtil.getChildElementValue(XmlUtil.toDOM(valid, schema, STRICT).getDocumentElement(), "qty"));
        // "three" breaks the schema, and STRICT turns that into a failure.
        assertFails(new InputSource(new StringReader("<order><qty>three</qty></order>")), schema);
        // Truncated XML fails even with no schema.
        assertFails(new InputSource(new StringReader("<order><qty>")), null);
    }

    @Test
    public void findsNodesByLocalNameAndNamespace() throws Exception {
        // The plain n has no namespace, q:n comes next, and p:n sits inside p:s.
        Document document = XmlUtil.toDOM("<r xmlns:p='urn:p' xmlns:q='urn:q'><n>plain</n><q:n>q</q:n><p:s><p:n>p</p:n></p:s></r>");

        // Matching urn:p skips the earlier q:n and finds the nested p:n.
        assertEquals("p", XmlUtil.getFirstNode(document, "n", "urn:p").getTextContent());
        // "*" passes over the plain n, which has no namespace, and returns q:n, the first
        // namespaced match.
        assertEquals("q", XmlUtil.getFirstNode(document, "n", "*").getTextContent());
        assertEquals("p", XmlUtil.getFirstNode(document.getDocumentElement(), "n", "urn:p").getTextContent());
        assertNull(XmlUtil.getFirstNode(document, "n", "urn:none"));
        // A null namespace matches nothing here, even though a plain n exists.
        assertNull(XmlUtil.getFirstNode(document, "n", null));
        // Matching by tag name alone returns the plain n.
        assertEquals("plain", XmlUtil.getFirstNode(document, "n").getTextContent());
    }

    @Test
    public void buildsXmlNodes() {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        attributes.put("id", "1");
        attributes.put("type", "t");
        // Attributes follow the map's insertion order, and true escapes the value.
        assertEquals("<n id=\"1\" type=\"t\">a &amp; b</n>", XmlUtil.newXMLNode("n", "a & b", attributes, true).toString());
        // With false the value is written raw, and null attributes are allowed.
        assertEquals("<n>a & b</n>", XmlUtil.newXMLNode("n", "a & b", null, false).toString());
        // The two-argument form escapes.
        assertEquals("<n>&lt;</n>", XmlUtil.newXMLNode("n", "<").toString());
        // An empty value gives a self-closing element.
        assertEquals("<n/>", XmlUtil.newXMLNode("n", "").toString());
        // An empty name yields an empty string.
        assertEquals("", XmlUtil.newXMLNode("", "v").toString());
    }

    /**
     * The AssertionError from fail() is not a SystemException and so propagates. The cause must be
     * exactly SAXParseException.
     */
    private static void assertFails(InputSource in, String schema) {
        try {
            XmlUtil.toDOM(in, schema, STRICT);
            fail("expected a SystemException");
        } catch (SystemException e) {
            assertEquals(SAXParseException.class, e.getCause().getClass());
        }
    }
}
