/*
 * Holds one shared encoder instance and four descriptors named processName, pid, importance and
 * defaultProcess. Method a casts the value to p_2 and the context to i3.d, then passes the value's
 * four fields to the context in that order, each with its descriptor.
 */
package com.google.firebase.sessions;

import java.io.IOException;

/**
 * Encodes the process details: name, pid, importance and whether it is the default process.
 */
public final class f_2 implements i3.c_2 {
  public static final f_2 a = new f_2();

  public static final i3.b_2 b =
      i3.b_2.a("processName");
  public static final i3.b_2 c =
      i3.b_2.a("pid");
  public static final i3.b_2 d =
      i3.b_2.a("importance");
  public static final i3.b_2 e =
      i3.b_2.a("defaultProcess");

  @Override
  public final void a(Object value, Object encoderContext) throws IOException {
    p_2 details = (p_2) value;
    i3.d context = (i3.d) encoderContext;
    String processName = details.a;
    context.e(b, processName);
    context.c(c, details.b);
    context.c(d, details.c);
    context.a(e, details.d);
  }
}
