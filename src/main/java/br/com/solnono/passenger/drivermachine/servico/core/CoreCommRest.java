/*
 * Sends JSON REST requests with the async HTTP client and reports each request's lifecycle to an
 * ICallback3 listener. The constructor fixes one response handler for the instance. That is either
 * the caller's handler or a default one that forwards start, success, failure and finish to the
 * overridable doOn hooks, which pass them on to callback3 when it is set. doGet, doPost and doPut
 * store the given timeout in the shared field, then go through doVerbRequest, which builds a fresh
 * client and header array for each call. Every request made through one instance answers to the
 * same handler and so to the same listener.
 */
package br.com.solnono.passenger.drivermachine.servico.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class CoreCommRest {

    @SuppressWarnings("unused")
    private enum CoreCommHttpMethod{GET, POST, PUT, DELETE}

    private Context ctx = null;
    private ICallback3 callback3 = null;
    protected AsyncHttpResponseHandler responseHandler=null;
    protected String objeto=null;
    /**
     * In seconds; multiplied by 1000 each time a client is built, and overwritten by every doGet,
     * doPost or doPut call, so it keeps the last value passed.
     */
    protected int timeoutInSeconds = 30;

    private static final String MIME_TYPE_JSON = "application/json";

    public CoreCommRest(Context context, @Nullable AsyncHttpResponseHandler handler, @Nullable ICallback3 callback3, int timeoutInSeconds) {
        this.ctx = context;
        this.callback3 = callback3;
        this.timeoutInSeconds = timeoutInSeconds;

        // A handler passed in is used as is, and the doOn hooks below are not wired to it here.
        if(handler==null)
        {
            responseHandler =  new AsyncHttpResponseHandler(){
                @Override
                public void onStart() {
                    super.onStart();
                    doOnStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    doOnFinish();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    doOnSuccess(statusCode, content);
                }


                @Override
                public void onFailure(Throwable error, String content) {

                    //Resposta "Method Not Allowed" e ignorada sem avisar o callback
                    if(content != null && content.equals("Method Not Allowed"))
                    {
                        return;
                    }

                    super.onFailure(error, content);
                    // This override receives no status code, so -1 is passed in its place.
                    doOnFailure(-1, content, error);

                }
            };

        }
        else
        {
            responseHandler = handler;
        }

    }

    public int getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public void setTimeoutInSeconds(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }

    public ICallback3 getCallback3() {
        return callback3;
    }

    public void setCallback3(ICallback3 callback3) {
        this.callback3 = callback3;
    }

    /**
     * Each hook reads callback3 when the event fires, so a listener set through setCallback3 after
     * a request starts still gets that request's later events; with no listener the event is
     * dropped.
     */
    protected void doOnStart()
    {
        if(callback3 != null)
            callback3.httpStart();
    }

    protected void doOnFinish() {
        if(callback3 != null)
            callback3.httpFinish();
    }

    protected void doOnSuccess(int statusCode, String content) {
        if(callback3 != null)
            callback3.httpSuccess(statusCode, content);
    }

    protected void doOnFailure(int statusCode, String content, Throwable error) {
        if(callback3 != null)
            callback3.httpFailure(statusCode, content, error.getMessage());
    }

    /**
     * Copies each entry into a header in the map's iteration order; an empty map gives a
     * zero-length array.
     */
    private Header [] buildHeadersFromMap(Map<String, String> mapHeaders)
    {
        Header [] headers = new Header[mapHeaders.size()];
        int index = 0;

        for (Map.Entry<String, String> entry : mapHeaders.entrySet()) {
            headers[index++] = new BasicHeader(entry.getKey(), entry.getValue());
        }

        return headers;

    }

    private void doVerbRequest(CoreCommHttpMethod verb, String url, String content, @Nullable Map<String, String> mapHeaders)
    {
        Header [] headers = null;
        AsyncHttpClient client = new AsyncHttpClient();
        // For example, the default 30 seconds becomes a 30000 ms timeout.
        client.setTimeout(timeoutInSeconds * 1000);

        //Se nao possui HASHMAP com headers entao retorna sem headers
        if(mapHeaders != null)
            headers = buildHeadersFromMap(mapHeaders);

        try {
            // A null content sends no body. The JSON text goes out as UTF-8. Building the entity
            // can throw on encoding, which the catch below handles.
            StringEntity entity = content != null ? new StringEntity(content, "UTF-8") : null;

            // GET passes no entity and DELETE takes no body, so content is used only by PUT and
            // POST, both sent as application/json.
            switch (verb)
            {
                case GET:
                    client.get(ctx, url, headers, null, responseHandler);
                    break;
                case PUT:
                    client.put(ctx, url, headers, entity, MIME_TYPE_JSON, responseHandler);
                    break;
                case POST:
                    client.post(ctx, url, headers, entity, MIME_TYPE_JSON, responseHandler);
                    break;
                case DELETE:
                    client.delete(ctx, url, headers, responseHandler);
                    break;
            }



        } catch (Exception e) {
            Log.e("COMM", e.getMessage());
        }
    }

    public void doGet(String url, @Nullable Map<String, String> mapHeaders, int timeout)
    {
        this.setTimeoutInSeconds(timeout);
        doVerbRequest(CoreCommHttpMethod.GET, url, null, mapHeaders);
    }

    public void doPost(String url, String content, @Nullable Map<String, String> mapHeaders, int timeout)
    {
        this.setTimeoutInSeconds(timeout);
        doVerbRequest(CoreCommHttpMethod.POST, url, content, mapHeaders);
    }

    public void doPut(String url, String content, @Nullable Map<String, String> mapHeaders, int timeout)
    {
        this.setTimeoutInSeconds(timeout);
        doVerbRequest(CoreCommHttpMethod.PUT, url, content, mapHeaders);
    }
}
