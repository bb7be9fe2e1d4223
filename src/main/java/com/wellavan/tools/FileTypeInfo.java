/*
 * Describes how a file should be served: a MIME type, an optional encoding and a map of HTTP
 * response headers. The constructor fills the headers with fixed defaults plus Date and Expires
 * stamps, and setMimeType records the type and may add Accept-Ranges. The stamps are taken once,
 * when the object is built.
 */
package com.wellavan.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

//
// 文件类型信息
//
class FileTypeInfo
{
    /**
     * 文件类型
     */
    private String MimeType;
    /**
     * 文件编码
     */
    String Encoding = null;
    /**
     * 键值对头文件
     */
    HashMap<String, String> Headers = null;

    /**
     * 文件类型信息
     */
    public FileTypeInfo()
    {
        // Date is the construction time and Expires is that time plus 86,400,000 ms, which is 24
        // hours. Both are formatted in GMT with US-locale day and month names.
        Headers = new HashMap<String, String>();
        Headers.put("Access-Control-Allow-Origin", "*");
        Headers.put("Cache-Control", "max-age=2592000");
        Headers.put("Connection", "keep-alive");
        Headers.put("Server", "nginx");
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z",
                Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Headers.put("Date", df.format(dt));
        // dt is changed in place, so the Date header has to be stored before this line.
        dt.setTime(dt.getTime() + 86400000);
        Headers.put("Expires", df.format(dt));
    }

    /**
     * 得到文件类型
     */
    public String getMimeType()
    {
        return MimeType;
    }

    /**
     * 设置文件类型
     *
     * @param Value 文件类型
     */
    public void setMimeType(String Value)
    {
        // The one-argument form always adds "Accept-Ranges: bytes".
        setMimeType(Value, true);
    }

    /**
     * 设置文件类型
     *
     * @param contentType 文件类型
     * @param acceptRanges 是否允许
     */
    public void setMimeType(String contentType, boolean acceptRanges)
    {
        MimeType = contentType;
        // Passing false adds nothing, but it also leaves any Accept-Ranges entry added by an
        // earlier call.
        if (acceptRanges)
            Headers.put("Accept-Ranges", "bytes");
    }
}
