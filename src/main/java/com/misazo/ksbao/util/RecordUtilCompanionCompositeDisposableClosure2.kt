/*
 * Each invoke returns a new, empty CompositeDisposable.
 */
package com.misazo.ksbao.util

import io.reactivex.disposables.CompositeDisposable

object RecordUtilCompanionCompositeDisposableClosure2 : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
