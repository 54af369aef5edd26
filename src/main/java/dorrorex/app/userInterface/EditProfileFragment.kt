/*
 * Builds the profile form in code, fills it from userService.user and sends every save through one
 * pipeline: saveProfileCall returns an Observable of User, and run shows a progress dialog,
 * delivers on the main thread and passes the returned User to bindAvatar. Avatar taps go through
 * PickImageHelper, whose callback uploads the picked image and then saves the profile with the new
 * picture id. The helper must see this fragment's activity results, permission results and saved
 * state, which the lifecycle overrides forward. All calls live in one CompositeSubscription that
 * onDestroy clears.
 */
package dorrorex.app.userInterface

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import dorrorex.app.api.requests.UserRequests
import dorrorex.app.interfaces.PickImageHelper
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.showPasswordDialog
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.entities.User
import dorrorex.app.model.enums.PictureSize
import dorrorex.app.model.enums.PictureType
import dorrorex.app.model.ids.Id
import dorrorex.app.platform.observeOnMain
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * The form EditProfileActivity hosts: the signed-in user's avatar (tap to pick another), name,
 * bio, location, email, phone and a new password, sent to the server with the done button. A user
 * with a password confirms an email or password change with the current one.
 */
class EditProfileFragment : Fragment() {

    /**
     * What a picked or imported photo is for; the image picker hands it back as its usage flag, and
     * EditProfileActivity receives it as the "usage_flag" extra.
     */
    enum class PhotoTarget { AVATAR, AVATAR_LARGE }

