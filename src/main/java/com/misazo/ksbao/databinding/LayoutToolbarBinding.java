/*
 * Binding for the shared toolbar layout, used alone or as the included child of the screen
 * bindings. Three views with ids fill slots 1 to 3. The title view stays private behind setTitle
 * and getTitle, which Kotlin callers reach as binding.toolbar.title.
 */
package com.misazo.ksbao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.misazo.ksbao.R;

/** Hand-written equivalent of the generated binding of res/layout/layout_toolbar.xml (root tag "layout/layout_toolbar_0"). */
public class LayoutToolbarBinding extends PlainBinding {
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.toolbar_title, 1);
        VIEWS_WITH_IDS.put(R.id.toolbar_left, 2);
        VIEWS_WITH_IDS.put(R.id.toolbar_right, 3);
    }

    private final TextView toolbarTitle;
    public final TextView toolbarLeft;
    public final TextView toolbarRight;

    public LayoutToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // There are no includes here, hence null; the 4 slots are the root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEWS_WITH_IDS));
    }

    private LayoutToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbarTitle = (TextView) bindings[1];
        toolbarLeft = (TextView) bindings[2];
        toolbarRight = (TextView) bindings[3];
        root.setTag(null);
        setRootTag(root);
    }

    public void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    public String getTitle() {
        // The text is read back as a plain String, so a styled title loses its spans.
        return toolbarTitle.getText().toString();
    }
}
