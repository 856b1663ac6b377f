/*
 * Parses a version-description XML stream into a map with up to three keys: version, name and url.
 * The values come from the root element's direct child elements. Sys_Config.getUpdateInfo passes
 * in the HTTP body, and it closes the stream itself.
 */
package com.hc.app.util;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析版本信息XML：根节点下的 version、name、url
 */
public class ParseXmlService {
	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream);
		Element root = document.getDocumentElement();
		NodeList childNodes = root.getChildNodes();
		// Only direct children of the root are scanned, and nested elements or other names are
		// ignored. A key whose element is missing is simply absent from the map. If an element
		// repeats, the last one wins because put overwrites.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) childNode;
				if ("version".equals(childElement.getNodeName())) {
					// Text is trimmed, so whitespace and line breaks around the value in the XML
					// never reach version comparisons.
					hashMap.put("version", childElement.getTextContent().trim());
				} else if ("name".equals(childElement.getNodeName())) {
					hashMap.put("name", childElement.getTextContent().trim());
				} else if ("url".equals(childElement.getNodeName())) {
					hashMap.put("url", childElement.getTextContent().trim());
				}
			}
		}
		return hashMap;
	}
}
