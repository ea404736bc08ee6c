package com.core.cbx.common.util;

import com.core.cbx.common.exception.SystemException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is the utility class that contains the static method
 * used for xml parsing.
 * 
 */

public final class XmlUtil {

    /** Namespaces feature id (http://xml.org/sax/features/namespaces). */
    public static final String FEATURE_NAMESPACES =
        "http://xml.org/sax/features/namespaces";

    /**
     * Validation feature id (http://apache.org/xml/features/validation/schema).
     */
    public static final String FEATURE_VALIDATION_SCHEMA =
        "http://apache.org/xml/features/validation/schema";

    /**
     * Load external DTD feature id
     * (http://apache.org/xml/features/nonvalidating/load-external-dtd).
     */
    public static final String FEATURE_LOAD_EXTERNAL_DTD =
        "http://apache.org/xml/features/nonvalidating/load-external-dtd";

    /** XML Schema instance namespace. */
    public static final String W3C_SCHEMA =
        "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * Namespace prefixes feature id
     * (http://xml.org/sax/features/namespace-prefixes).
     */
    public static final String SAX_FEATURE_NAMESPACES_PREFIXES =
        "http://xml.org/sax/features/namespace-prefixes";
    
    public static final String PROPERTY_NONS_SCHEMA_LOCATION =
        "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation";

    public static final String W3_XML_SCHEMA =
        "http://www.w3.org/2001/XMLSchema";

    public static final String JAXP_SCHEMA_LANG = 
        "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    
    public static final String JAXP_SCHEMA_SRC = 
        "http://java.sun.com/xml/jaxp/properties/schemaSource";

    /** XML key- value pairs for display. */
    public static final String[][] XML_DISPLAY_KEY_VALUE_PAIRS = {
        {"&" , "&amp;"}
    };
    
    /**
     * All members are static, so instances are never created.
     */
    private XmlUtil() {
    }

    /**
     * Gets the value of the text child nodes of a node.
     *
     * @param node The node to get the child text node value from.
     *
     * @return The value of the children text nodes of the node.
     */
    public static String getTextChildNodesValue(Node node) {
        NodeList childNodes = node.getChildNodes();
        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            // Only direct text and CDATA children count; text inside nested elements is skipped.
            // For example, <a>x<b>y</b>z</a> gives "xz".
            if (childNode.getNodeType() == Node.TEXT_NODE
                || childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                String nodeValue = childNode.getNodeValue();

                if (StringUtils.isNotEmpty(nodeValue)) {
                    buff.append(nodeValue);
                }
            }
        }

        // Returns "" when the node has no text children, never null.
        return buff.toString();
    }

    /**
     * Gets the value of the text child nodes of a given child Element belonging
     * to a given parent Element.
     *
     * @param parentElement The parent Element containing the child Element
     *                      whose text children are to be gotten.
     *
     * @param childTagName The tag name of the child Element.
     *
     * @return The value of the text children belonging to the given Element
     *         child of a given Element parent, or <code>null</code> if the
     *         child can't be found.
     */
    public static String getChildElementValue(Element parentElement,
        String childTagName) {

        // The child is searched at any depth, not only among direct children. A nested grandchild
        // with the same tag can be picked if it comes first in document order.
        Element childElement = XmlUtil.getFirstNode(parentElement,
            childTagName);

        // null means the element is absent, which differs from "" for an element that is present
        // but has no text.
        if (childElement == null) {
            return null;
        }

        return XmlUtil.getTextChildNodesValue(childElement);
    }

    /**
     * Gets the first recursive sub-node with a certain tag belonging to a
     * given Document. A child node in this context an element or sub-element
     * directly or indirectly belonging to the document.
     *
     * @param document The Document whose required node will be found.
     *
     * @param nodeTagName The tag name of the node to be found.
     *
     * @return The first recursive sub-node with a certain tag belonging to a
     *         given Document
     *
     * @see #getFirstNode(Element,String)
     */
    public static Element getFirstNode(Document document, String nodeTagName) {
        Node node = document;

        // The cast holds because only ELEMENT_NODE nodes are returned; otherwise the result is
        // null.
        return (Element) getFirstNode(node, nodeTagName);
    }

    /**
     * Gets the first recursive sub-node with a certain tag belonging to a
     * given Element. A child node in this context an element or sub-element
     * directly or indirectly belonging to the given element. The given
     * element itself is not taken in consideration.
     *
     * @param element The Document's Element whose required node will be found.
     *
     * @param nodeTagName The tag name of the node to be found.
     *
     * @return The first recursive sub-node with a certain tag belonging to a
     *         given Element.
     *
     * @see #getFirstNode(Document,String)
     */
    public static Element getFirstNode(Element element, String nodeTagName) {
        Node node = element;

        return (Element) getFirstNode(node, nodeTagName);
    }

