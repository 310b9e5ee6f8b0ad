package h.g.a;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.glide.GlideRequestManager;

import h.g.a.t.p_2;
import h.g.a.t.q_2;

public final class a_2 implements p_2.b_2 {
  /**
   * Each call builds a new GlideRequestManager from all four arguments; nothing is cached.
   */
  @NonNull
  @Override
  public n_2 a(
      @NonNull c_2 glide, @NonNull h.g.a.t.l_2 lifecycle,
      @NonNull q_2 treeNode, @NonNull Context context) {
    return new GlideRequestManager(glide, lifecycle, treeNode, context);
  }
}
