/*
 * Shows the videos of one entry passed in the launching intent, using one of two list adapters
 * chosen by whether the entry's tag equals the "already" tag. The binding and videoBaseBean are
 * first set in initView, and the adapter in initData, so initView must run before initData and
 * initData before setListener. The toolbar's right-hand label is the only edit-mode flag, and
 * every click handler compares against it. The list comes from viewModel.uiData: startObserve
 * pushes it into the adapter, and download progress from the event bus is written straight into
 * its items.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.databinding.DataBindingUtil

import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.DataBindingAdapterB
import com.misazo.ksbao.databinding.ActivityVideoInfoListBinding
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.viewmodel.VideoInfoListViewModel
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoInfoListActivity : BaseActivityB<VideoInfoListViewModel>() {
    /**
     * Kept as a field so the click lambdas can start activities and pass the view model this
     * activity.
     */
    private var context: VideoInfoListActivity= this
    lateinit var binding: ActivityVideoInfoListBinding
    lateinit var videoBaseBean:VideoBaseBean
    private lateinit var adapter:DataBindingAdapterB<AbaseBean>


    @SuppressLint("MissingPermission")
    @NetSubscribe(mode = Mode.NONE)
    override fun brokenNetListener() {
        // Only an entry with the "process" tag reacts to a lost network through the base class;
        // any other tag ignores the event.
        if(videoBaseBean.tag == resources.getString(R.string.video_management_tag_process)){
            super.brokenNetListener()
        }
    }

    /**
     * 已缓存视频的Adapter
     */
    private fun getAdapterOne(): DataBindingAdapterB<AbaseBean> {
        return VideoInfoListAdapterOne(R.layout.item_video_info_list,null)
    }

    /**
     * 未缓存视频的Adapter
     */
    private fun getAdapterTwo(): DataBindingAdapterB<AbaseBean> {
        // The same id array is passed as both the first and the third constructor argument.
        val child = intArrayOf(R.id.video_info_list_iv_state)
        return VideoInfoListAdapterTwo(child,R.layout.item_video_info_list_two,child)
    }
    override fun getData() {
        super.getData()
        viewModel.initData(context)
    }

    override fun initData() {
        binding.toolbar.title = KtStringUtil.getNameForPosition(videoBaseBean.videoPath,videoBaseBean.layerNumber)
        binding.toolbar.toolbarRight.text = resources.getString(R.string.video_info_list_edit)
        binding.toolbar.toolbarRight.visibility = View.VISIBLE
        binding.videoInfoListLl.visibility = View.GONE
        binding.toolbar.toolbarLeft.setOnClickListener { finish() }
        // The "already" list hides the bulk button and its divider, while any other tag shows the
        // bulk button; the adapter must be assigned here because setListener registers on it.
        if(videoBaseBean.tag == resources.getString(R.string.video_management_tag_already)){
            binding.videoInfoListBtn.visibility = View.GONE
            binding.videoInfoIvLine.visibility = View.GONE
            adapter = getAdapterOne()
            binding.recyclerView.adapter = adapter
        }else{
            binding.videoInfoListBtn.visibility = View.VISIBLE
            adapter = getAdapterTwo()
            binding.recyclerView.adapter = adapter
        }
        // Loading goes through viewModel.initData, and the rows arrive later through the uiData
        // observer in startObserve.
        getData()

    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this,R.layout.activity_video_info_list)
        // The launching intent must carry a VideoBaseBean under this key; a missing or other-typed
        // extra makes the cast throw.
        videoBaseBean=intent.getSerializableExtra(resources.getString(R.string.intent_tag_data)) as VideoBaseBean
        // Paired with the unregister in onDestroy so the bus stops delivering progress events to a
        // destroyed screen.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun providerVMClass(): Class<VideoInfoListViewModel> {
        return VideoInfoListViewModel::class.java
    }

    override fun setListener() {
        // The label toggles between "edit" and "cancel". Entering edit mode shows every row's
        // isDisplay state and the bottom bar, and hides the bulk button. Leaving it restores the
        // bulk button and divider only for the non-"already" tag.
        binding.toolbar.toolbarRight.setOnClickListener {
            if(binding.toolbar.toolbarRight.text == resources.getString(R.string.video_info_list_edit)){
                viewModel.uiData.value?.forEach {
                    it.isDisplay.set(true)
                }
                binding.toolbar.toolbarRight.text = resources.getString(R.string.alivc_dialog_cancle)
                if(videoBaseBean.tag == resources.getString(R.string.video_management_tag_already)){
                    binding.videoInfoListLl.visibility = View.VISIBLE
                    binding.videoInfoListBtn.visibility = View.GONE
                    binding.videoInfoIvLine.visibility = View.VISIBLE
                }else{
                    binding.videoInfoListLl.visibility = View.VISIBLE
                    binding.videoInfoListBtn.visibility = View.GONE
                    binding.videoInfoIvLine.visibility = View.VISIBLE
                }
            }else{
                viewModel.uiData.value?.forEach {
                    it.isDisplay.set(false)
                }
                binding.toolbar.toolbarRight.text = resources.getString(R.string.video_info_list_edit)
                if(videoBaseBean.tag == resources.getString(R.string.video_management_tag_already)){
                    binding.videoInfoListLl.visibility = View.GONE
                    binding.videoInfoListBtn.visibility = View.GONE
                    binding.videoInfoIvLine.visibility = View.GONE
                }else{
                    binding.videoInfoListLl.visibility = View.GONE
                    binding.videoInfoListBtn.visibility = View.VISIBLE
                    binding.videoInfoIvLine.visibility = View.VISIBLE
                }
            }

        }
        // The label decides the action: "all" selects every row and flips to "cancel all", and the
        // reverse clears them. If uiData is null, nothing changes.
        binding.videoInfoListTvElection.setOnClickListener {
            viewModel.uiData.value?.let {list ->
                if(binding.videoInfoListTvElection.text == resources.getString(R.string.video_info_list_all)){
                    list.forEach {
                        it.isSelect.set(true)
                    }
                    binding.videoInfoListTvElection.text = resources.getString(R.string.video_info_list_cancel_all)
                }else{
                    list.forEach {
                        it.isSelect.set(false)
                    }
                    binding.videoInfoListTvElection.text = resources.getString(R.string.video_info_list_all)
                }
            }
        }
        binding.videoInfoListTvDelete.setOnClickListener(VideoInfoListDeleteListener(this))

        // The label is switched before the loop. Pausing calls updateForId with 3 for every row.
        // Starting touches only courseType 3 or 4 rows, giving each 2 while getDownloadingSize()
        // is below 3 and 1 otherwise. The size is read again for each row.
        binding.videoInfoListBtn.setOnClickListener {
            if(binding.videoInfoListBtn.text == resources.getString(R.string.video_info_list_all_suspend)){ //暂停全部
                viewModel.uiData.value?.let {list ->
                    binding.videoInfoListBtn.text = resources.getString(R.string.video_info_list_all_start)
                    list.forEach {
                        VideoDownloadUtil.updateForId(it.longTime,3)
                    }
                }
            }else{
                viewModel.uiData.value?.let {list ->
                    binding.videoInfoListBtn.text = resources.getString(R.string.video_info_list_all_suspend)
                    list.forEach {
                        if(it.courseType == 3 || it.courseType == 4){
                            if(VideoDownloadUtil.getDownloadingSize()<3){
                                VideoDownloadUtil.updateForId(it.longTime,2)
                            }else{
                                VideoDownloadUtil.updateForId(it.longTime,1)
                            }

                        }
                    }
                }
            }
        }

        // A courseType 5 row opens OfflineVideoPlayActivity outside edit mode and toggles its
        // selection inside it. Any other row only toggles selection in edit mode and does nothing
        // otherwise.
        adapter.setOnItemClickListener { _, _, position ->
            viewModel.uiData.value?.let {
                val item = it[position]
                if(item.courseType == 5){
                    if( binding.toolbar.toolbarRight.text == resources.getString(R.string.video_info_list_edit)){ //不是在编辑模式
                        val intent = Intent(context,OfflineVideoPlayActivity::class.java)
                        intent.putExtra(resources.getString(R.string.intent_tag_data),item)
                        context.startActivity(intent)
                    }else{
                        item.isSelect.set(!item.isSelect.get())
                    }

                }else{
                    if(binding.toolbar.toolbarRight.text != resources.getString(R.string.video_info_list_edit)){ //在编辑模式
                        item.isSelect.set(!item.isSelect.get())
                    }
                }
            }

        }

        // Only the state icon is handled, and only outside edit mode. Types 1 and 2 post the same
        // EventOneBean (this class's tag, time "3", id longTime), and types 3 and 4 call
        // startDownloadForId. Other types are ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            viewModel.uiData.value?.let {
                val item = it[position]
                when(view.id){
                    R.id.video_info_list_iv_state ->{ //视频下载状态
                        if(binding.toolbar.toolbarRight.text == resources.getString(R.string.video_info_list_edit)){//不是在编辑状态
                            when(item.courseType){
                                1 -> {
                                    val pauseEvent= EventOneBean()
                                    pauseEvent.tag="VideoInfoListActivity"
                                    pauseEvent.time="3"
                                    pauseEvent.id=item.longTime
                                    EventBus.getDefault().post(pauseEvent)
                                }
                                2 -> {
                                    val pauseEvent= EventOneBean()
                                    pauseEvent.tag="VideoInfoListActivity"
                                    pauseEvent.time="3"
                                    pauseEvent.id=item.longTime
                                    EventBus.getDefault().post(pauseEvent)
                                }
                                3 ->{
                                    VideoDownloadUtil.startDownloadForId(item.longTime)
                                }
                                4 ->{
                                    VideoDownloadUtil.startDownloadForId(item.longTime)
                                }
                            }
                        }
                    }
                }
            }


        }
    }


    //接受下载的的进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDownloadProgress(event : DbVideoBean){
        // Delivered on the main thread, so the observable progress fields are set on the UI
        // thread.
        updateDownloadProgress(event.id,event.downloadProgress)
    }
    /**
     *更新下载进度
     */
    private fun updateDownloadProgress(videoId:Long,progress:Int){
        viewModel.uiData.value?.let {items ->
            items.firstOrNull { it.longTime == videoId && it.courseType == 2 }?.let {
                if(progress > it.progressNum.get()){
                    it.progressNum.set(progress)
                }
            }

        }
    }

    override fun startObserve() {
        super.startObserve()
        // The view model's context is used as the lifecycle owner for this observation.
        viewModel.uiData.observe(viewModel.context,{ list ->
            if(!list.isNullOrEmpty()){
                // When a non-empty list arrives it replaces the adapter's data wholesale.
                adapter.setNewData(list)
                list.forEach {
                    // The first row of type 3 or 4 sets the bulk label to "start", and
                    // return@observe skips the remaining rows. With no such row, the label keeps
                    // its previous text.
                    if(it.courseType == 3||it.courseType == 4){
                        binding.videoInfoListBtn.text = resources.getString(R.string.video_info_list_all_start)
                        return@observe
                    }

                }
            }else{
                // A null or empty list closes the screen rather than showing an empty list.
                finish()
            }
        })
    }
}
