package com.ralnedor.gpsforthesoul.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Serves as both Volley listeners of a request: a response goes to onSuccess, an error to
 * onFailure.
 */
public abstract class Callback<T> implements Response.Listener<T>, Response.ErrorListener {

  public abstract void onSuccess(T response);

  public abstract void onFailure(Throwable t);

  @Override public void onResponse(T response) {
    onSuccess(response);
  }

  /**
   * VolleyError is a Throwable, so onFailure gets the Volley error itself and can check its type.
   */
  @Override public void onErrorResponse(VolleyError error) {
    onFailure(error);
  }
}
