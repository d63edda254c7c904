/*
 * Holds one shared encoder instance and three descriptors named performance, crashlytics and
 * sessionSamplingRate. Method a casts its arguments, then hands each of the value's three fields
 * to the context along with its descriptor.
 */
package com.google.firebase.sessions;

import java.io.IOException;

/**
 * Encodes the data collection status: performance, crashlytics and sampling rate.
 */
public final class e_2 implements i3.c_2 {
  public static final e_2 a = new e_2();

  public static final i3.b_2 b =
      i3.b_2.a("performance");
  public static final i3.b_2 c =
      i3.b_2.a("crashlytics");
  public static final i3.b_2 d =
      i3.b_2.a("sessionSamplingRate");

  @Override
  public final void a(Object value, Object encoderContext) throws IOException {
    // Arguments of any other type make these casts throw ClassCastException.
    i_2 status = (i_2) value;
    i3.d context = (i3.d) encoderContext;
    DataCollectionState performance = status.a;
    context.e(b, performance);
    context.e(c, status.b);
    context.b(d, status.c);
  }
}
