/*
 * Builds and reads small XML message documents. The two generators put a fixed DOC element with a
 * preset Font element around either CDATA text or an image path. parserDoc reads any XML string
 * with a pull parser. It copies the text of the info, title, time, headimg, msgtype and userid
 * elements into a MessageItem.
 */
package cn.com.talvonia.zhuhai.webview.utils;

import android.util.Xml;

import cn.com.talvonia.zhuhai.bean.MessageItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析msg生成的doc<br>
 * <xmp>
 * String msgdoc = MessageDocUtil.generateDOC(“我觉得不错哦”);
 * MessageItem item = MessageDocUtil.parserDoc(msgdoc);
 * </xmp>
 */
public class MessageDocUtil{
	/**
	 * 生成简单的msg类型doc
	 * @param msg
	 * @return
	 */
	public static String generateDOC(String msg)
	{
		// Only msg varies. Every generated text message carries the same font attributes and
		// colour value.
		return "<DOC type=\"Normal\"><Font name=\"\ufffd\ufffd\ufffd\ufffd\" size=\"13\" " +
				"bold=\"true\" italic=\"false\" underline=\"false\" textcolor=\"16711680\"/><Text>" +
				"<![CDATA["+msg+"]]></Text></DOC>";
	}
	
	/**
	 * 生成简单的图片类型doc
	 * @param imgPath 图片路径
	 * @return
	 */
	public static String generateDOCImg(String imgPath)
	{
		// imgPath becomes the Image element's text, with a fixed type of url and a size of 72 by
		// 66.
		return "<DOC type=\"Normal\"><Font name=\"\ufffd\ufffd\ufffd\ufffd\" size=\"13\" " +
				"bold=\"true\" italic=\"false\" underline=\"false\" textcolor=\"16711680\"/>" +
				"<Image type=\"url\" width=\"72\" height=\"66\">"+imgPath+"</Image></DOC>";
	}
	
    public static MessageItem parserDoc(String msgDoc) {
    	// This item is returned even when parsing fails, holding whatever fields were set before
    	// the error.
    	MessageItem content = new MessageItem();
         XmlPullParser xml = Xml.newPullParser(); 
               // getBytes uses the platform default charset while setInput declares UTF-8. The two
               // agree on Android, where the default is UTF-8.
               InputStream input = new ByteArrayInputStream(msgDoc.getBytes()); 
              try {
				xml.setInput(input, "UTF-8");
			
    
	            int type = xml.getEventType(); 
	           while (type != XmlPullParser.END_DOCUMENT) { 
	                switch (type) { 
	                case XmlPullParser.START_TAG://开始标记
	                     String value =  xml.getName(); 
	                   
	                     // nextText consumes the element's text and stops on its end tag; the
	                     // next() call at the bottom then moves past that tag. Names are matched
	                     // case-sensitively, and other tags are ignored.
	                     if(value.equals("info"))
	                     {
	                        content.setMessage(xml.nextText()); 
	                     }	
	                     if(value.equals("title"))
	                     {
	                    	 content.setName(xml.nextText());
	                     }
	                     if(value.equals("time"))
	                     {
	                    	 content.setDate(xml.nextText());
	                     }
	                     if(value.equals("headimg"))
	                     {
	                    	 // A non-numeric value such as "abc" throws NumberFormatException.
	                    	 // That ends the loop, so any later tags stay unset.
	                    	 content.setHeadImg(StringToInt(xml.nextText()));
	                     }
	                     if(value.equals("msgtype"))
	                     {
	                    	 content.setMsgType(StringToInt(xml.nextText()));
	                     }
	                     if(value.equals("userid"))
	                     {
	                    	 content.setUserID(xml.nextText());
	                     }                     
	                   break;   
	                default: 
	                    break; 
	                } 
	                type = xml.next(); 
	             
	              
			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} 
            return content;
    }
    
  //string转int
    public static int StringToInt(String arg)
    {
    	return Integer.parseInt(arg);
    }
    
  //string转Long
    public static long StringToLong(String arg)
    {
    	return Long.parseLong(arg);
    }
}
