/*
 * Holds one shared encoder instance and descriptors named eventType, sessionData and
 * applicationInfo. Method a casts the value to z_2 and the context to i3.d, then passes the
 * value's three fields to context method e, each with its descriptor.
 */
package com.google.firebase.sessions;

import java.io.IOException;

/**
 * Encodes a session event: event type, session data and application info.
 */
public final class g implements i3.c_2 {
  public static final g a = new g();

  public static final i3.b_2 b =
      i3.b_2.a("eventType");
  public static final i3.b_2 c =
      i3.b_2.a("sessionData");
  public static final i3.b_2 d =
      i3.b_2.a("applicationInfo");

  @Override
  public final void a(Object value, Object encoderContext) throws IOException {
    z_2 event = (z_2) value;
    i3.d context = (i3.d) encoderContext;
    EventType eventType = event.a;
    context.e(b, eventType);
    context.e(c, event.b);
    context.e(d, event.c);
  }
}
