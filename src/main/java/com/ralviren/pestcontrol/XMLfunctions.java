package com.ralviren.pestcontrol;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XML answers of the lead server.
 */
public class XMLfunctions {

	public static Document XMLfromString(String xml) throws Exception {
		// Throws on malformed XML; callers handle it.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * The text of the first element with that tag under the element, "" when there is none.
	 */
	public static String getValue(Element item, String tag) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children.
		NodeList nodes = item.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
