/*
 * Turns an XML config string into a PromotionConfig with a pull parser. Opening the item element
 * starts a fresh PromotionItem, and each text event replaces the remembered text. The closing tag
 * of a field element copies that text into the current item, parsing integers where the field is
 * numeric. Closing the item element appends the item to the config. Any exception, such as
 * malformed XML or a non-numeric number, makes parse return null instead of a partial config.
 */
package com.calvonia.promotion;

import android.util.Log;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.bigpanda.bbball.StringDecoder;

public class ConfigParser
{
	String xml;

	public ConfigParser(String xml)
	{
		this.xml = xml;
	}

	public PromotionConfig parse()
	{
		try
		{
			PromotionConfig config = new PromotionConfig();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// Both the byte encoding of the string and the encoding declared to the parser come
			// from StringDecoder.
			parser.setInput(new ByteArrayInputStream(xml.getBytes(StringDecoder.decode(""))), StringDecoder.decode(""));
			int eventType = parser.getEventType();
			PromotionConfig.PromotionItem item = null;
			// Holds only the latest text event. Whitespace between tags also produces text events,
			// so an empty field element receives that whitespace, and parseInt then fails the
			// whole parse.
			String text = null;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					if (parser.getName().equals(StringDecoder.decode("")))
					{
						// PromotionItem is an inner class, so each item must be created through
						// this config instance.
						item = config.new PromotionItem();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals(StringDecoder.decode("")))
					{
						// The assert statements run only when assertions are enabled. With them
						// off, a field outside an item throws NullPointerException, and the catch
						// below turns that into a null result.
						assert(item != null);
						config.addItem(item);
						Log.d(StringDecoder.decode(""), item.getKey() + StringDecoder.decode("") + item.getMaxShows() + StringDecoder.decode("") + item.getUrl() + StringDecoder.decode("") + item.getPackageName());
						// Cleared so that a field appearing after this closing tag cannot write
						// into an item already added.
						item = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setKey(text);
						// Reset so the next field cannot pick up this value.
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						// Integer.parseInt throws on blank or non-digit text, and that aborts the
						// whole parse to null.
						item.setMaxShows(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setUrl(text);
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setVideoUrl(text);
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setType(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setDelay(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setAdFlag(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setPackageName(text);
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setMode(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						// Keep only the part before the separator
						int index = text.indexOf(StringDecoder.decode(""), 0);
						if(-1 != index) {
							text = text.substring(0, index);
						}
						item.setVersion(Integer.parseInt(text));
						text = null;
					}
					else if (parser.getName().equals(StringDecoder.decode("")))
					{
						assert(item != null && text != null);
						item.setDownloadMode(Integer.parseInt(text));
						text = null;
					}
					break;
				default:
					break;
				}

				// Advances to the next event; reaching END_DOCUMENT ends the loop.
				eventType = parser.next();
			}

			return config;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

}
