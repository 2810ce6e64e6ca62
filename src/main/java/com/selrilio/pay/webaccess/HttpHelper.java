/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as text.
 * getConnection opens and configures a connection: it escapes spaces in the URL and sets the
 * method, a form content type, the timeouts and the caller's headers. The POST, PUT and GET
 * senders use getConnection, write an optional body, then read the reply in 512-byte chunks into a
 * string. DELETE builds its own connection and only reports whether the server answered 200.
 * Failures are logged through LogUtils and FileCache and are not rethrown to the caller.
 */
package com.selrilio.pay.webaccess;

import com.selrilio.pay.DataObjects.ConHeader;
import com.selrilio.pay.Utills.FileCache;
import com.selrilio.pay.Utills.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Holds no per-request instance state, so one instance can issue any number of requests in turn.
 */
public class HttpHelper {

    /**
     * Connect timeout of 120 s, set by getConnection; sendPOSTRequest and sendPUTRequest lower it
     * to 30 s after the connection is built.
     */
    final private int TIMEOUT_CONNECT_MILLIS = 120000;
    /**
     * Read timeout of 115 s, the longest wait for data while reading the response.
     */
    final private int TIMEOUT_READ_MILLIS = 115000;

    /**
     * Chunk size for reading response bodies; each read decodes at most this many bytes into text.
     */
    private static int MAX_BUFFER_SIZE = 512;

