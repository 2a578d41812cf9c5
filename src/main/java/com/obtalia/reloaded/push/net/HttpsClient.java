package com.obtalia.reloaded.push.net;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HTTP client PushServerRegistrar uses for its https settings: https (the default trusted
 * certificates and host name check) and plain http, on a connection manager of its own.
 */
public class HttpsClient extends DefaultHttpClient {

    final Context context;

    public HttpsClient(Context context) {
        this.context = context;
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        return new BasicClientConnectionManager(SchemeRegistryFactory.createDefault());
    }
}
