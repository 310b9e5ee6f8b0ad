/*
 * Plugs into Glide's RequestManagerRetriever as its factory, so the managers it builds are
 * ImageRequestManager instances rather than the base RequestManager type. The class holds no
 * state.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.glide.ImageRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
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
