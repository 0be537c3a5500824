/*
 * Third sign-up step: it takes the account details gathered earlier as fragment arguments, lists
 * organizations for the user to pick one, then submits the sign-up and logs in. getInstance packs
 * the strings into a Bundle and onCreate unpacks them into the lateinit fields. onStart fills the
 * adapter with organizations, and checking one enables the sign-up button bound to that
 * organization. updateUser calls User.signup, and a "Success" reply leads to login, which opens
 * MainActivity. Each Rx subscription reports progress through the hosting activity cast to
 * ProgressInterface and is added to disposable.
 */
package com.selsalix.motionvibe.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsalix.motionvibe.App
import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.MainActivity
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.api.model.IdValueResponse
import com.selsalix.motionvibe.api.model.Organization
import com.selsalix.motionvibe.api.model.User
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.ui.adapter.CheckableClubDisplayableItem
import com.selsalix.motionvibe.ui.adapter.diffUtil.DelegateAdapter
import com.selsalix.motionvibe.utils.attachProgressInterface
import io.reactivex.rxkotlin.addTo

class SignUp3Fragment : BaseFragment() {
    companion object {
        private const val KEY_USER_ID = "user"
        private const val KEY_EMAIL = "email"
        private const val KEY_LAST_NAME = "lastName"
        private const val KEY_FIRST_NAME = "firstName"
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_BARCODE = "barcode"
        /**
         * The keys written here must match the ones onCreate reads, and every value must be
         * non-null because onCreate unwraps each one with !!.
         */
        fun getInstance(
                userId: String,
                email: String,
                lastName: String,
                firstName: String,
                newUsername: String,
                newPassword: String,
                newBarcode: String
        ): SignUp3Fragment {
            val fragment = SignUp3Fragment()
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            args.putString(KEY_EMAIL, email)
            args.putString(KEY_FIRST_NAME, firstName)
            args.putString(KEY_LAST_NAME, lastName)
            args.putString(KEY_USERNAME, newUsername)
            args.putString(KEY_PASSWORD, newPassword)
            args.putString(KEY_BARCODE, newBarcode)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var userId: String
    private lateinit var email: String
    private lateinit var firstName: String
    private lateinit var lastName: String
    private lateinit var newUsername: String
    private lateinit var newPassword: String
    private lateinit var newBarcode: String

    override fun getLayoutId(): Int = R.layout.fragment_sign_up_3

    private val loginService: LoginService by lazy {
        (requireActivity().application as App).loginService
    }

    override fun getNavigationSettings() = null

    private val adapter = DelegateAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments or if any key is missing, so
        // instances must come from getInstance.
        userId = arguments!!.getString(KEY_USER_ID)!!
        email = arguments!!.getString(KEY_EMAIL)!!
        firstName = arguments!!.getString(KEY_FIRST_NAME)!!
        lastName = arguments!!.getString(KEY_LAST_NAME)!!
        newUsername = arguments!!.getString(KEY_USERNAME)!!
        newPassword = arguments!!.getString(KEY_PASSWORD)!!
        newBarcode = arguments!!.getString(KEY_BARCODE)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button stays disabled until onOrganizationChecked runs, because that is also where
        // its click listener gets bound.
        requireView().findViewById<Button>(R.id.signUpButton).isEnabled = false

        // Change animations are turned off below so that notifyItemChanged on an unchecked row
        // redraws it in place without a cross-fade.
        requireView().findViewById<RecyclerView>(R.id.signUpRecycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.signUpRecycler).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.signUpRecycler).itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
    }

    override fun onStart() {
        super.onStart()
        // The adapter is a field and outlives the view, so organizations are fetched only while it
        // is empty; after a failed fetch the list stays empty and the next onStart tries again.
        if (adapter.isEmpty()) {
            appService.getOrganizations()
                    .attachProgressInterface(activity as ProgressInterface)
                    .subscribe(
                            { organizations -> adapter.updateItems(organizations.map { CheckableClubDisplayableItem(it, false, ::onOrganizationChecked) }) },
                            { FirebaseCrashlytics.getInstance().recordException(it) }
                    )
                    .addTo(disposable)
        }
    }

    /**
     * Keeps a single selection. It rebinds the button to the newest organization, replacing the
     * earlier listener, and clears every other checked row. Example: rows A, B, C with B checked,
     * and the user checks C. B is cleared and row 1 is notified. A was unchecked, so it is left
     * alone. C equals the organization, so it is skipped.
     */
    fun onOrganizationChecked(organization: Organization) {
        requireView().findViewById<Button>(R.id.signUpButton).isEnabled = true
        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener { updateUser(organization) }
        adapter.map { it as CheckableClubDisplayableItem }.forEachIndexed { elementIndex, element ->
            if (element.organization != organization) {
                // The old state is read before clearing so that only rows that actually changed
                // are redrawn.
                val updateView = element.isItemChecked
                element.isItemChecked = false
                if (updateView) adapter.notifyItemChanged(elementIndex)
            }
        }
    }

    private fun updateUser(organization: Organization) {
        // userId.toInt() throws NumberFormatException unless the passed user id is a numeric
        // string.
        User.signup(loginService, email, firstName, userId.toInt(), organization.organizationID, newPassword, newUsername, lastName, newBarcode)
                .attachProgressInterface(activity as ProgressInterface)
                .subscribe(
                        { message ->
                            // The server reports a successful sign-up through the response text
                            when {
                                // The match is a case-sensitive substring test. Any other reply
                                // text is shown to the user as is.
                                message.value.contains("Success") -> login()
                                else -> showMessage(message)
                            }
                        }, {
                            // Transport or parse failures are sent to Crashlytics, and the user
                            // sees a generic sign-up error.
                            FirebaseCrashlytics.getInstance().recordException(it)
                            Toast.makeText(context, R.string.signup_error, Toast.LENGTH_SHORT).show()
                        }
                )
                .addTo(disposable)
    }

    private fun login() {
        User.login(loginService, requireContext(), newUsername, newPassword)
                .attachProgressInterface(activity as ProgressInterface)
                .subscribe(
                        {
                            // A successful login call alone is not enough. The stored user is read
                            // back, and a missing user or a null appUserId is treated as a failed
                            // login.
                            val user = User.get(requireContext())
                            when {
                                user?.appUserId == null -> Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show()
                                else -> {
                                    // Only starts MainActivity. This fragment's activity is not
                                    // finished here.
                                    startActivity(Intent(context, MainActivity::class.java))
                                }
                            }
                        }, {
                            FirebaseCrashlytics.getInstance().recordException(it)
                            Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show()
                        }
                )
                .addTo(disposable)
    }

    /**
     * Shows the server's reply text verbatim as a short toast.
     */
    private fun showMessage(message: IdValueResponse) {
        Toast.makeText(context, message.value, Toast.LENGTH_SHORT).show()
    }
}
