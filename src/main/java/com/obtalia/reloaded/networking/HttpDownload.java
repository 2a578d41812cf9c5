/*
 * Performs one HTTP GET or POST with Apache HttpClient and packages the outcome. An
 * HttpDownloadRequest collects the URL, method, query, form and header pairs, an optional body
 * entity, a cookie store and a timeout. executeHttpRequest turns it into an HttpGet or HttpPost,
 * runs it on the instance's client and reads the whole body into memory. It returns an
 * HttpDownloadResult with the status, the bytes, the cookies and the last redirect recorded by an
 * HttpRedirectHandler. startSync wraps that call and turns exceptions into error results;
 * startAsync runs startSync on a new thread and reports to a listener, while uriRequest lets
 * abortLastRequest cancel the request in flight.
 */
package com.obtalia.reloaded.networking;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Descrive una descarga de datos por http
 *
 */
public class HttpDownload {

    /**
     * Result codes used in place of an HTTP status when no response was obtained: HTTP_CANCELED
     * when the failing request had been aborted, HTTP_ERROR for any other failure.
     */
    public static final int HTTP_ERROR = -1;
    public static final int HTTP_CANCELED = -2;

    /**
     * Callback for startAsync; it is invoked on the background thread that ran the download, not
     * on the thread that called startAsync.
     */
    public static interface HttpDownloadListener {
        void OnDownloadCompleted(HttpDownload task, HttpDownloadResult result);
    }

    /**
     * Mutable description of a request, read again by executeHttpRequest each time it runs; the
     * pair lists stay null until set or first added to.
     */
    public static class HttpDownloadRequest {
        /**
         * Compared only against METHOD_POST in executeHttpRequest, so any other value, not just
         * METHOD_GET, builds a GET.
         */
        public static final short METHOD_POST = 2;
        public static final short METHOD_GET = 1;

        private String url;
        private short method;
        /**
         * Milliseconds, applied as connection, socket-read and connection-manager timeout; the
         * default 120000 is two minutes.
         */
        private int timeout = 120000;

        private ArrayList<BasicNameValuePair> headerParams;
        private ArrayList<BasicNameValuePair> getParams;
        private ArrayList<BasicNameValuePair> postParams;
        private HttpEntity httpEntity;

        /**
         * Placed in the HttpContext under the cookie-store attribute before each execution.
         */
        private CookieStore cookies;

        public HttpDownloadRequest(String url, short method) {
            this.url = url;
            this.method = method;
        }

        public void setCookieStore(CookieStore cookies){
            this.cookies = cookies;
        }


        /**
         * Keeps the caller's list by reference, so later changes the caller makes to it show up in
         * the request.
         */
        public void setPostParams(ArrayList<BasicNameValuePair> params){
            postParams = params;
        }

        public void setHeaderParams(ArrayList<BasicNameValuePair> params){
            headerParams = params;
        }


        /**
         * Appends, so a repeated name is kept as a separate pair and every pair is sent.
         */
        public void addPostParam(String name, String value){
            if(postParams == null)
                postParams = new ArrayList<BasicNameValuePair>();

            postParams.add(new BasicNameValuePair(name, value));
        }

        public void setGetParams(ArrayList<BasicNameValuePair> params){
            getParams = params;
        }

        public void addGetParam(String name, String value){
            if(getParams == null)
                getParams = new ArrayList<BasicNameValuePair>();

            getParams.add(new BasicNameValuePair(name, value));
        }

        public void addHeaderParam(String name, String value){
            if(headerParams == null)
                headerParams = new ArrayList<BasicNameValuePair>();

            headerParams.add(new BasicNameValuePair(name, value));
        }

        /**
         * A body entity set here takes precedence over any POST pairs, which are then not sent.
         */
        public void setHttpEntity(HttpEntity entity){
            httpEntity = entity;
        }

        public HttpEntity getHttpEntity(){
            return httpEntity;
        }

        public String getUrl() { return url; }
        public void setUrl(String url){
            this.url = url;
        }

        public short getMethod() { return method; }
        public void setMethod(short method){
            this.method = method;
        }


        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int mTimeout) {
            this.timeout = mTimeout;
        }

        /**
         * Returns a new empty list when none were set, so callers can iterate without null checks;
         * anything added to that empty list is not kept. The POST and header getters work the same
         * way.
         */
        public ArrayList<BasicNameValuePair> getGetParams(){
            return (getParams == null)?(new ArrayList<BasicNameValuePair>()):(getParams);
        }

        public CookieStore getCookieStore(){
            return cookies;
        }

        public ArrayList<BasicNameValuePair> getPostParams(){
            return (postParams == null)?(new ArrayList<BasicNameValuePair>()):(postParams);
        }

