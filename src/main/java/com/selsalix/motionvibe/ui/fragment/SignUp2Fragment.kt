/*
 * Second sign-up step: takes the user id, email, names and barcode passed in as arguments, asks
 * for a username and a password twice, and hands all of it to SignUp3Fragment. getInstance packs
 * the five strings into a Bundle under the companion keys, and onCreate unpacks them. The sign-up
 * button's listener checks the passwords before opening the next step through showDialogFragment.
 */
package com.selsalix.motionvibe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.utils.showDialogFragment
import com.selsalix.motionvibe.views.FloatingLabelEditText

class SignUp2Fragment : BaseFragment() {

    companion object {
        /**
         * getInstance and onCreate share these keys; each must match on both sides, or onCreate
         * fails on the missing value.
         */
        private val KEY_USER_ID = "user"
        private val KEY_EMAIL = "email"
        private val KEY_FIRST_NAME = "firstName"
        private val KEY_LAST_NAME = "lastName"
        private val KEY_BARCODE = "barcode"

        fun getInstance(userId: String, email: String, lastName: String, firstName: String, barcode: String): SignUp2Fragment {
            val fragment = SignUp2Fragment()
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            bundle.putString(KEY_EMAIL, email)
            bundle.putString(KEY_FIRST_NAME, firstName)
            bundle.putString(KEY_BARCODE, barcode)
            bundle.putString(KEY_LAST_NAME, lastName)
            fragment.arguments = bundle
            return fragment
        }
    }


    private lateinit var userId: String
    private lateinit var email: String
    private lateinit var firstName: String
    private lateinit var lastName: String
    private lateinit var barcode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each !! throws if the fragment was built without getInstance or a key is absent, so
        // every argument is required.
        userId = arguments!!.getString(KEY_USER_ID)!!
        email = arguments!!.getString(KEY_EMAIL)!!
        firstName = arguments!!.getString(KEY_FIRST_NAME)!!
        lastName = arguments!!.getString(KEY_LAST_NAME)!!
        barcode = arguments!!.getString(KEY_BARCODE)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener {
            val pass = requireView().findViewById<FloatingLabelEditText>(R.id.signupPassword).text
            val passRepeat = requireView().findViewById<FloatingLabelEditText>(R.id.signupPasswordRepeat).text
            // An empty password or a repeat that differs, e.g. "abc" against "abd", puts the
            // mismatch error on the first field only and stays on this screen. Otherwise the
            // username and first password go on with the stored fields, names in the same
            // lastName, firstName order getInstance takes.
            when {
                (pass.isEmpty() || pass != passRepeat) -> {
                    requireView().findViewById<FloatingLabelEditText>(R.id.signupPassword).error = getString(R.string.signup_passwordsDontMatch)
                }
                else -> showDialogFragment(SignUp3Fragment.getInstance(userId,
                        email,
                        lastName,
                        firstName,
                        requireView().findViewById<FloatingLabelEditText>(R.id.signupUsername).text,
                        requireView().findViewById<FloatingLabelEditText>(R.id.signupPassword).text,
                        barcode))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sign_up_2
    }

    /**
     * Returns null, so this screen supplies no navigation settings.
     */
    override fun getNavigationSettings(): Nothing? {
        return null
    }
}
