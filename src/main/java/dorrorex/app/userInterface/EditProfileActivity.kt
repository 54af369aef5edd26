/*
 * Hosts the profile-editing fragment and routes photo requests that arrive in new intents to it.
 * onCreate stores the fragment found in the layout, and onNewIntent later uses that reference to
 * choose a photo action from the intent's target. The toolbar home button and the system back
 * press both go through the back press handler first.
 */
package dorrorex.app.userInterface

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import dorrorex.app.interfaces.BackPressHandler

class EditProfileActivity : AppCompatActivity() {
    private var profileFragment: EditProfileFragment? = null

    val backPressHandler = BackPressHandler(this)

    override fun onBackPressed() {
        if (!backPressHandler.handleUpNavigation())
            super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (profileFragment != null && intent != null) {
            // A missing "usage_flag" extra gives null, which the null branch ignores.
            val target = intent.getSerializableExtra("usage_flag") as EditProfileFragment.PhotoTarget?

            when (target) {
                null -> {
                }
                EditProfileFragment.PhotoTarget.AVATAR -> {
                    profileFragment!!.loadFacebookPhoto()
                }
                else -> {
                    profileFragment!!.updateProfilePhoto()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        // The non-null assertion and the following cast throw if the layout has no
        // EditProfileFragment under this id.
        val f = supportFragmentManager.findFragmentById(R.id.fragment)!!

        profileFragment = f as EditProfileFragment
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
