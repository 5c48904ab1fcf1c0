/*
 * Subclasses hand their RxJava subscriptions to addDisposable, and onCleared disposes them with
 * clear. clear keeps the container usable, so a Disposable added later is held rather than
 * disposed at once.
 */
package com.misazo.ksbao.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ViewModel 基类：页面关闭时取消请求和订阅
 */
open class BaseViewModelB : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    companion object {
        const val REQUEST_SUCCESS_CODE = 200
    }
}
