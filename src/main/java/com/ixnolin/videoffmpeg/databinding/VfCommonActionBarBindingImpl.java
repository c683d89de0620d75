/*
 * Concrete binding for the action-bar layout that only locates views. The layout has no variables
 * or expressions, so a binding pass only clears a dirty flag. The public constructor gathers the
 * views into an array, and the private one assigns the fields, clears the root tag and schedules
 * the first pass.
 */
package com.ixnolin.videoffmpeg.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnolin.videoffmpeg.R;

public class VfCommonActionBarBindingImpl extends VfCommonActionBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots index the array from mapBindings; slot 0 holds the root, which is why four slots
        // are requested and rltHeader is read from index 0.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.ivRightIcon, 3);
    }

    /**
     * Starting at -1 marks every bit dirty until the constructor's invalidateAll sets the value to
     * 1.
     */
    private long mDirtyFlags = -1;

    public VfCommonActionBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VfCommonActionBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[3],
                (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        // The root's layout tag served only for matching in the mapper; it is cleared, then
        // setRootTag attaches this binding to the root view.
        this.rltHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind, so clearing the flags makes hasPendingBindings return false until the
        // next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
