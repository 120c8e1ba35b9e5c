/*
 * Holds an image's network address, local path, size, title and description, and decides once, in
 * the constructor, whether it loads from the network, from a local file, or not at all.
 */
package com.dianping.richtext.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片模型
 */
public class ImageMode {
  public static ChangeQuickRedirect changeQuickRedirect;

  public String url;//网络地址
  public String localPath;//本地地址
  public float width;
  public float height;
  public int mode;//0-网络图,1-本地图，2-无效图片不显示
  public String title;//标题
  public String description;//描述

  public ImageMode(String url, String localPath, float width, float height, String title, String description) {
    Object[] os = {url, localPath, new Float(width), new Float(height), title, description};
    ChangeQuickRedirect changeQuickRedirect = ImageMode.changeQuickRedirect;
    // When a Robust patch is installed for this constructor, PatchProxy runs it instead and the
    // rest of this body is skipped.
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2e31556b50232378468124d877c4b940",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2e31556b50232378468124d877c4b940");
      return;
    }
    // Starts at 2 so an image without a positive width and height, or without either address,
    // stays hidden; e.g. width 100, height 0 with a url keeps mode 2.
    mode = 2;
    this.url = url;
    this.localPath = localPath;
    this.width = width;
    this.height = height;
    this.title = title;
    this.description = description;

    //没宽高，此版本先不加载
    if (width > 0 && height > 0) {
      // The url wins over localPath: with both non-empty, mode becomes 0.
      if (!TextUtils.isEmpty(url)) {
        //网络图
        mode = 0;
      } else if (!TextUtils.isEmpty(localPath)) {
        //本地图
        mode = 1;
      }
    }
  }
}
