/*
 * Parses an XML stream into a DOM Document, using the factory's defaults, which are not
 * namespace-aware.
 */
package com.obdera.lib.utils;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * XML解析
 */
public class XmlUtil {

	/**
	 * 把输入流解析为DOM Document
	 */
	public static Document getDocument(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(is);
	}
}
