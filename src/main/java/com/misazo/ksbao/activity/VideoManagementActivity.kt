/*
 * Shows the video management list. It reads an optional tag from the launching intent, loads items
 * through VideoManagementViewModel.initData, shows a storage usage bar and renders uiData in a
 * RecyclerView. Clicking the entry whose currentName matches the task string reopens this activity
 * with tag "Caching". Any other entry is checked against the cached "fpPermission" string, unless
 * tag is "Caching". It then opens VideoInfoListActivity or CurrencyListActivity, depending on
 * isOverQuery(). The tag also governs network-loss handling, and activityCount decides whether an
 * empty list closes the screen.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.VideoManagementAdapter
import com.misazo.ksbao.databinding.ActivityVideoManagementBinding
import com.misazo.ksbao.util.ACache
import com.misazo.ksbao.util.AppManager
import com.misazo.ksbao.util.KtNumberUtil
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.viewmodel.VideoManagementViewModel
import com.misazo.ksbao.widget.CustomAlertDialog
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import com.yingteng.baodian.utils.KtFileUtil
import timber.log.Timber

/**
 * 视频管理 activity
 */
class VideoManagementActivity : BaseActivityB<VideoManagementViewModel>() {

    /**
     * Assigned only in initView. initData, setListener and the uiData observer all use it, so they
     * must run after initView.
     */
    private lateinit var binding: ActivityVideoManagementBinding
    private var context: VideoManagementActivity = this
    private var adapter: VideoManagementAdapter = VideoManagementAdapter()
    /**
     * Stays empty unless the intent carries a tag extra. The values checked are "Caching" and
     * "CacheCompletion".
     */
    var tag: String = ""
    /**
     * Replaced in initData by the size of AppManager's activity list. The observer compares it
     * with 3.
     */
    private var activityCount: Int = 2
    /**
     * Nothing happens when tag is "CacheCompletion". Otherwise the base handling runs if the list
     * is null or empty, or when at least one entry's tag matches the in-progress string. The break
     * makes it run only once for that case.
     */
    @NetSubscribe(mode = Mode.NONE)
    @SuppressLint("MissingPermission")

    override fun brokenNetListener() {
        if (tag != "CacheCompletion") {
            val list = viewModel.uiData.value
            if (list == null || list.isEmpty()) {
                super.brokenNetListener()
            } else {
                for (m in list) {
                    if (m.tag == resources.getString(R.string.video_management_tag_process)) {
                        super.brokenNetListener()
                        break
                    }
                }
            }
        }
    }

    override fun getData() {
        super.getData()
        viewModel.initData(context)

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val name = intent.getStringExtra(resources.getString(R.string.intent_tag_tag))
        if (name != null) {
            tag = name
        }
        getData()
        // Gives the used share of storage as a percentage. For example, with a total of 64 and 16
        // available, (64 - 16) * 100 / 64 = 75.
        val usedPercent  = (KtFileUtil.getTotalSize(context) - KtFileUtil.getAvailableSize(context)) * 100 / KtFileUtil.getTotalSize(context)
        binding.progressBar.progress = usedPercent.toInt()
        val  usedSize=(KtFileUtil.getTotalSize(context) - KtFileUtil.getAvailableSize(context))
        val  str=    resources.getString(R.string.video_management_storage_one)
        // The label reads as the prefix string, then used size "GB/" total size "GB". Both numbers
        // go through formatLongToDouble.
        binding.tvStorageInfo.text =str+KtNumberUtil.formatLongToDouble(usedSize)
            .toString()+"GB"+"/"+KtNumberUtil.formatLongToDouble(
            KtFileUtil.getTotalSize(context)).toString()+"GB"
        activityCount = AppManager.getAppManager().activityList.size

    }

    override fun initView() {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_video_management)

        // 设置标题名
        binding.toolbar.setTitle(resources.getString(R.string.video_management_title))

        // Adapter
        binding.recyclerView.adapter = adapter

    }

    override fun providerVMClass(): Class<VideoManagementViewModel> {
        return VideoManagementViewModel::class.java
    }

    override fun setListener() {
        // 返回
        binding.toolbar.toolbarLeft.setOnClickListener {
            finish()
        }
        // 条目点击事件
        adapter.setOnItemClickListener { adapter1, _, position ->
            val viewModel1 = viewModel as VideoManagementViewModel
            val list = viewModel1.uiData.value
            if (list != null) {
                // The position indexes straight into uiData, so the adapter's rows must stay in
                // the same order as that list.
                val mModel = list[position]
                if (mModel.currentName == resources.getString(R.string.video_management_tag_task)) {
                    val intent = Intent(context, VideoManagementActivity::class.java)
                    intent.putExtra(resources.getString(R.string.intent_tag_tag), "Caching")
                    context.startActivity(intent)
                } else {
                    val cache = ACache.get(context)
                    val fpPermission = cache.getAsString("fpPermission")
                    Timber.e("取数据:   $fpPermission")
                    if (tag != "Caching") {
                        // The entry passes only if the fpPermission string contains the name that
                        // getfunctionPointName derives from currentName. Otherwise the expiry
                        // dialog is shown.
                        if (!fpPermission.contains(KtStringUtil.getfunctionPointName(mModel.currentName))) {
                            // 跳转过期弹窗
                            CustomAlertDialog(context).builder()
                                .setMsg(resources.getString(R.string.video_management_expire))
                                .setPositiveButton(
                                    resources.getString(R.string.alivc_dialog_sure), VideoManagementActivitySetListenerClosure2x1x1
                                ).show()
                            // Leaves the click handler without opening any screen.
                            return@setOnItemClickListener
                        }
                    }
                    if (mModel.isOverQuery()) {
                        val intent = Intent(context, VideoInfoListActivity::class.java)
                        intent.putExtra(resources.getString(R.string.intent_tag_data), mModel)
                        context.startActivity(intent)
                    } else {
                        // Sends the tag "VideoManagementActivity" along with the model, so
                        // CurrencyListActivity receives both.
                        val intent = Intent(context, CurrencyListActivity::class.java)
                        intent.putExtra(
                            resources.getString(R.string.intent_tag_tag), "VideoManagementActivity"
                        )
                        intent.putExtra(resources.getString(R.string.intent_tag_data), mModel)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 监听数据回调
     */
    override fun startObserve() {
        super.startObserve()
        with(viewModel) {
            // Error messages go to a separate observer that is given this viewModel.
            errMsg.observe(context, VideoManagementActivityStartObserveClosure1x1(this))
            uiData.observe(context, Observer {
                if (it == null || it.isEmpty()) {
                    // An empty or null list closes the screen only when three activities were open
                    // at initData. In every other case the list is hidden and the default
                    // background is shown.
                    if(activityCount==  3){
                        finish()
                    }else{
                        binding.recyclerView.visibility = View.GONE
                        binding.defaultBackground.visibility = View.VISIBLE
                    }
                }else{
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.defaultBackground.visibility = View.GONE
                    // Replaces the adapter's data with the new list, which the click handler then
                    // indexes by position.
                    adapter.setNewData(it)
                }

            })
        }
    }
}
