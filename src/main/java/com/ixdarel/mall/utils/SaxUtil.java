/*
 * Streams XML through a SAX handler and turns each element named tagName into a string map,
 * collecting the maps in document order. The anonymous handler keeps two pieces of state between
 * callbacks. current is the map being filled and is null outside a matching element. text buffers
 * the characters of the element that is closing. startElement opens a map and copies its
 * attributes; endElement stores non-empty trimmed text under the closing element's name and, on
 * tagName, appends the map.
 */
package com.ixdarel.mall.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * SAX 读取 XML：每个名为 tagName 的元素得到一个 map，内容为它的属性、子元素文本，
 * 以及它自身的文本（键为 tagName）。例如 &lt;vehicle id="02"&gt;小型汽车&lt;/vehicle&gt;
 * 得到 {id=02, vehicle=小型汽车}。
 */
public class SaxUtil {

	public List<HashMap<String, String>> readXml(InputStream in, final String tagName) throws IOException {
		final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		DefaultHandler handler = new DefaultHandler() {
			private HashMap<String, String> current;
			private final StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// The buffer is cleared on every start and end tag, so only text after the last
				// tag before an end tag is kept; in "<a>x<b>y</b>z</a>" the value for a is "z".
				text.setLength(0);
				if (tagName.equals(name(localName, qName))) {
					current = new HashMap<String, String>();
					for (int i = 0; i < attributes.getLength(); i++) {
						current.put(name(attributes.getLocalName(i), attributes.getQName(i)), attributes.getValue(i));
					}
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				// Text outside a matching element is dropped. A repeated child name overwrites its
				// earlier value and can also overwrite an attribute of the same name.
				if (current != null) {
					String value = text.toString().trim();
					String name = name(localName, qName);
					if (value.length() > 0) {
						current.put(name, value);
					}
					if (tagName.equals(name)) {
						list.add(current);
						current = null;
					}
				}
				text.setLength(0);
			}
		};
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (SAXException e) {
			// Parse errors are only logged, so the returned list holds the maps completed before
			// the error; IOException still reaches the caller.
			LogUtil.e("SaxUtil", e);
		} catch (ParserConfigurationException e) {
			LogUtil.e("SaxUtil", e);
		}
		return list;
	}

	private static String name(String localName, String qName) {
		// The default factory is not namespace-aware, so localName may be empty; the qualified
		// name is used then.
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
