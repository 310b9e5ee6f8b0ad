/*
 * Static helpers that each create a new b_2 and return the result of one call on it: h with an
 * int, i with a g_2, j with an a_2, and k through b.
 */
package h.g.a;

import androidx.annotation.NonNull;

/**
 * Static factory methods that create a configured instance.
 */
public final class b_2<TranscodeType>
    extends o_2<b_2<TranscodeType>, TranscodeType> {

  @NonNull
  public static <TranscodeType> b_2<TranscodeType> h(
      int placeholderId) {
    return new b_2<TranscodeType>().e(placeholderId);
  }

  @NonNull
  public static <TranscodeType> b_2<TranscodeType> i(
      @NonNull h.g.a.w.n.g_2<? super TranscodeType> transformation) {
    return new b_2<TranscodeType>().f(transformation);
  }

  @NonNull
  public static <TranscodeType> b_2<TranscodeType> j(
      @NonNull h.g.a.w.n.j_2.a_2 signature) {
    return new b_2<TranscodeType>().g(signature);
  }

  @NonNull
  public static <TranscodeType> b_2<TranscodeType> k() {
    return new b_2<TranscodeType>().b();
  }

  @Override
  public boolean equals(Object o) {
    // The instanceof check makes any object that is not a b_2 unequal, whatever the superclass
    // comparison says.
    return o instanceof b_2<?>
        && super.equals(o);
  }

  @Override
  public int hashCode() {
    // Uses the superclass hash, which keeps it consistent with equals.
    return super.hashCode();
  }
}
