/*
 * Base of the app's bindings, which only hold view references. They have no variables, no observed
 * fields and nothing to execute, so each binding hook does nothing or returns false. The 0 passed
 * to the super constructor is the count of observed local fields.
 */
package com.misazo.ksbao.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Hand-written: what the app's bindings share. They hold views only, no binding expressions. */
abstract class PlainBinding extends ViewDataBinding {

    PlainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
