/*
 * Holds one HttpURLConnection reply and turns its body into text or org.json values. The
 * constructor records the status and takes the error stream when there is one, otherwise the
 * normal stream, unwrapping gzip when the server declares it. getBody reads that stream once,
 * caches the text and disconnects, so the JSON getters can call it repeatedly over a single read.
 */
package com.fenvoria.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private String body = null;
    private InputStream inputStream = null;
    private HttpURLConnection con = null;
    private int responseCode;
    private boolean close = false;

    public HttpResponse(HttpURLConnection con) throws IOException {
        super();
        this.con = con;
        responseCode = con.getResponseCode();
        // getErrorStream returns a stream for an error status that has a body, so trying it first
        // lets such bodies be read instead of getInputStream throwing for them.
        if ((inputStream = con.getErrorStream()) == null) {
            inputStream = con.getInputStream();
        }
        if(inputStream != null && "gzip".equals(con.getContentEncoding())){
            inputStream = new GZIPInputStream(inputStream);
        }
    }
    private String getBody() throws Exception {
        if (body == null) {
            try {
                if(close){
                    throw new IllegalStateException("Stream has already been consumed.");
                }
                InputStream stream = inputStream;
                if (stream == null) {
                    return null;
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        stream, "UTF-8"));
                StringBuilder buf = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line is rejoined with "\n", so CRLF becomes LF and the text always ends
                    // in a newline: a body of {} is cached as "{}\n".
                    buf.append(line).append("\n");
                }
                this.body = buf.toString();
                stream.close();
                con.disconnect();
                this.close = true;
            } catch (NullPointerException npe) {
                throw new Exception(npe.getMessage(), npe);
            } catch (IOException ioe) {
                // A failed read still releases the stream and the connection.
                con.disconnect();
                throw new Exception(ioe.getMessage(), ioe);
            }
        }

        return body;
    }
    public final JSONArray getJSONArray() throws Exception {
        // A missing or empty body yields an empty array rather than an error; the repeated getBody
        // calls reuse the cached text.
        if(getBody() == null || getBody().length() == 0) {
            return new JSONArray();
        }
        try{
            return new JSONArray(getBody());
        } catch(Exception jsone){
            // The raw body is appended to the message so the unparsable text appears wherever the
            // exception is reported.
            throw new Exception(jsone.getMessage() + ":" + this.body, jsone);
        }
    }
    public final JSONObject getJSONObject() throws Exception {
        if(getBody() == null || getBody().length() == 0) {
            return new JSONObject();
        }
        try{
            return new JSONObject(getBody());
        } catch(JSONException jsone){
            //if response data format is not json, exception will occur.
            throw new Exception(jsone.getMessage() + ":" + this.body, jsone); // report error
        }
    }
}
