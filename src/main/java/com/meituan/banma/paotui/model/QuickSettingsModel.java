/*
 * Holds six on/off settings (push, banner, voice, auto-receive, vibrate, sound) in one
 * process-wide instance backed by AppPrefs. getInstance builds the instance lazily, and its
 * constructor loads each setting from AppPrefs. Each setter writes the field and then the matching
 * preference, so memory and storage stay in step. Plain getters return the cached value, and the
 * three paired getters report true only when both settings of a pair are on. clearInstance drops
 * the instance so that the next getInstance reloads everything from AppPrefs; GlobalErrorHandler
 * uses the setters to switch off voice or push on a kick-out.
 */
package com.meituan.banma.paotui.model;

import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickSettingsModel extends BaseModel {
    /**
     * volatile makes the fully constructed instance visible to other threads once it is assigned,
     * which the double-checked lock in getInstance relies on.
     */
    private static volatile QuickSettingsModel instance;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each flag is an in-memory copy of its stored preference. Only the matching setter changes it
     * here, so a value changed directly in AppPrefs is not reflected until the instance is cleared
     * and rebuilt.
     */
    private boolean autoReceiveEnabled;
    private boolean bannerEnabled;
    private boolean pushEnabled;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private boolean voiceEnabled;

    public QuickSettingsModel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4d7f874808f60f819ee285a7ca24fd00", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4d7f874808f60f819ee285a7ca24fd00", new Class[0], Void.TYPE);
            return;
        }
        // Every field starts as true and is overwritten from AppPrefs just below, so after
        // construction the stored values are the ones the instance holds.
        this.vibrateEnabled = true;
        this.soundEnabled = true;
        this.autoReceiveEnabled = true;
        this.voiceEnabled = true;
        this.pushEnabled = true;
        this.bannerEnabled = true;
        this.pushEnabled = AppPrefs.isPushEnabled();
        this.bannerEnabled = AppPrefs.isBannerEnabled();
        this.voiceEnabled = AppPrefs.isVoiceEnabled();
        this.autoReceiveEnabled = AppPrefs.isAutoReceiveEnabled();
        this.vibrateEnabled = AppPrefs.isVibrateEnabled();
        this.soundEnabled = AppPrefs.isSoundEnabled();
    }

    /**
     * Double-checked locking: the first, unlocked check keeps the common path free of locking, and
     * the second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static QuickSettingsModel getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "dbf381dea02d2a2a9b8afb2e76c45bfc", 4611686018427387904L, new Class[0], QuickSettingsModel.class)) {
            return (QuickSettingsModel) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "dbf381dea02d2a2a9b8afb2e76c45bfc", new Class[0], QuickSettingsModel.class);
        }
        if (instance == null) {
            synchronized (QuickSettingsModel.class) {
                if (instance == null) {
                    instance = new QuickSettingsModel();
                }
            }
        }
        return instance;
    }

    /**
     * Getters have no patch check and read only the cached field, never AppPrefs.
     */
    public boolean getVibrateEnabled() {
        return this.vibrateEnabled;
    }

    /**
     * Every setter follows the same order: update the field, then persist the same value under the
     * matching AppPrefs setting.
     */
    public void setVibrateEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d525acfe7338bdb66c4b2f4a5ce51064", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d525acfe7338bdb66c4b2f4a5ce51064", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.vibrateEnabled = enabled;
        AppPrefs.setVibrateEnabled(enabled);
    }

    public boolean getSoundEnabled() {
        return this.soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f0af3f41c36982e9fa38895e1fbc40d6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f0af3f41c36982e9fa38895e1fbc40d6", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.soundEnabled = enabled;
        AppPrefs.setSoundEnabled(enabled);
    }

    public boolean getAutoReceiveEnabled() {
        return this.autoReceiveEnabled;
    }

    public void setAutoReceiveEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "73424b324c67c4eba8326cc2c08d9550", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "73424b324c67c4eba8326cc2c08d9550", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.autoReceiveEnabled = enabled;
        AppPrefs.setAutoReceiveEnabled(enabled);
    }

    public boolean getVoiceEnabled() {
        return this.voiceEnabled;
    }

    /**
     * GlobalErrorHandler calls this with false for account type 1 before sending the user to the
     * quick login screen.
     */
    public void setVoiceEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3a67af174d48a042ec5de29ebcd87143", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3a67af174d48a042ec5de29ebcd87143", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.voiceEnabled = enabled;
        AppPrefs.setVoiceEnabled(enabled);
    }

    public boolean getPushEnabled() {
        return this.pushEnabled;
    }

    /**
     * GlobalErrorHandler calls this with false for account type 2 before the kick-out.
     */
    public void setPushEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ff0fdd186a144ce58f4ab89be1d6edc0", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ff0fdd186a144ce58f4ab89be1d6edc0", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.pushEnabled = enabled;
        AppPrefs.setPushEnabled(enabled);
    }

    public boolean getBannerEnabled() {
        return this.bannerEnabled;
    }

    public void setBannerEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "16dca9a21b686a4c30d8a736344bca6e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "16dca9a21b686a4c30d8a736344bca6e", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.bannerEnabled = enabled;
        AppPrefs.setBannerEnabled(enabled);
    }

    /**
     * True only when both flags are on. For example, vibrate true with voice false gives false.
     */
    public boolean isVibrateWithVoice() {
        return this.vibrateEnabled && this.voiceEnabled;
    }

    /**
     * Sound counts only while push is also on; if either flag is false, the result is false.
     */
    public boolean isSoundWithPush() {
        return this.soundEnabled && this.pushEnabled;
    }

    /**
     * Auto-receive counts only together with banner; both must be true.
     */
    public boolean isAutoReceiveWithBanner() {
        return this.autoReceiveEnabled && this.bannerEnabled;
    }

    /**
     * After this call, the next getInstance creates a new object from the current AppPrefs values,
     * while any reference obtained earlier keeps its own cached fields.
     */
    public static void clearInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "faa7d7fde7b642fe49c9ed50733be9c5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "faa7d7fde7b642fe49c9ed50733be9c5", new Class[0], Void.TYPE);
        } else {
            instance = null;
        }
    }
}