    /**
     * Returns a configured connection that is not yet connected, or null when the URL is malformed
     * or cannot be opened. If setRequestMethod rejects the method (for example "PATCH" raises a
     * ProtocolException), the catch returns the connection without the content type, timeouts or
     * headers. A null url throws NullPointerException from replace, which these catches do not
     * handle.
     */
    public HttpURLConnection getConnection(String url, String requestType, ConHeader[] headers) throws IOException {
        HttpURLConnection con = null;
        try {
            LogUtils.errorLog("JAServiceLog", "Request URL = " + url);
            LogUtils.errorLog("JAServiceLog", "Request type = " + requestType);
            // Only spaces are escaped, e.g. "a b.json" becomes "a%20b.json"; other characters pass
            // through unchanged.
            url = url.replace(" ", "%20");
            URL u = new URL(url);
            String protocol = u.getProtocol();

            // Only https connections get the hostname verifier; the cast holds because
            // openConnection returns an HttpsURLConnection for that protocol.
            if (protocol.toLowerCase().equals("https")) {
                HttpsURLConnection httpsCon = (HttpsURLConnection) u.openConnection();
                httpsCon.setHostnameVerifier(DEFAULT_VERIFIER);

                con = httpsCon;
            } else {
                con = (HttpURLConnection) u.openConnection();
            }
            con.setDoInput(true);
            // Output is enabled only for methods that may carry a body, since getOutputStream on a
            // connection without doOutput throws.
            if (requestType.equalsIgnoreCase("DELETE") || requestType.equalsIgnoreCase("POST") || requestType.equalsIgnoreCase("PUT")) {
                con.setDoOutput(true);
            } else {
                con.setDoOutput(false);
            }

            con.setRequestMethod(requestType);
            // Every method, including GET, is sent with the form-encoded content type.
            if (requestType.equalsIgnoreCase("POST")) {
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            } else if (requestType.equalsIgnoreCase("PUT")) {
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            } else {
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
            con.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);
            con.setReadTimeout(TIMEOUT_READ_MILLIS);

            // addRequestProperty appends rather than replaces, so a caller header named
            // Content-Type adds a second value beside the one set above.
            if ((headers != null) && (headers.length > 0)) {
                for (ConHeader header : headers) {
                    LogUtils.errorLog("JAServiceLog", "Header name = " + header.name + ", value = " + header.value);
                    con.addRequestProperty(header.name, header.value);
                }
            }
        } catch (MalformedURLException e) {
            // Errors are printed and swallowed; the method still returns whatever connection was
            // built so far, possibly null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return con;
    }

    // Hostname check for https connections; defers to the platform's default verifier.
    final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /** Send http post request to given url

     *
     * @param strPostURL
     *            url where we are sending POST request
     * @param strParamToPost
     *            data to send with request
     * @param header
     *            headers to add with request
     * @return response of request as String
     */
    public String sendPOSTRequest(String strPostURL, String strParamToPost,
                                  ConHeader[] header) {
        // A null URL yields null before any connection is made or anything is logged.
        if (strPostURL == null) {
            return null;
        }

        HttpURLConnection conn = null;
        DataOutputStream os = null;
        InputStream is = null;

        try {
            conn = getConnection(strPostURL, "POST", header);
            // The 30 s connect timeout replaces the 120 s one set in getConnection.
            conn.setConnectTimeout(30000);
            if (conn != null) {
                // Opens the connection; the body is written next, and getInputStream then
                // completes the request and waits for the reply.
                conn.connect();

                LogUtils.errorLog("JAServiceLog", "parameters = " + strParamToPost);

                if (strParamToPost != null) {
                    os = new DataOutputStream(conn.getOutputStream());
                    // writeBytes sends each character as one byte, its low eight bits, so the
                    // parameters must already be URL-encoded ASCII.
                    os.writeBytes(strParamToPost);
                    os.flush();
                }
                // Now read the server's response
                LogUtils.errorLog("JAServiceLog", "**Request for InputStream**");
                is = conn.getInputStream();
                // getInputStream above throws IOException for status 400 and up, so only codes
                // below 400 reach the check.
                LogUtils.errorLog("JAServiceLog", "##InputStream retrieved##");
                // A non-200 response is forced into the error path
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                } else {
                    int divide = 0/0;
                }

            } else {
                LogUtils.errorLog("JAServiceLog", "Connection not created");
                FileCache.saveLog("RESPONSE ERROR: Connection could not established");
                return null;
            }

        } catch (Exception e) {
            // Logs the request URL, body length and header names (values are left out), then the
            // status code and message; getResponseCode can itself throw, which the inner catch
            // absorbs.
            if (conn != null) {
                try {
                    FileCache.saveLog("REQUEST URL: " + strPostURL);
                    FileCache.saveLog("REQUEST length: " + (strParamToPost == null ? 0 : strParamToPost.length()));
                    String headervalue = "";
                    if ((header != null) && (header.length > 0)) {
                        for (ConHeader head : header) {
                            headervalue = headervalue + "HEADERS: Name-" + head.name + " \r\n";
                        }
                        FileCache.saveLog(headervalue);
                    }
                    FileCache.saveLog("RESPONSE ERROR Response code: " + conn.getResponseCode() + " \r\n ");
                    FileCache.saveLog("RESPONSE ERROR Response Message: " + conn.getResponseMessage());

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Logged for every failure, including one where no connection was ever created.
            FileCache.saveLog("RESPONSE ERROR: Exception" + e.getMessage() + " \r\n ");
            e.printStackTrace();
        } finally {
            // Only the request stream is closed here; the response stream is still needed for
            // reading below.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
        // Reading runs after errors as well: if a response stream was obtained, e.g. a 201 reply
        // forced into the error path above, its body is still returned; with no stream the read
        // fails into its catch and the result stays empty.
        StringBuilder sb = new StringBuilder();

        byte[] byteBuffer = new byte[MAX_BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            int len;
            while ((len = bis.read(byteBuffer)) != -1) {
                // Each chunk is decoded on its own with the platform default charset.
                String data = new String(byteBuffer, 0, len);
                sb.append(data);
            }
        } catch (Exception e) {
            LogUtils.errorLog("JAServiceLog", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
            }
            if (conn != null) {
                // Disconnecting releases the connection only after the body has been read.
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Returns the body only for a 200 reply. Any other status, an exception while connecting, or a
     * null URL gives null; a null URL throws inside getConnection and is caught here.
     */
    public String sendGETRequest(String strGetURL, ConHeader[] header) {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            // GET keeps the 120 s connect timeout from getConnection, unlike POST and PUT.
            conn = getConnection(strGetURL, "GET", header);
            if (conn != null) {
                conn.connect();
                LogUtils.errorLog("JAServiceLog", "**Request for InputStream**");
                // Checking the code first avoids getInputStream, which would throw for 4xx and
                // 5xx; a 201 or 3xx reply also leaves is null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                LogUtils.errorLog("JAServiceLog", "##InputStream retrieved##");
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers both a non-200 status and an exception; the connection is released before null is
        // returned.
        if (is == null) {
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
        byte[] byteBuffer = new byte[MAX_BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            int len;
            while ((len = bis.read(byteBuffer)) != -1) {
                String data = new String(byteBuffer, 0, len);
                sb.append(data);
            }
        } catch (Exception e) {
            LogUtils.errorLog("JAServiceLog", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
            }
            // conn is non-null here because is could only have been set through it.
            conn.disconnect();
        }
        return sb.toString();
    }

    /** Send http put request to given url

     *
     * @param strPostURL
     *            url where we are sending PUT request
     * @param strParamToPost
     *            data to send with request
     * @param header
     *            headers to add with request
     * @return response of request as String
     */
    public String sendPUTRequest(String strPostURL, String strParamToPost,
                                  ConHeader[] header) {
        if (strPostURL == null) {
            return null;
        }

        HttpURLConnection conn = null;
        DataOutputStream os = null;
        InputStream is = null;

        try {
            // Same flow as sendPOSTRequest; only the method passed to getConnection differs.
            conn = getConnection(strPostURL, "PUT", header);
            conn.setConnectTimeout(30000);
            if (conn != null) {
                conn.connect();

                LogUtils.errorLog("JAServiceLog", "parameters = " + strParamToPost);

                // A null body skips writing entirely, so the PUT is sent with no content.
                if (strParamToPost != null) {
                    os = new DataOutputStream(conn.getOutputStream());
                    os.writeBytes(strParamToPost);
                    os.flush();
                }
                // Now read the server's response
                LogUtils.errorLog("JAServiceLog", "**Request for InputStream**");
                is = conn.getInputStream();
                LogUtils.errorLog("JAServiceLog", "##InputStream retrieved##");
                // A non-200 response is forced into the error path
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                } else {
                    int divide = 0/0;
                }

            } else {
                LogUtils.errorLog("JAServiceLog", "Connection not created");
                FileCache.saveLog("RESPONSE ERROR: Connection could not established");
                return null;
            }

        } catch (Exception e) {
            if (conn != null) {
                try {
                    FileCache.saveLog("REQUEST URL: " + strPostURL);
                    // Only the body length is logged, never its content; a null body counts as 0.
                    FileCache.saveLog("REQUEST length: " + (strParamToPost == null ? 0 : strParamToPost.length()));
                    String headervalue = "";
                    if ((header != null) && (header.length > 0)) {
                        for (ConHeader head : header) {
                            headervalue = headervalue + "HEADERS: Name-" + head.name + " \r\n";
                        }
                        FileCache.saveLog(headervalue);
                    }
                    FileCache.saveLog("RESPONSE ERROR Response code: " + conn.getResponseCode() + " \r\n ");
                    FileCache.saveLog("RESPONSE ERROR Response Message: " + conn.getResponseMessage());

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            FileCache.saveLog("RESPONSE ERROR: Exception" + e.getMessage() + " \r\n ");
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
        // As in the POST path, a body is returned whenever a response stream was obtained, even
        // after an error was logged.
        StringBuilder sb = new StringBuilder();

        byte[] byteBuffer = new byte[MAX_BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            int len;
            while ((len = bis.read(byteBuffer)) != -1) {
                String data = new String(byteBuffer, 0, len);
                sb.append(data);
            }
        } catch (Exception e) {
            LogUtils.errorLog("JAServiceLog", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    /** Send http delete request to given url
     *
     * @param strPostURL
     *            url where we are sending DELETE request
     * @param strParamToPost
     *            request parameters, only logged
     * @param header
     *            headers to add with request
     * @return "Deleted", or null if the request failed
     */
    public String sendDELETERequest(String strPostURL, String strParamToPost,
                                    ConHeader[] header) {
        if (strPostURL == null){
            return null;
        }

        HttpURLConnection con;
        DataOutputStream os = null;
        try {
            // Builds its own connection instead of calling getConnection, so it uses a JSON
            // content type and the platform's own hostname check and timeouts.
            strPostURL = strPostURL.replace(" ", "%20");
            URL url = new URL(strPostURL);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // No output stream is opened; the request goes out when getResponseCode first asks for
            // the status.
            con.setRequestMethod("DELETE");
            if ((header != null) && (header.length > 0)) {
                for (ConHeader head : header) {
                    LogUtils.errorLog("JAServiceLog", "Header name = " + head.name + ", value = " + head.value);
                    con.addRequestProperty(head.name, head.value);
                }
            }
            if (con != null) {
                LogUtils.errorLog("JAServiceLog", "parameters = " + strParamToPost);

                // A non-200 response is forced into the error path
                if(con.getResponseCode() == HttpURLConnection.HTTP_OK) {

                } else {
                    int divide = 0/0;
                }

            } else {
                LogUtils.errorLog("JAServiceLog", "Connection not created");
                FileCache.saveLog("RESPONSE ERROR: Connection could not established");
                return null;
            }

        } catch (Exception e) {

            // Any failure, including a non-200 status, ends with null.
            e.printStackTrace();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }

        // Reached only after a 200 reply; the response body is never read.
        return "Deleted";
    }
}
