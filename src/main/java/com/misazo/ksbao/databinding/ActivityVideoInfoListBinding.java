/*
 * Binding for the video info list screen. The static tables tell mapBindings which slot each view
 * fills: slot 1 is the included toolbar and slots 2 to 7 are the views with ids. The constructor
 * casts those slots into typed fields. DataBinderMapperImpl creates it for
 * R.layout.activity_video_info_list.
 */
package com.misazo.ksbao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.misazo.ksbao.R;

/** Hand-written equivalent of the generated binding of res/layout/activity_video_info_list.xml
 *  (root tag "layout/activity_video_info_list_0", the toolbar included). */
public class ActivityVideoInfoListBinding extends PlainBinding {
    /**
     * 8 slots: 0 is the root, 1 the toolbar and 2 to 7 the views below, so the count must equal
     * the largest index plus one.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(8);
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // The include found at root slot 0 under tag layout_toolbar goes to slot 1 and is bound as
        // a LayoutToolbarBinding.
        INCLUDES.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{R.layout.layout_toolbar});
        VIEWS_WITH_IDS.put(R.id.recycler_view, 2);
        VIEWS_WITH_IDS.put(R.id.video_info_iv_line, 3);
        VIEWS_WITH_IDS.put(R.id.video_info_list_btn, 4);
        VIEWS_WITH_IDS.put(R.id.video_info_list_ll, 5);
        VIEWS_WITH_IDS.put(R.id.video_info_list_tv_election, 6);
        VIEWS_WITH_IDS.put(R.id.video_info_list_tv_delete, 7);
    }

    public final LayoutToolbarBinding toolbar;
    public final RecyclerView recyclerView;
    public final View videoInfoIvLine;
    public final Button videoInfoListBtn;
    public final View videoInfoListLl;
    public final TextView videoInfoListTvElection;
    public final TextView videoInfoListTvDelete;

    public ActivityVideoInfoListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityVideoInfoListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbar = (LayoutToolbarBinding) bindings[1];
        recyclerView = (RecyclerView) bindings[2];
        videoInfoIvLine = (View) bindings[3];
        videoInfoListBtn = (Button) bindings[4];
        videoInfoListLl = (View) bindings[5];
        videoInfoListTvElection = (TextView) bindings[6];
        videoInfoListTvDelete = (TextView) bindings[7];
        // Clears the layout tag on the root before setRootTag stores this binding there.
        root.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
    }
}
