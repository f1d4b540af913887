/*
 * A Volley request that decodes the response body as text, using the charset from the response
 * headers or UTF-8 when none is given. It parses that text with one Gson built by SoulGsonBuilder
 * into clazz and hands the result to the listener. Decoding and JSON syntax failures become a
 * ParseError, which Volley sends to the error listener instead.
 */
package com.ralnedor.gpsforthesoul.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnedor.gpsforthesoul.api.gson.SoulGsonBuilder;

import java.io.UnsupportedEncodingException;

/**
 * A request whose response body is JSON read with the shared Gson setup into the given class.
 */
public class GsonRequest<T> extends Request<T> {

  /**
   * Built once and shared by every request; Gson instances are thread-safe, which matters because
   * Volley parses on its network threads.
   */
  private static final Gson GSON = SoulGsonBuilder.build();

  private final Class<T> clazz;
  private final Response.Listener<T> listener;

  public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.clazz = clazz;
    this.listener = listener;
  }

  @Override protected Response<T> parseNetworkResponse(NetworkResponse response) {
    try {
      String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
      // parseCacheHeaders turns the response's cache headers into the entry Volley's cache uses,
      // and an empty body makes Gson return null, which is delivered as a successful null result.
      return Response.success(GSON.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (JsonSyntaxException e) {
      return Response.error(new ParseError(e));
    }
  }

  /**
   * Volley calls this on its delivery thread only for successful parses; errors go to the error
   * listener given to the constructor.
   */
  @Override protected void deliverResponse(T response) {
    listener.onResponse(response);
  }
}
