/*
 * Wraps getAppUserInfo so that the user is saved before any subscriber sees it.
 */
package com.selsalix.motionvibe.api.model

import android.content.Context
import com.selsalix.motionvibe.api.AppService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Fetches the user of a session, stores it, then emits it and completes.
 */
class AppUserInfoOnSubscribe(private val appService: AppService,
                             private val sessionID: String,
                             private val context: Context) : ObservableOnSubscribe<User> {

    override fun subscribe(emitter: ObservableEmitter<User>) {
        // setDisposable ties the inner request to the outer subscription, so disposing the outer
        // one cancels the HTTP call. tryOnError drops the error when the outer subscription is
        // already gone.
        emitter.setDisposable(appService.getAppUserInfo(sessionID)
                .subscribe({ user ->
                    user.save(context)
                    emitter.onNext(user)
                    emitter.onComplete()
                }, { emitter.tryOnError(it) }))
    }
}
