/*
 * Concrete binding for the search album row. It maps three child IDs to slots 1 to 3 and has
 * mapBindings fill a four-slot array with the root in slot 0. It then passes the views to the
 * abstract parent in that class's argument order. With no variables or observed fields, a rebind
 * only clears its single dirty bit.
 */
package com.branovel.melodify.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovel.melodify.R;

public class ListSearchAlbumBindingImpl extends ListSearchAlbumBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 1);
        sViewsWithIds.put(R.id.txtAlbumTitle, 2);
        sViewsWithIds.put(R.id.txtAlbumDesc, 3);
    }

    public ListSearchAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListSearchAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view is itself the llMain field (slot 0). The other arguments come from slot 1
        // for the image, slot 3 for the description and slot 2 for the title.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.branovel.melodify.fonthelper.FontTextView) bindings[3]
            , (com.branovel.melodify.fonthelper.FontTextViewMedium) bindings[2]
            );
        // llMain is the root, so its layout tag is cleared here before setRootTag marks the root
        // with this binding.
        this.llMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1, the root, exists, so this marks the whole binding dirty before
                // asking for a rebind.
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
        // No variables are declared, so any id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views, so running the bindings just resets the flag that
            // hasPendingBindings checks.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
