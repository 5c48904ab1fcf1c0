/*
 * Shows one directory level of the offline video store. The VideoBaseBean passed in the intent
 * names the current path and layer, and the list shows the next-level folders below it. initView
 * reads the bean and sets up the screen. initData subscribes to the ObjectBox video query, so the
 * list regroups whenever the store changes. A tap opens VideoInfoListActivity for a last-level
 * entry, or another CurrencyListActivity one layer deeper.
 */
package com.misazo.ksbao.activity

import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.VideoManagementAdapter
import com.misazo.ksbao.databinding.ActivityVideoManagementBinding
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.util.KtPictureUtil
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.viewmodel.BaseViewModelB
import io.objectbox.rx.RxQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * 视频管理的下一级目录
 */
class CurrencyListActivity : BaseActivityB<BaseViewModelB>() {

    private lateinit var binding: ActivityVideoManagementBinding
    private val adapter = VideoManagementAdapter()
    private lateinit var videoBaseBean: VideoBaseBean
    private var list: List<VideoBaseBean> = listOf()

    override fun providerVMClass(): Class<BaseViewModelB> = BaseViewModelB::class.java

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_management)
        // The cast throws if the intent lacks the bean, so every caller must put one under
        // intent_tag_data.
        videoBaseBean = intent.getSerializableExtra(resources.getString(R.string.intent_tag_data)) as VideoBaseBean
        binding.toolbar.title = KtStringUtil.getNameForPosition(videoBaseBean.videoPath, videoBaseBean.layerNumber)
        binding.progressBar.visibility = View.GONE
        binding.tvStorageInfo.visibility = View.GONE
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        val layer = videoBaseBean.layerNumber + 1
        // Decides whether this tree shows finished downloads: the filter compares it with
        // downloadState 5, so the other tag lists only unfinished videos.
        val already = videoBaseBean.tag == resources.getString(R.string.video_management_tag_already)
        val disposable = RxQuery.observable(VideoDownloadUtil.getDbVideoQuery().build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videos ->
                // 该目录下的视频按下一级的名字分组
                list = videos.filter { it.videoPath.startsWith(videoBaseBean.videoPath) && (it.downloadState == 5) == already }
                    .groupBy {
                        // The key pairs the next-level name with whether the video's path ends
                        // right there. With next-level name B under path "A|", a video at "A|B|"
                        // gives (B, true) and one at "A|B|C|" gives (B, false), so B can show as
                        // two entries.
                        val name = KtStringUtil.getNameForPosition(it.videoPath, layer)
                        Pair(name, it.videoPath == videoBaseBean.videoPath + name + "|")
                    }
                    .map { (key, group) ->
                        VideoBaseBean(videoBaseBean.tag, layer, key.first, videoBaseBean.videoPath + key.first + "|", key.second,
                            "已下载" + group.size + "个视频", KtPictureUtil.getPictureForName(key.first))
                    }
                // The empty-state background shows only when no folder matched.
                binding.defaultBackground.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                adapter.setNewData(list)
            }, { t -> Timber.e(t.message) })
        viewModel.addDisposable(disposable)
    }

    override fun setListener() {
        binding.toolbar.toolbarLeft.setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            val mModel = list[position]
            val intent = Intent(this, if (mModel.isOverQuery()) VideoInfoListActivity::class.java else CurrencyListActivity::class.java)
            intent.putExtra(resources.getString(R.string.intent_tag_data), mModel)
            startActivity(intent)
        }
    }
}
