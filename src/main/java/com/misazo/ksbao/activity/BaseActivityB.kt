/*
 * Base activity for pages with a ViewModel. onCreate obtains the VM of providerVMClass and adds
 * the activity to AppManager's list, then calls initView, initData, setListener and startObserve
 * in that order, so from initData on a subclass can use viewModel and the views made in initView.
 * Registration with NetStatusBus lasts from onStart to onStop, and the AppManager entry is removed
 * in onDestroy.
 */
package com.misazo.ksbao.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.misazo.ksbao.util.AppManager
import com.misazo.ksbao.viewmodel.BaseViewModelB
import com.sunchen.netbus.NetStatusBus

/**
 * 页面基类：创建 ViewModel，依次 initView、initData、setListener、startObserve；监听网络
 */
abstract class BaseActivityB<VM : BaseViewModelB> : AppCompatActivity() {

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider hands back the same VM instance for this activity across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(providerVMClass())
        AppManager.getAppManager().activityList.add(this)
        initView()
        initData()
        setListener()
        startObserve()
    }

    override fun onStart() {
        super.onStart()
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().activityList.remove(this)
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun setListener()

    abstract fun providerVMClass(): Class<VM>

    open fun getData() {
    }

    open fun startObserve() {
    }

    // 网络断开
    open fun brokenNetListener() {
        startActivity(Intent(this, NetErrorActivity::class.java))
    }
}
