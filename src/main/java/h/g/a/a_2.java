package h.g.a;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.glide.ImageRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class a_2 implements RequestManagerRetriever.RequestManagerFactory {
  /**
   * Each call builds a new ImageRequestManager from all four arguments; nothing is cached.
   */
  @NonNull
  @Override
  public RequestManager build(
      @NonNull Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    return new ImageRequestManager(glide, lifecycle, treeNode, context);
  }
}
