// Stand-in for the share library's content bean (its package is not in the project and no
// registry serves it): title, content, url and image of one share, with an optional mini program.
package com.sankuai.android.share.bean;

import android.text.TextUtils;

import com.sankuai.android.share.interfaces.IShareBase;

import java.io.Serializable;

public class ShareBaseBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private String wxTimeLineTitle;
    private MiniProgramBaseBean miniProgramInfo;

    public ShareBaseBean(String title, String content, String url, String imgUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /** The WeChat timeline has its own title when one is set. */
    public String getTitle(IShareBase.ShareType type) {
        if (type == IShareBase.ShareType.WEIXIN_CIRCLE && !TextUtils.isEmpty(wxTimeLineTitle)) {
            return wxTimeLineTitle;
        }
        return getTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /** Whether the image is a file on this device rather than a web address. */
    public boolean isLocalImage() {
        return imgUrl != null && (imgUrl.startsWith("/") || imgUrl.startsWith("file:"));
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setWxTimeLineTitle(String wxTimeLineTitle) {
        this.wxTimeLineTitle = wxTimeLineTitle;
    }

    public MiniProgramBaseBean getMiniProgramInfo() {
        return miniProgramInfo;
    }
}
