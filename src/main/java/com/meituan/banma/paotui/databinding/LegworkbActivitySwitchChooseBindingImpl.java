/*
 * Binds a two-option platform chooser screen to a SwitchChooseViewModel. Its six observables
 * (title, platformType, subtitle, description, selected and label) each own one bit of
 * mDirtyFlags, with bit 64 for a new view model and bit 128 for a full refresh. Listener callbacks
 * and setViewModel only set bits and request a rebind. executeBindings later takes and clears the
 * bits under the object lock, re-reads only the observables whose bits are set, re-registers
 * listeners on them, and writes text, drawables, colors and visibility to the views. Whether
 * platformType equals 1 decides which drawables, colors and label text go to the current and other
 * slots, and whether title or description fills each slot.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.user.sw.SwitchChooseViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method here except the private helpers' callers' shared path first offers the call to
 * PatchProxy with its arguments and a numeric key. When isSupport reports a redirect,
 * accessDispatch runs instead. Value-returning methods then return its result unchanged, and void
 * methods return right away.
 */
public class LegworkbActivitySwitchChooseBindingImpl extends LegworkbActivitySwitchChooseBinding {
    /**
     * Static, so it is shared by every instance, and it is passed to each PatchProxy.isSupport
     * check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits 1, 2, 4, 8, 16 and 32 mark the title, platformType, subtitle, description, selected and
     * label observables as changed. Bit 64 marks a new view model and bit 128 a full refresh.
     * After the constructor, it is only changed inside synchronized (this) blocks.
     */
    public long mDirtyFlags;
    @NonNull
    public LinearLayout rootLayout;
    @NonNull
    public TextView currentPlatformLabel;
    @NonNull
    public TextView otherPlatformLabel;

    static {
        sViewsWithIds.put(R.id.close_btn, 9);
        sViewsWithIds.put(R.id.panel_platform_other, 10);
        sViewsWithIds.put(R.id.panel_platform_current, 11);
        sViewsWithIds.put(R.id.iv_enterprise_current, 12);
    }

    public LegworkbActivitySwitchChooseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-slot array. Slots 0 to 8 hold the tagged views that have
        // bindings, and slots 9 to 12 come from sViewsWithIds. The three-argument constructor then
        // pulls each view out by its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
        Object[] objArr = new Object[]{bindingComponent, root};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        // This check runs only after the delegated constructor has fully built the binding. It
        // needs no early return because nothing follows it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4365159)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4365159);
        }
    }

    public LegworkbActivitySwitchChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 tells the base class how many observable slots to track, matching localFieldId 0
        // to 5 in onFieldChange. The other arguments hand the base binding its views by slot
        // number.
        super(bindingComponent, root, 6, (TextView) bindings[8], (ImageView) bindings[9], (ImageView) bindings[5], (ImageView) bindings[12], (ImageView) bindings[2], (RelativeLayout) bindings[11], (RelativeLayout) bindings[10], (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[6]);
        Object[] objArr = new Object[]{bindingComponent, root, bindings};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1414117)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1414117);
            return;
        }
        // Set to all ones here, but invalidateAll at the end replaces it with 128. That value
        // still makes the first executeBindings take every branch.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the layout's binding markers, which mapBindings has already
        // used to locate these views.
        this.titleView.setTag(null);
        this.optionIconTwo.setTag(null);
        this.optionIconFour.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.currentPlatformLabel = (TextView) bindings[4];
        this.currentPlatformLabel.setTag(null);
        this.otherPlatformLabel = (TextView) bindings[7];
        this.otherPlatformLabel.setTag(null);
        this.optionOneText.setTag(null);
        this.optionThreeText.setTag(null);
        this.optionTwoText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9680819)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9680819);
            return;
        }
        synchronized (this) {
            // This assigns the value rather than ORing it in. Bit 128 is part of every mask
            // executeBindings tests on the original bits, so it alone forces a full pass.
            this.mDirtyFlags = 128;
        }
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 99654)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 99654)).booleanValue();
        }
        synchronized (this) {
            // True whenever any bit is set, including from construction until the first
            // executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable SwitchChooseViewModel viewModel) {
        Object[] objArr = new Object[]{viewModel};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14785434)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14785434);
            return;
        }
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 64 is in every mask, so a new view model re-reads all six observables and
            // rewrites every bound view. With a null view model, the texts become null, the slots
            // take the enterprise assignment and titleView is hidden.
            this.mDirtyFlags |= 64;
        }
        // Notifies observers of this binding that generated property id 2 changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        Object[] objArr = {Integer.valueOf(localFieldId), object, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10740257)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10740257)).booleanValue();
        }
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 title, 1
        // platformType, 2 subtitle, 3 description, 4 selected, 5 label.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelPlatformType((ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelSubtitle((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelDescription((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelSelected((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelLabel((ObservableField) object, fieldId);
            // Unknown slots leave the flags unchanged and report no change.
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ObservableField, int fieldId) {
        Object[] objArr = {ObservableField, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14951454)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14951454)).booleanValue();
        }
        // Only fieldId 0, a change to the observable as a whole, sets bit 1 and returns true.
        // Returning true makes the base class schedule a rebind. Any other id returns false and
        // schedules no work.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPlatformType(ObservableInt ObservableInt, int fieldId) {
        Object[] objArr = {ObservableInt, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2630944)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2630944)).booleanValue();
        }
        // Bit 2 feeds masks 194 and 203, so a platformType change refreshes the icons, both labels
        // and both option texts.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(ObservableField<String> ObservableField, int fieldId) {
        Object[] objArr = {ObservableField, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10560897)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10560897)).booleanValue();
        }
        // Bit 4 feeds only mask 196, which rewrites titleView's text.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDescription(ObservableField<String> ObservableField, int fieldId) {
        Object[] objArr = {ObservableField, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2249293)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2249293)).booleanValue();
        }
        // Bit 8 feeds only mask 203. A description change re-reads platformType and swaps the
        // option texts, but the icons and labels are not rewritten because mask 194 stays clear.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelected(ObservableBoolean ObservableBoolean, int fieldId) {
        Object[] objArr = {ObservableBoolean, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7019085)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7019085)).booleanValue();
        }
        // Bit 16 feeds mask 208, which rewrites only titleView's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLabel(ObservableField<String> ObservableField, int fieldId) {
        Object[] objArr = {ObservableField, Integer.valueOf(fieldId)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13097866)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13097866)).booleanValue();
        }
        // Bit 32 feeds mask 224, which rewrites only optionOneText.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15912436)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15912436);
            return;
        }
        long dirtyFlags;
        synchronized (this) {
            // The bits are taken and cleared in one locked step. A change that arrives during the
            // pass therefore sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one view model, even if setViewModel
        // assigns a new one meanwhile.
        SwitchChooseViewModel viewModel = this.viewModel;
        String currentPlatformText;
        Drawable otherPlatformIcon;
        Drawable currentLabelBackground;
        String otherPlatformText;
        boolean isPersonal;
        String subtitle;
        int titleVisibility;
        Drawable currentPlatformIcon;
        Drawable otherLabelBackground;
        int currentLabelColor;
        String label;
        int otherLabelColor;
        // Mask 255 covers every original bit. When none is set, every value falls to the defaults
        // in the final else, the derived bits stay clear, and nothing is written below.
        if ((dirtyFlags & 255) != 0) {
            // 203 = 128 + 64 + 8 + 2 + 1. platformType must be read when the icons and labels need
            // refreshing (mask 194), and also when the option texts do, since those depend on
            // title and description as well.
            if ((dirtyFlags & 203) != 0) {
                ObservableInt platformType;
                if (viewModel != null) {
                    platformType = viewModel.platformType;
                } else {
                    platformType = null;
                }
                // Re-registers slot 1 on the current observable so a later change to it reaches
                // onFieldChange. Passing null clears that slot's listener.
                updateRegistration(1, platformType);
                // platform type 1 means the personal edition is the current one
                isPersonal = (platformType != null ? platformType.get() : 0) == 1;
                if ((dirtyFlags & 194) != 0) {
                    if (isPersonal) {
                        dirtyFlags |= 2048 | 8192 | 32768 | 524288 | 8388608 | 33554432 | 134217728 | 536870912;
                    } else {
                        dirtyFlags |= 1024 | 4096 | 16384 | 262144 | 4194304 | 16777216 | 67108864 | 268435456;
                    }
                }
                // Each branch adds two derived bits: personal adds 131072 and 2097152, otherwise
                // 65536 and 1048576. The title mask 1179648 (1048576 + 131072) and the description
                // mask 2162688 (2097152 + 65536) each hold one bit from each branch. So both
                // fields are read whenever this block runs.
                if ((dirtyFlags & 203) != 0) {
                    if (isPersonal) {
                        dirtyFlags |= 131072 | 2097152;
                    } else {
                        dirtyFlags |= 65536 | 1048576;
                    }
                }
                if ((dirtyFlags & 194) != 0) {
                    // Example: platformType 1 gives currentPlatformLabel the text 个人版, the
                    // personal label drawable and gray text, and optionIconFour the personal icon.
                    // otherPlatformLabel gets 企业版, the enterprise drawable and white text, and
                    // optionIconTwo gets the enterprise icon. Any other value, including 0 from a
                    // null model or field, swaps every pair.
                    currentPlatformText = isPersonal ? "个人版" : "企业版";
                    // Colors and drawables are resolved through the target view's own resources,
                    // so each value matches the view it is written to.
                    otherLabelColor = isPersonal ? getColorFromResource(this.otherPlatformLabel, R.color.colorWhite) : getColorFromResource(this.otherPlatformLabel, R.color.colorGray);
                    otherPlatformIcon = isPersonal ? getDrawableFromResource(this.optionIconTwo, R.drawable.legworkb_ic_platform_enterprise) : getDrawableFromResource(this.optionIconTwo, R.drawable.legworkb_ic_platform_personal);
                    currentLabelBackground = isPersonal ? getDrawableFromResource(this.currentPlatformLabel, R.drawable.legworkb_switch_choose_platform_label_personal) : getDrawableFromResource(this.currentPlatformLabel, R.drawable.legworkb_switch_choose_platform_label_enterprise);
                    otherPlatformText = isPersonal ? "企业版" : "个人版";
                    currentLabelColor = isPersonal ? getColorFromResource(this.currentPlatformLabel, R.color.colorGray) : getColorFromResource(this.currentPlatformLabel, R.color.colorWhite);
                    otherLabelBackground = isPersonal ? getDrawableFromResource(this.otherPlatformLabel, R.drawable.legworkb_switch_choose_platform_label_enterprise) : getDrawableFromResource(this.otherPlatformLabel, R.drawable.legworkb_switch_choose_platform_label_personal);
                    currentPlatformIcon = isPersonal ? getDrawableFromResource(this.optionIconFour, R.drawable.legworkb_ic_platform_personal) : getDrawableFromResource(this.optionIconFour, R.drawable.legworkb_ic_platform_enterprise);
                } else {
                    // This case means only title or description changed. Nothing is computed for
                    // the icons and labels, and they are not written below because mask 194 is
                    // also clear.
                    otherLabelBackground = null;
                    currentPlatformText = null;
                    currentPlatformIcon = null;
                    otherPlatformIcon = null;
                    currentLabelBackground = null;
                    otherPlatformText = null;
                    otherLabelColor = 0;
                    currentLabelColor = 0;
                }
            } else {
                // These defaults apply when none of platformType, title, description, the model or
                // a full refresh changed. Because platformFlags will be 0, neither option text is
                // rewritten.
                otherLabelBackground = null;
                currentPlatformText = null;
                currentPlatformIcon = null;
                otherPlatformIcon = null;
                currentLabelBackground = null;
                otherPlatformText = null;
                otherLabelColor = 0;
                currentLabelColor = 0;
                isPersonal = false;
            }
            if ((dirtyFlags & 196) != 0) {
                ObservableField<String> subtitleField;
                if (viewModel != null) {
                    subtitleField = viewModel.subtitle;
                } else {
                    subtitleField = null;
                }
                // Slot 2 tracks subtitle. Re-registering it on every read follows the view model
                // when setViewModel replaces it.
                updateRegistration(2, subtitleField);
                if (subtitleField != null) {
                    subtitle = subtitleField.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            // 208 = 128 + 64 + 16. The same test decides below whether titleView's visibility is
            // written.
            long selectedFlags = dirtyFlags & 208;
            if (selectedFlags != 0) {
                ObservableBoolean selected;
                if (viewModel != null) {
                    selected = viewModel.selected;
                } else {
                    selected = null;
                }
                updateRegistration(4, selected);
                boolean isSelected;
                if (selected != null) {
                    isSelected = selected.get();
                } else {
                    isSelected = false;
                }
                if (selectedFlags != 0) {
                    if (isSelected) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                // titleView is View.VISIBLE only while selected. A missing view model or field
                // counts as unselected and hides it (View.GONE).
                titleVisibility = isSelected ? View.VISIBLE : View.GONE;
            } else {
                // A placeholder only. Visibility is written only when mask 208 matches, and then
                // its value comes from the branch above.
                titleVisibility = View.VISIBLE;
            }
            // 224 = 128 + 64 + 32. The label observable feeds optionOneText alone.
            if ((dirtyFlags & 224) != 0) {
                ObservableField<String> labelField;
                if (viewModel != null) {
                    labelField = viewModel.label;
                } else {
                    labelField = null;
                }
                updateRegistration(5, labelField);
                if (labelField != null) {
                    label = labelField.get();
                } else {
                    label = null;
                }
            } else {
                label = null;
            }
        } else {
            currentPlatformText = null;
            otherLabelBackground = null;
            subtitle = null;
            label = null;
            otherPlatformIcon = null;
            currentLabelBackground = null;
            otherPlatformText = null;
            currentPlatformIcon = null;
            titleVisibility = View.VISIBLE;
            otherLabelColor = 0;
            currentLabelColor = 0;
            isPersonal = false;
        }
        String title;
        // Title is read, and slot 0 re-registered, only when the platform block set one of its
        // derived bits. A change to subtitle, selected or label alone leaves the title listener
        // and text untouched.
        if ((dirtyFlags & 1179648) != 0) {
            ObservableField<String> titleField;
            if (viewModel != null) {
                titleField = viewModel.title;
            } else {
                titleField = null;
            }
            updateRegistration(0, titleField);
            if (titleField != null) {
                title = titleField.get();
            } else {
                title = null;
            }
        } else {
            title = null;
        }
        String description;
        // Slot 3 tracks description. Like title, it is read only when the platform block ran in
        // this pass.
        if ((dirtyFlags & 2162688) != 0) {
            ObservableField<String> descriptionField;
            if (viewModel != null) {
                descriptionField = viewModel.description;
            } else {
                descriptionField = null;
            }
            updateRegistration(3, descriptionField);
            if (descriptionField != null) {
                description = descriptionField.get();
            } else {
                description = null;
            }
        } else {
            description = null;
        }
        // This uses the same 203 test as the platform block, so title and description are assigned
        // to slots exactly when they were read above.
        long platformFlags = dirtyFlags & 203;
        String otherText;
        String currentText;
        if (platformFlags != 0) {
            // Example: with isPersonal, title goes to optionThreeText and description to
            // optionTwoText. Otherwise description goes to optionThreeText and title to
            // optionTwoText.
            otherText = isPersonal ? description : title;
            currentText = isPersonal ? title : description;
        } else {
            currentText = null;
            otherText = null;
        }
        // Each group is written only when its bits are set, so views tied to unchanged observables
        // keep their current values.
        if ((dirtyFlags & 196) != 0) {
            TextViewBindingAdapter.setText(this.titleView, subtitle);
        }
        if ((dirtyFlags & 208) != 0) {
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 194) != 0) {
            // optionIconTwo and otherPlatformLabel form the other slot, while optionIconFour and
            // currentPlatformLabel form the current one. All eight values are written together
            // because all of them come from isPersonal.
            ImageViewBindingAdapter.setImageDrawable(this.optionIconTwo, otherPlatformIcon);
            ImageViewBindingAdapter.setImageDrawable(this.optionIconFour, currentPlatformIcon);
            ViewBindingAdapter.setBackground(this.currentPlatformLabel, currentLabelBackground);
            TextViewBindingAdapter.setText(this.currentPlatformLabel, currentPlatformText);
            this.currentPlatformLabel.setTextColor(currentLabelColor);
            ViewBindingAdapter.setBackground(this.otherPlatformLabel, otherLabelBackground);
            TextViewBindingAdapter.setText(this.otherPlatformLabel, otherPlatformText);
            this.otherPlatformLabel.setTextColor(otherLabelColor);
        }
        if ((dirtyFlags & 224) != 0) {
            TextViewBindingAdapter.setText(this.optionOneText, label);
        }
        if (platformFlags != 0) {
            TextViewBindingAdapter.setText(this.optionThreeText, currentText);
            TextViewBindingAdapter.setText(this.optionTwoText, otherText);
        }
    }
}
