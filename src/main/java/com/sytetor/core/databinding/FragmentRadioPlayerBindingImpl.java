/*
 * Concrete binding for the radio player layout: it finds the root and ten views that have ids,
 * passes them to the parent and tags the root. No variables or observable fields are bound, so the
 * dirty-flag cycle only records that a rebind is pending. invalidateAll sets a bit and requests a
 * rebind, hasPendingBindings reads the bit, and executeBindings clears it without updating any
 * view. mDirtyFlags is read and written only inside blocks synchronized on this instance.
 */
package com.sytetor.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytetor.core.R;

public class FragmentRadioPlayerBindingImpl extends FragmentRadioPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array; slot 0 is kept for the root, which
        // is why mapBindings is given 11 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_imv, 1);
        sViewsWithIds.put(R.id.stationLogoImv, 2);
        sViewsWithIds.put(R.id.currentTrackCoverImv, 3);
        sViewsWithIds.put(R.id.tvAlbumTitle, 4);
        sViewsWithIds.put(R.id.tvAlbumArtist, 5);
        sViewsWithIds.put(R.id.control_bar_ll, 6);
        sViewsWithIds.put(R.id.playing_state_btn, 7);
        sViewsWithIds.put(R.id.vol_down_btn, 8);
        sViewsWithIds.put(R.id.skbVolume, 9);
        sViewsWithIds.put(R.id.vol_up_btn, 10);
    }
    /**
     * -1 sets every bit, so a rebind is reported as pending from construction until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentRadioPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentRadioPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so bindings[6], the
        // LinearLayout, comes second.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (SeekBar) bindings[9]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root so this binding can later be found from its view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped to zero under the lock, and nothing is applied afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
