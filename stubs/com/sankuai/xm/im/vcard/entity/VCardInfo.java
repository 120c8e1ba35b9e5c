// Stand-in for the IM SDK's user card (an IM provider's SDK that no registry serves): the IM user
// id and the name and avatar that the chat shows.
package com.sankuai.xm.im.vcard.entity;

public class VCardInfo {
    public long uid;
    public String name;
    public String avatarUrl;
}
