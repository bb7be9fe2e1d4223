/*
 * Pretty-prints an XML string and writes it to the Android debug log as a bordered block.
 * printBlock formats the body with formatXml and puts the position header above it. It then splits
 * the text on the platform line separator and logs each non-blank line with a "║ " prefix between
 * two TagFilter borders.
 */
package com.game.sdk.log.printer;

import android.util.Log;

import com.game.sdk.log.SdkLogger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlPrinter {
    public static String formatXml(String xml) {
        try {
            StreamSource source = new StreamSource(new StringReader(xml));
            StreamResult result = new StreamResult(new StringWriter());
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // Turned on where the factory supports it; otherwise the exception is swallowed
                // and formatting continues with the defaults.
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            } catch (TransformerConfigurationException ignored) {
                // 不支持时按默认配置格式化
            }
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty("indent", "yes");
            // Two-space indent set through the Apache XSLT property key; if the transformer
            // rejects the key, the outer catch returns the input unchanged.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(source, result);
            // Breaks the line after the first '>', which puts the XML declaration written by the
            // transformer on its own line.
            xml = result.getWriter().toString().replaceFirst(">", ">\n");
            return xml;
        } catch (Exception e) {
            e.printStackTrace();
            return xml;
        }
    }

    public static void printBlock(String tag, String xml, String header) {
        String text;
        if (xml != null) {
            xml = formatXml(xml);
            text = header + "\n" + xml;
        } else {
            // A null body logs the header followed by the null marker on a single line.
            text = header + SdkLogger.NULL_OBJECT_MESSAGE;
        }

        TagFilter.printBorder(tag, true);
        String[] lines = text.split(SdkLogger.LINE_SEPARATOR);
        int count = lines.length;

        for (int i = 0; i < count; ++i) {
            String line = lines[i];
            if (!TagFilter.isBlankLine(line)) {
                Log.d(tag, "║ " + line);
            }
        }

        TagFilter.printBorder(tag, false);
    }
}
