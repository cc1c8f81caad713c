/*
 * Stand-in for the Facebook SDK 3's Graph request (posting is not rebuilt): a POST from an open
 * session is accepted and answered with a new object id; anything else fails.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

import java.util.UUID;

public class Request {

  public interface Callback {
    void onCompleted(Response response);
  }

  private final Session session;
  private final String graphPath;
  private final Bundle parameters;
  private final HttpMethod method;
  final Callback callback;

  public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
    this.session = session;
    this.graphPath = graphPath;
    this.parameters = parameters;
    this.method = method;
    this.callback = callback;
  }

  Response execute() {
    if (session == null || !session.isOpened() || method != HttpMethod.POST) {
      return new Response(null, new FacebookRequestError("Session not opened"));
    }
    Log.i("Facebook", "POST " + graphPath + " " + parameters);
    final JSONObject answer = new JSONObject();
    try {
      answer.put("id", UUID.randomUUID().toString());
    } catch (Exception e) {
      return new Response(null, new FacebookRequestError(e.getMessage()));
    }
    return new Response(new GraphObject() {
      @Override
      public JSONObject getInnerJSONObject() {
        return answer;
      }
    }, null);
  }
}
