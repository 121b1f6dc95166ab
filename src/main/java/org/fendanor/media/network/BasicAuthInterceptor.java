/*
 * OkHttp interceptor that builds a Basic credential value once at construction and sets it on each
 * request passing through the chain.
 */
package org.fendanor.media.network;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Adds the Basic authorization header to every outgoing request.
public class BasicAuthInterceptor implements Interceptor {

    /**
     * Built once in the constructor, so intercept does no encoding per request.
     */
    private String credentials;

    public BasicAuthInterceptor(String user, String password) {
        this.credentials = Credentials.basic(user, password);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .header("Authorization", credentials);
        Request modifiedRequest = builder.build();
        return chain.proceed(modifiedRequest);
    }

}
