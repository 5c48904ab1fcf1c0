/*
 * Binding for the video management screen, which CurrencyListActivity also uses. mapBindings fills
 * 6 slots from the static tables: slot 1 is the included toolbar, and 2 to 5 are the progress bar,
 * storage text, list and empty background. The constructor casts them into typed fields.
 */
package com.misazo.ksbao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.misazo.ksbao.R;

/** Hand-written equivalent of the generated binding of res/layout/activity_video_management.xml
 *  (root tag "layout/activity_video_management_0", the toolbar included). */
public class ActivityVideoManagementBinding extends PlainBinding {
    /**
     * The slot count of 6 is the root plus five bound views; a new view needs a new index here and
     * a matching count passed to mapBindings.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(6);
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        INCLUDES.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{R.layout.layout_toolbar});
        VIEWS_WITH_IDS.put(R.id.progress_bar, 2);
        VIEWS_WITH_IDS.put(R.id.tv_storage_info, 3);
        VIEWS_WITH_IDS.put(R.id.recycler_view, 4);
        VIEWS_WITH_IDS.put(R.id.default_background, 5);
    }

    public final LayoutToolbarBinding toolbar;
    public final ProgressBar progressBar;
    public final TextView tvStorageInfo;
    public final RecyclerView recyclerView;
    public final View defaultBackground;

    public ActivityVideoManagementBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityVideoManagementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbar = (LayoutToolbarBinding) bindings[1];
        progressBar = (ProgressBar) bindings[2];
        tvStorageInfo = (TextView) bindings[3];
        recyclerView = (RecyclerView) bindings[4];
        defaultBackground = (View) bindings[5];
        // Clears the layout tag from the root before setRootTag attaches this binding there.
        root.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
    }
}
