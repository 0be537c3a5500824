package com.selsalix.motionvibe.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.ui.ProgressInterface
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request off the main thread and delivers on it, with progress shown until the first
 * item, the error or the completion arrives.
 */
fun <T> Observable<T>.attachProgressInterface(progressInterface: ProgressInterface): Observable<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { progressInterface.showProgress() }
                .doOnEach { progressInterface.hideProgress() }

fun Fragment.showDialogFragment(dialogFragment: DialogFragment) {
    dialogFragment.show(parentFragmentManager, dialogFragment.javaClass.simpleName)
}