    // Depth-first search for the first element with the given tag name.
    private static Node getFirstNode(Node parentNode, String nodeTagName) {
        NodeList nodeList = parentNode.getChildNodes();

        // Checked defensively; a node without children yields an empty list and the loop does not
        // run.
        if (nodeList == null) {
            return null;
        }

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            // getNodeName returns the qualified name, so for an element like <p:item> the tag name
            // must include the prefix, "p:item".
            if ((node.getNodeType() == Node.ELEMENT_NODE)
                && nodeTagName.equals(node.getNodeName())) {
                return node;
            } else {
                // Recursion depth equals the nesting depth of the tree.
                node = XmlUtil.getFirstNode(node, nodeTagName);

                if (node != null) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Gets the first recursive sub-node with a certain local name and
     * namespace belonging to a given Document. A child node in this context an
     * element or sub-element directly or indirectly belonging to the
     * document.
     *
     * @param document The Document whose required node will be found.
     *
     * @param nodeLocalName The local name of the node to be found.
     *
     * @param namespaceUri The namspace of the node to be found.
     *
     * @return The first recursive sub-node with a certain tag belonging to a
     *         given Document
     *
     * @see #getFirstNode(Element,String,String)
     */
    public static Element getFirstNode(Document document, String nodeLocalName,
        String namespaceUri) {
        Node node = document;

        return (Element) getFirstNode(node, nodeLocalName, namespaceUri);
    }

    /**
     * Gets the first recursive sub-node with a certain local name and
     * namespace belonging to a given Element. A child node in this context an
     * element or sub-element directly or indirectly belonging to the given
     * element. The given element itself is not taken in consideration.
     *
     * @param element The Document's Element whose required node will be
     *                found.
     *
     * @param nodeLocalName The local name of the node to be found.
     *
     * @param namespaceUri The namspace of the node to be found.
     *
     * @return The first recursive sub-node with a certain tag belonging to a
     *         given Element.
     *
     * @see #getFirstNode(Document,String,String)
     */
    public static Element getFirstNode(Element element, String nodeLocalName,
        String namespaceUri) {
        Node node = element;

        return (Element) getFirstNode(node, nodeLocalName, namespaceUri);
    }

    /**
     * Depth-first search for the first element with the given local name and
     * namespace. A namespace of <code>"*"</code> matches any non-null
     * namespace.
     */
    public static Node getFirstNode(Node parentNode, String nodeLocalName,
        String namespaceUri) {
        NodeList nodeList = parentNode.getChildNodes();

        if (nodeList == null) {
            return null;
        }

        // "*" is passed unchanged into the recursion, so the wildcard applies at every depth of
        // the search.
        if ("*".equals(namespaceUri)) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);

                // Unqualified elements, whose namespace URI is null, never match the wildcard.
                if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && (node.getNamespaceURI() != null)
                    && nodeLocalName.equals(node.getLocalName())) {
                    return node;
                } else {
                    node = XmlUtil.getFirstNode(node, nodeLocalName,
                        namespaceUri);
                    
                    if (node != null) {
                        return node;
                    }
                }
            }
        } else {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String uri = node.getNamespaceURI();

                    if (namespaceUri == null) {
                        continue;
                    }

                    if (namespaceUri.equals(uri)
                        && nodeLocalName.equals(node.getLocalName())) {
                        return node;
                    }
                }

                // Elements whose name or namespace differ are still searched below. The result is
                // the first match in document order, with a node checked before its children.
                node = XmlUtil.getFirstNode(node, nodeLocalName, namespaceUri);
                
                if (node != null) {
                    return node;
                }
            }
        }

        return null;
    }

    // ----------------------- serialization methods ------------------------ //

    /**
     * Turns an XML string into an org.w3c.dom.Document.
     *
     * @param xmlString The XML string that will be turned into an
     *                  org.w3c.dom.Document
     *
     * @return An org.w3c.dom.Document representation of the XML string.
     *
     * @exception SystemException To wrap any type of exception.
     */
    public static Document toDOM(String xmlString) throws SystemException {
        // A null string fails with NullPointerException in the StringReader, before the try block,
        // so it is not wrapped in SystemException.
        return toDOM(new InputSource(new StringReader(xmlString)));
    }

    /**
     * Turns an XML stream into an org.w3c.dom.Document.
     *
     * @param inputStream The stream whose conents will be turned into an
     *                    org.w3c.dom.Document.
     *
     * @return An org.w3c.dom.Document representation of the XML stream.
     *
     * @exception SystemException To wrap any type of exception.
     */
    public static Document toDOM(InputStream inputStream)
        throws SystemException {
        // The parser detects the character encoding from the stream's bytes.
        return toDOM(new InputSource(inputStream));
    }

    /**
     * Turns a non-validated XML string into an org.w3c.dom.Document.
     *
     * @param in The InputSource containing an XML string.
     *
     * @return An org.w3c.dom.Document representation of the XML string.
     *
     * @exception SystemException To wrap any type of exception.
     */
    public static Document toDOM(InputSource in) throws SystemException {
        return toDOM(in, null, null);
    }

    /**
     * Turns an XML string into an org.w3c.dom.Document, validating it
     * against the given schema if one is provided.
     *
     * @param in The InputSource containing an XML string.
     *
     * @param schematxt The string containing the schema that will be used for
     *                  validation.
     * @param cbRuntime The error handler used by the parser.
     *
     * @return An org.w3c.dom.Document representation of the XML string.
     *
     * @exception SystemException To wrap any type of exception.
     */
    public static Document toDOM(InputSource in, String schematxt,
    		DefaultHandler cbRuntime)
        throws SystemException {
        Document document = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            // Do not resolve external entities.
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);

            // Validation runs only for a non-empty schema; null or "" parses without validation.
            boolean validating = StringUtils.isNotEmpty(schematxt);

            // Namespace awareness is required by the local-name and namespace searches in this
            // class. Without it, getLocalName and getNamespaceURI return null on parsed elements,
            // and those searches never match.
            factory.setNamespaceAware(true);
            factory.setValidating(validating);

            if (validating) {
            	// The schema language must be set to W3C XML Schema so that the schema source
            	// below is read as an XSD and not treated as DTD validation.
            	factory.setAttribute(JAXP_SCHEMA_LANG,
                    W3_XML_SCHEMA);
                factory.setAttribute(JAXP_SCHEMA_SRC,
            	    new InputSource(new StringReader(schematxt)));
            }

            DocumentBuilder builder = factory.newDocumentBuilder();
            // cbRuntime may be null, in which case the parser falls back to its own default
            // handling. Schema violations reach the handler as recoverable errors, and
            // DefaultHandler ignores them, so a document is rejected for invalidity only if the
            // handler's error method throws.
            builder.setErrorHandler(cbRuntime); 
            document = builder.parse(in);

        } catch (IOException e) {
            throw new SystemException(null, "toDOM(): IOException", e);
        } catch (ParserConfigurationException pce) {
            throw new SystemException(null, "toDOM(): TransformerConfigurationException",  pce);
        } catch (SAXException te) {
            throw new SystemException(null,"toDOM(): SAXException", te);
        }

        return document;
    }

    /**
     * Creates a string representation of an xml node. The node can have a
     * value, and multiple attributes.. The new node can be sustended by the use
     * of a <code>StringBuffer</code>.
     *
     * @param tagName The tag name of the node to be stringified.
     *
     * @param value An optional value for the new tag.
     *
     * @return A string representation of an xml node.
     */
    public static StringBuffer newXMLNode(String tagName, String value) {
        return newXMLNode(tagName, value, null, true);
    }
   
    /**
     * Creates a string representation of an xml node. The node can have a
     * value, and multiple attributes.. The new node can be sustended by the use
     * of a <code>StringBuffer</code>.
     *
     * @param tagName The tag name of the node to be stringified.
     *
     * @param value An optional value for the new tag.
     *
     * @param attributes Optional attributes of the new tag.
     * 
     * @param encode boolean true if the value needs to be encoded
     *
     * @return A string representation of an xml node.
     */
    public static StringBuffer newXMLNode(String tagName, String value,
        Map attributes, boolean encode) {
        StringBuffer node = new StringBuffer();

        // An empty or null tag name yields an empty buffer, and the value and attributes are
        // dropped.
        if (StringUtils.isEmpty(tagName)) {
            return node;
        }

        node.append("<").append(tagName);

        // add the attributes if they exist.
        if (attributes != null) {
            // Attributes follow the map's iteration order.
            Iterator iterator = attributes.keySet().iterator();
            String xmlTag = null;
            String xmlValue = null;

            while (iterator.hasNext()) {
                xmlTag = (String) iterator.next();
                // Keys and values must be Strings, or a ClassCastException is thrown. A null value
                // is written as the text null.
                xmlValue = (String) attributes.get(xmlTag);
                node.append(" ").append(xmlTag).append("=\"");
                // Attribute values are written as given; encode is applied only to the element
                // value.
                node.append(xmlValue).append("\"");
            }
        }

        // An empty or null value produces a self-closing tag: ("a", "") gives <a/>, while ("a",
        // "x") gives <a>x</a>.
        if (StringUtils.isEmpty(value)) {
            node.append("/>");
        } else {
            node.append(">");
            // With encode false, the value is inserted verbatim and must already be valid XML
            // content.
            if (encode) {
                node.append(encode(value));
            } else {
                node.append(value);
            }

            node.append("</").append(tagName).append(">");
        }

        return node;
    }
    /**
     * Helper method to encode the XML string.
     */
    public static String encode(String value) {
        // null passes through unchanged rather than becoming "".
        if (value == null) {
            return value;
        }

        return CharacterUtil.encodeXML(value);
    }
}
