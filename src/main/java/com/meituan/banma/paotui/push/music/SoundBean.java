/*
 * Holds one clip's lookup name, its SoundPool sample id and its duration in milliseconds. An id of
 * -1 makes the play loop skip the clip, and a duration of 0 makes it wait a default 6000 ms.
 */
package com.meituan.banma.paotui.push.music;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoundBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mSoundTime;
    public int mSoundId;
    public String mSoundName;

    public SoundBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SoundBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8396370)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8396370);
            return;
        }
        this.mSoundTime = 0;
        this.mSoundId = -1;
        this.mSoundName = "";
    }
}
