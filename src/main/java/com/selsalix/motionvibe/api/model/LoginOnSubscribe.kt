/*
 * Wraps the login request so that the answered user is saved before completion is signalled.
 */
package com.selsalix.motionvibe.api.model

import android.content.Context
import com.selsalix.motionvibe.api.LoginService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Logs in, stores the user that the server answers, then emits Unit and completes.
 */
class LoginOnSubscribe(private val loginService: LoginService,
                       private val context: Context,
                       private val username: String,
                       private val password: String) : ObservableOnSubscribe<Unit> {

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        // Disposing the outer subscription cancels this request, because the two are linked
        // through setDisposable.
        emitter.setDisposable(loginService.login(username, password)
                .subscribe({ user ->
                    user.save(context)
                    // Subscribers learn only that login succeeded; UserTest reads the user
                    // afterwards from storage with User[context].
                    emitter.onNext(Unit)
                    emitter.onComplete()
                }, { emitter.tryOnError(it) }))
    }
}
