package com.selsalix.motionvibe.api.model

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Hands a failed sign-up request to the emitter of User.signup.
 */
class SignupErrorConsumer(private val emitter: ObservableEmitter<IdValueResponse>) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        emitter.tryOnError(throwable)
    }
}
