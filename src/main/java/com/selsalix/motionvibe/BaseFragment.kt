/*
 * Base for the app's dialog-capable screens. A subclass names its layout, which onCreateView
 * inflates, and optional action-bar settings, which are applied on every resume. Subscriptions
 * added to disposable are disposed when the fragment is destroyed.
 */
package com.selsalix.motionvibe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.selsalix.motionvibe.api.AppService
import com.selsalix.motionvibe.utils.NavigationSettings
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : DialogFragment() {

    /**
     * Looked up through the hosting activity on each read, so reading it throws while the fragment
     * is not attached.
     */
    protected val appService: AppService
        get() = (requireActivity().application as App).appService

    protected val disposable = CompositeDisposable()

    abstract fun getLayoutId(): Int

    abstract fun getNavigationSettings(): NavigationSettings?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onResume() {
        super.onResume()
        // Null leaves the action bar as it was; an activity without an action bar is skipped too.
        getNavigationSettings()?.let { settings ->
            requireActivity().actionBar?.apply {
                title = getString(settings.title)
                setHomeAsUpIndicator(settings.iconRes)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }
}
