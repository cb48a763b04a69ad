/*
 * Turns an XML string into a list of VideoUrl entries with a pull parser. Each cdntest element
 * starts a new entry named by its name attribute, and its host, appid, percentage and switch child
 * elements fill that entry's fields. The closing cdntest tag appends the entry. Empty input yields
 * null, and a parse error returns whatever entries were collected up to that point.
 */
package com.zalsaza.playersdk.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.zalsaza.playersdk.model.VideoUrl;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlHelper {
    /**
     * Overwritten at every start tag and read only within the same call.
     */
    private static String tagName;

    public static List<VideoUrl> getCDNVideoUrl(String videoUrlXml) {
        if (TextUtils.isEmpty(videoUrlXml)) {
            return null;
        }
        List<VideoUrl> vlist = null;
        VideoUrl vUrl = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(videoUrlXml));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list exists only once the START_DOCUMENT event is seen.
                        vlist = new ArrayList<VideoUrl>();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if ("cdntest".equals(tagName)) {
                            vUrl = new VideoUrl();
                            vUrl.name = xmlPullParser.getAttributeValue(null, "name");
                        } else {
                            // Child tags found outside a cdntest element are ignored, because vUrl
                            // is null there.
                            if (vUrl != null) {
                                if ("host".equals(tagName)) {
                                    // nextText consumes the element's text and stops on its
                                    // END_TAG, which the next() call at the bottom then steps
                                    // past.
                                    vUrl.host = xmlPullParser.nextText();
                                } else if ("appid".equals(tagName)) {
                                    vUrl.appid = xmlPullParser.nextText();
                                } else if ("percentage".equals(tagName)) {
                                    String percentageText = xmlPullParser.nextText();
                                    try {
                                        // " 30 " becomes 30 after trim, while text such as "abc"
                                        // leaves percentage at 0.
                                        vUrl.percentage = Integer.parseInt(percentageText.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else if ("switch".equals(tagName)) {
                                    vUrl._switch = xmlPullParser.nextText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Resetting vUrl to null makes any stray child tags after this point be
                        // ignored.
                        if ("cdntest".equals(xmlPullParser.getName()) && vUrl != null) {
                            vlist.add(vUrl);
                            vUrl = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vlist;
    }
}