    /**
     * onDestroy clears this, unsubscribing every call that run started so no result reaches a
     * destroyed fragment.
     */
    private val subscriptions = CompositeSubscription()
    private lateinit var pickImageHelper: PickImageHelper
    private lateinit var avatarView: ImageView
    private lateinit var nameField: EditText
    private lateinit var bioField: EditText
    private lateinit var locationField: EditText
    private lateinit var emailField: EditText
    private lateinit var phoneField: EditText
    private lateinit var newPasswordField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker hands back whatever target was launched, and it is cast back to PhotoTarget
        // here, so only PhotoTarget values may be passed to launch.
        pickImageHelper = PickImageHelper(this) { target, uri -> uploadPhoto(target as PhotoTarget, uri) }
        pickImageHelper.restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // May be null; setText(null) then leaves each field empty and bindAvatar loads nothing.
        val user = toolbarHost.userService.user
        avatarView = ImageView(context).apply {
            setOnClickListener { pickImageHelper.launch(PhotoTarget.AVATAR) }
        }
        nameField = EditText(context).apply { setHint(R.string.hint_name); setText(user?.name) }
        bioField = EditText(context).apply { setHint(R.string.hint_bio); setText(user?.bio) }
        locationField = EditText(context).apply { setHint(R.string.hint_location); setText(user?.location) }
        emailField = EditText(context).apply {
            setHint(R.string.hint_email); setText(user?.email)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        phoneField = EditText(context).apply { setHint(R.string.hint_profilePhoneNumber); setText(user?.mobilePhoneNumber); inputType = InputType.TYPE_CLASS_PHONE }
        newPasswordField = EditText(context).apply {
            setHint(R.string.hint_typeToChangePassword)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val doneButton = Button(context).apply {
            setText(R.string.btn_done)
            setOnClickListener { saveChanges() }
        }
        bindAvatar(user)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
            setPadding(padding, padding, padding, padding)
            // The avatar is a square six keylines on a side, e.g. a 16 px keyline gives 96 by 96
            // px.
            addView(avatarView, LinearLayout.LayoutParams(padding * 6, padding * 6))
            addView(nameField)
            addView(bioField)
            addView(locationField)
            addView(emailField)
            addView(phoneField)
            addView(newPasswordField)
            addView(doneButton)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result never reaches the helper.
        if (resultCode == Activity.RESULT_OK) pickImageHelper.onActivityResult(requestCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pickImageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pickImageHelper.saveState(outState)
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }

    /**
     * Makes the user's Facebook profile picture their avatar.
     */
    fun loadFacebookPhoto() {
        toolbarHost.userService.user ?: return
        run(toolbarHost.dataService.sports.flatMap { saveProfileCall(it.id) })
    }

    /**
     * Fetches the user again and shows their current avatar, after it was changed elsewhere.
     */
    fun updateProfilePhoto() {
        // Run like a save, so the fetched user goes through the same dialog, retry and bindAvatar.
        run(toolbarHost.dataService.fetchUser(true))
    }

    private fun uploadPhoto(target: PhotoTarget, uri: Uri) {
        // The target picks both the upload type and which saveProfileCall argument gets the new
        // id: AVATAR sends it as avatar, and AVATAR_LARGE sends avatar null and the id as
        // avatarLarge.
        val type = if (target == PhotoTarget.AVATAR) PictureType.USER_AVATAR else PictureType.USER_AVATAR_LARGE
        run(toolbarHost.mediaUploader.uploadImage(uri, type)
                .flatMap { if (target == PhotoTarget.AVATAR) saveProfileCall(it.id) else saveProfileCall(null, it.id) })
    }

    /**
     * Checks the email address, then saves; a changed email or a new password first asks for the
     * current password when the user has one.
     */
    private fun saveChanges() {
        val user = toolbarHost.userService.user ?: return
        val email = emailField.text.toString().trim()
        // A blank or malformed address fails the pattern, marks the field and stops before any
        // request is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = getString(R.string.msg_enterValidEmail)
            emailField.requestFocus()
            return
        }
        val messageRes = when {
            !user.hasPassword -> null
            !email.equals(user.email, ignoreCase = true) -> R.string.msg_enterPasswordForEmailChange
            newPasswordField.text.isNotEmpty() -> R.string.msg_enterPasswordForPasswordChange
            else -> null
        }
        // Without a prompt no current password is sent; the dialog's callback passes the typed one
        // as currentPassword.
        if (messageRes == null) run(saveProfileCall(null))
        else context!!.showPasswordDialog(messageRes) { run(saveProfileCall(null, null, it)) }
    }

    private fun saveProfileCall(avatar: Id?, avatarLarge: Id? = null, currentPassword: String? = null): Observable<User> {
        // With no signed-in user the result is empty, so run only shows and dismisses its dialog.
        val user = toolbarHost.userService.user ?: return Observable.empty()
        // Fields are read when this runs, e.g. only after an upload finishes. The new password
        // goes only if it is non-empty and either a current password came with it or the user has
        // none, so an avatar save for a user with a password drops a typed new password.
        return toolbarHost.apiClient.observe(UserRequests.updateProfile(user, avatar, bioField.text.toString(), avatarLarge, currentPassword,
                emailField.text.toString().trim(), locationField.text.toString(), phoneField.text.toString().trim(), nameField.text.toString(),
                newPasswordField.text.toString().ifEmpty { null }?.takeIf { currentPassword != null || !user.hasPassword }).build())
                .map { it.response }
    }

    /**
     * Runs the call under a progress dialog; on success the new avatar is shown, on failure the
     * user may retry.
     */
    private fun run(call: Observable<User>) {
        // Indeterminate and not cancelable, so the form is blocked until the call ends.
        val dialog = ProgressDialog.show(context, null, getString(R.string.msg_saving), true, false)
        // doAfterTerminate dismisses the dialog on success and error alike; a retry calls run
        // again with the same Observable, resubscribing it under a new dialog.
        subscriptions.add(call.observeOnMain()
                .doAfterTerminate { dialog.dismiss() }
                .subscribe({ bindAvatar(it) }, context!!.errorHandler(onRetry = { run(call) })::call))
    }

    private fun bindAvatar(user: User?) {
        // Returns and keeps the current image when the user, the avatar or the MASTER rendition
        // URL is missing.
        val url = user?.avatar?.getRenditionUrl(PictureSize.MASTER) ?: return
        Glide.with(this).load(url).into(avatarView)
    }
}