        public ArrayList<BasicNameValuePair> getHeaderParams(){
            return (headerParams == null)?(new ArrayList<BasicNameValuePair>()):(headerParams);
        }

        /**
         * Matches when the methods are equal, both URLs are non-null and equal, and the cookie
         * stores agree (compared only if this one has one). Each GET and POST pair of this request
         * must also appear in the other's list. The pair check runs one way: this GET [a=1]
         * against other [a=1, b=2] matches, but the reverse does not, since b=2 is not found.
         * Headers, entity and timeout are not compared.
         */
        public boolean equals(HttpDownloadRequest other){
            if(this.method != other.method)
                return false;

            if(this.url == null || other.url == null)
                return false;

            if(!this.url.equals(other.url))
                return false;

            if(this.cookies != null) {
                if (!this.cookies.equals(other.cookies))
                    return false;
            }

            // With both lists present, each pair is looked up by name and value; if exactly one
            // list is null the requests differ, and if both are null this step passes.
            if(this.getParams != null && other.getParams != null) {
                for (int i = 0; i < this.getParams.size(); i++) {
                    boolean found = false;

                    for (int j = 0; j < other.getParams.size(); j++) {
                        if (this.getParams.get(i).getName().equals(other.getParams.get(j).getName()) &&
                                this.getParams.get(i).getValue().equals(other.getParams.get(j).getValue())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                        return false;
                }
            }
            else if(this.getParams != other.getParams)
                return false;

            if(this.postParams != null && other.postParams != null) {
                for (int i = 0; i < this.postParams.size(); i++) {
                    boolean found = false;

                    for (int j = 0; j < other.postParams.size(); j++) {
                        if (this.postParams.get(i).getName().equals(other.postParams.get(j).getName()) &&
                                this.postParams.get(i).getValue().equals(other.postParams.get(j).getValue())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                        return false;
                }
            }
            else if(this.postParams != other.postParams)
                return false;

            return true;
        }
    }

    /**
     * Outcome of one execution, built by executeHttpRequest or by startSync on failure; success is
     * true only for a final status of 200.
     */
    public static class HttpDownloadResult {
        /**
         * Estado de la descarga:
         * Success == true, la descarga se realizó correctamente
         * Success != true, error en la descarga
         */

        private boolean success;
        /**
         * Final HTTP status, or HTTP_ERROR or HTTP_CANCELED when no response was obtained.
         */
        private int resultCode;
        /**
         * Whole response body: an empty array when the response had no entity, null when an
         * exception ended the download.
         */
        private byte[] data;
        private HttpResponse httpResponse;
        private CookieStore cookies;
        private int redirectStatusCode;
        private String redirectUrl;
        private boolean redirect;

        /**
         * Used by HttpDownloadBuffer to build a result for data found in a cache rather than
         * downloaded.
         */
        protected HttpDownloadResult() {}
        protected HttpDownloadResult(boolean success, int resultCode, byte[] data) {
            this.success = success;
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        protected void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public boolean getSuccess() {
            return success;
        }

        protected void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Datos resultantes de la descarga
         *
         * @return arreglo de bytes
         */
        public byte[] getData() {
            return data;
        }

        public HttpResponse getHttpResponse(){
            return httpResponse;
        }

        public void setHttpResponse(HttpResponse resp){
            this.httpResponse = resp;
        }

        /**
         * Datos resultantes de la descarga
         *
         * @return cadena de texto en caso de haberse realizado correctamente la descarga;
         *      ERROR en cualquier otro caso
         */
        public String getStringData() {
            String data;

            // Decodes as UTF-8 whatever charset the response declared; null data throws here, so a
            // failed download also yields the text ERROR.
            try {
                data = new String(this.data, "UTF-8");
            } catch (Exception e) {
                data = "ERROR";
            }

            return data;
        }

        /**
         * Setea los datos de la descarga
         * @param data arreglo de bytes con los datos
         */
        protected void setData(byte[] data) {
            this.data = data;
        }

        public void setCookieStore(CookieStore cookies){
            this.cookies = cookies;
        }

        public CookieStore getCookieStore(){
            return this.cookies;
        }

        /**
         * Called by executeHttpRequest only when the redirect handler resolved a location;
         * statusCode is the code of the last redirect followed.
         */
        protected void setRedirection(int statusCode, String location){
            this.redirect = true;
            this.redirectStatusCode = statusCode;
            this.redirectUrl = location;
        }

        public boolean mustRedirect(){
            return this.redirect;
        }

        /**
         * True only when a redirect was recorded and its last status was 301.
         */
        public boolean isMovedPermanently(){
            return this.redirect && this.redirectStatusCode == HttpStatus.SC_MOVED_PERMANENTLY;
        }

        public int getRedirectStatusCode(){
            return this.redirectStatusCode;
        }

        public String getRedirectUrl(){
            return this.redirectUrl;
        }
    }

    /**
     * Keeps the superclass's redirect policy and also records the last redirect's status code and
     * target so executeHttpRequest can report them. executeHttpRequest installs a fresh instance
     * on the client for each call.
     */
    public static class HttpRedirectHandler extends DefaultRedirectHandler{

        private int statusCode;
        private String redirectUrl;
        /**
         * Non-null once the client has asked for a redirect location; executeHttpRequest uses it
         * to decide whether a redirect happened.
         */
        public URI lastRedirectedUri;

        @Override
        public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
            // Overwritten for every response the client follows as a redirect, so it holds the
            // code of the most recent redirect.
            boolean redirectRequested = super.isRedirectRequested(response, context);
            if(redirectRequested)
                statusCode = response.getStatusLine().getStatusCode();
            return redirectRequested;
        }

        @Override
        public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
            lastRedirectedUri = super.getLocationURI(response, context);

            if(lastRedirectedUri != null)
                redirectUrl = lastRedirectedUri.toString();
            return lastRedirectedUri;
        }
    }

    /**
     * Each instance gets its own client by default; the constructors taking a client let several
     * downloads share its connections, cookie store and parameters, including the timeouts
     * executeHttpRequest writes.
     */
    private DefaultHttpClient client = new DefaultHttpClient();
    /**
     * Reused across executions of this instance; its cookie-store attribute is overwritten on each
     * one.
     */
    private BasicHttpContext mHttpContext = new BasicHttpContext();

    /**
     * Set just before execution so abortLastRequest and the cancel check in startSync refer to the
     * request in flight.
     */
    public HttpUriRequest uriRequest;
    public HttpDownloadRequest downloadRequest;

    public HttpDownload(HttpDownloadRequest request){
        this.downloadRequest = request;
    }

    public HttpDownload(String url){
        this.downloadRequest = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
    }

    public HttpDownload(DefaultHttpClient client, HttpDownloadRequest request){
        this.client = client;
        this.downloadRequest = request;
    }

    public HttpDownload(DefaultHttpClient client, String url){
        this.client = client;
        this.downloadRequest = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
    }

    /**
     * Inicia de forma asincrona una descarga http
     * @param listener puntero a la instancia que implemente la interfaz HttpDownloadListener. Este metodo notificara cuando la descarga haya finalizado
     *
     * @see HttpDownloadListener#OnDownloadCompleted(HttpDownload, HttpDownload.HttpDownloadResult)
     */

    public void startAsync(final HttpDownloadListener listener){
        Runnable downloadRunnable;

        downloadRunnable = new Runnable() {
            @Override
            public void run() {
                listener.OnDownloadCompleted(HttpDownload.this, startSync());
            }
        };

        // Starts a new thread on each call, and nothing joins it; the listener receives whatever
        // startSync returns, including error results.
        new Thread(downloadRunnable).start();
    }

    /**
     * Inicia de forma sincrona una descarga http
     *
     * @return la informacion relacionada con el estado de la descarga y los datos resultantes de la descarga
     */
    public HttpDownloadResult startSync(){
        HttpDownloadResult result;

        // An IOException from an aborted request maps to HTTP_CANCELED and any other IOException
        // to HTTP_ERROR. Any other exception, such as a malformed URL failing URI parsing, also
        // gives HTTP_ERROR. Error results carry null data.
        try {
            result = executeHttpRequest(this.downloadRequest);
        } catch (IOException e) {
            e.printStackTrace();
            result = new HttpDownloadResult(false, (uriRequest.isAborted())?(HTTP_CANCELED):(HTTP_ERROR), null);
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpDownloadResult(false, HTTP_ERROR, null);
        }

        return result;
    }

    /**
     * Metodo de implementacion de la descarga http
     * @param download objeto a partir del cual se define las caracteristicas de la descarga http
     * @return el estado de la descarga (exitosa solo con codigo 200), los datos descargados y la redireccion, si la hubo
     *
     * @see HttpResponse
     */
    public HttpDownloadResult executeHttpRequest(HttpDownloadRequest download) throws Exception {
        ByteArrayOutputStream downloadData = new ByteArrayOutputStream();
        byte[] data;
        int count;
        HttpUriRequest request;

        // When the request has a cookie store, it is the store the client reads cookies from and
        // saves new ones into for this execution.
        mHttpContext.setAttribute(ClientContext.COOKIE_STORE, download.getCookieStore());

        // These timeouts are written into the client's own parameters, so they persist for later
        // requests on the same client.
        HttpParams parameters = client.getParams();
        HttpConnectionParams.setConnectionTimeout(parameters, download.getTimeout());
        HttpConnectionParams.setSoTimeout(parameters, download.getTimeout());
        ConnManagerParams.setTimeout(parameters, download.getTimeout());

        // A body entity wins over form pairs, and the pairs are form-encoded as UTF-8; with
        // neither, the POST is sent with no body.
        if(download.getMethod() == HttpDownloadRequest.METHOD_POST){
            HttpPost parameterPost = new HttpPost();
            parameterPost.setURI(new URI(download.getUrl()));

            if(download.getHttpEntity() != null){
                parameterPost.setEntity(download.getHttpEntity());
            }
            else if(download.getPostParams().size() > 0){
                parameterPost.setEntity(new UrlEncodedFormEntity(download.getPostParams(), HTTP.UTF_8));
            }

            request = parameterPost;
        }
        else{
            HttpGet requestUrl = new HttpGet();

            // The query is built by hand: url plus '?', then name=value& for each pair, with only
            // the values URL-encoded (a space becomes '+'). Dropping the last character removes
            // the trailing '&' or, with no pairs, the lone '?'. Example: url /p with a=1 and b='x
            // y' gives /p?a=1&b=x+y.
            String params = download.getUrl() + "?";

            for(int i = 0; i < download.getGetParams().size(); i++)
                params += download.getGetParams().get(i).getName() + "=" +
                        URLEncoder.encode(download.getGetParams().get(i).getValue(), HTTP.UTF_8) +
                        "&";

            params = params.substring(0, params.length() - 1);
            requestUrl.setURI(new URI(params));

            request = requestUrl;
        }

        // Headers are added rather than set, so a repeated name produces repeated headers.
        for(int i = 0; i < download.getHeaderParams().size(); i++)
            request.addHeader(download.getHeaderParams().get(i).getName(), download.getHeaderParams().get(i).getValue());

        uriRequest = request;

        // A new handler per call keeps redirect data from a previous request out of this result.
        HttpRedirectHandler redirectHandler = new HttpRedirectHandler();
        client.setRedirectHandler(redirectHandler);
        HttpResponse response = client.execute(request, mHttpContext);
        HttpEntity entity = response.getEntity();
        // The body is read fully into memory in 1024-byte chunks. The stream is closed even if
        // reading fails, and the exception then propagates to startSync.
        InputStream in = (entity != null) ? entity.getContent() : null;

        data = new byte[1024];

        try {
            while( in != null && (count = in.read(data)) != -1 ) {
                downloadData.write(data, 0, count);
            }
        } finally {
            if(in != null) {
                in.close();
            }
        }


        // Success means a final status of exactly 200; other codes such as 204 report failure
        // while still carrying their status and body.
        int statusCode = response.getStatusLine().getStatusCode();
        HttpDownloadResult result = new HttpDownloadResult(statusCode == HttpStatus.SC_OK,
                statusCode,
                downloadData.toByteArray());
        // The cookies reported are the client's own store, not the one attached from the request.
        result.setCookieStore(client.getCookieStore());

        result.setHttpResponse(response);

        if(redirectHandler.lastRedirectedUri != null) {
            result.setRedirection(redirectHandler.statusCode, redirectHandler.redirectUrl);
        }

        return result;
    }

    /**
     * Aborts the request most recently started by executeHttpRequest; startSync then reports the
     * resulting IOException as HTTP_CANCELED. Does nothing before the first execution.
     */
    public void abortLastRequest(){
        if(uriRequest != null) {
            uriRequest.abort();
        }
    }

    public HttpDownloadRequest getRequest(){
        return downloadRequest;
    }

    /**
     * Builds a cache key by plain concatenation of the URL, each GET name and value, each POST
     * name and value, and the cookie store's string form; method, headers and entity don't
     * contribute. Example: url /p with GET a=1 and POST b=2 gives /pa1b2.
     */
    public String generateHash(){
        String hash = downloadRequest.url;

        if(downloadRequest.getParams != null) {
            for (BasicNameValuePair pair : downloadRequest.getParams) {
                hash += pair.getName() + pair.getValue();
            }
        }

        if(downloadRequest.postParams != null) {
            for (BasicNameValuePair pair : downloadRequest.postParams) {
                hash += pair.getName() + pair.getValue();
            }
        }

        if(downloadRequest.cookies != null)
            hash += String.valueOf(downloadRequest.cookies);

        return hash;
    }

    public DefaultHttpClient getClient() {
        return client;
    }

    /**
     * Only affects executions started after the change.
     */
    public void setClient(DefaultHttpClient client) {
        this.client = client;
    }
}
