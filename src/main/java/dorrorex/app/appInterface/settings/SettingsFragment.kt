/*
 * Builds the settings screen by wiring each row to a navigator or service taken from the toolbar
 * host. It chooses the expert row's label and action from the current user, fills in the app name
 * and version, and removes development rows. General settings and the legal pages open in
 * GenericFragmentActivity, with the fragment class passed under the "fragment_class" extra. A
 * preference store is fetched in onViewCreated, cleared in onStart and removed in onStop, so this
 * relies on the view being created before the fragment starts.
 */
package dorrorex.app.appInterface.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.ImageView
import android.widget.TextView
import eu.callevo.fleet.android.intent.LinksKt.openUrl
import eu.callevo.fleet.android.intent.LinksKt.openUrlInApp
import eu.callevo.fleet.android.intent.LinksKt.openUrl as openWebPage
import dorrorex.app.R
import dorrorex.app.appInterface.legal.AcknowledgementsFragment
import dorrorex.app.appInterface.legal.PrivacyPolicyFragment
import dorrorex.app.appInterface.legal.TermsOfServiceFragment
import dorrorex.app.interfaces.GenericFragmentActivity
import dorrorex.app.interfaces.ViewExtensionsKt.findViews
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.interfaces.ViewExtensionsKt.setPressAlpha
import dorrorex.app.interfaces.setNavigationUp
import dorrorex.app.ui.extensions.removeFromParent
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.platform.Screens

class SettingsFragment : Fragment() {
    /**
     * Assigned only in onViewCreated and read in onStart and onStop, so it must not be used before
     * the view exists.
     */
    private lateinit var screenTracker: PreferenceStore

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This is set on attach and applies to the host activity's window, not just this
        // fragment's view.
        requireActivity().window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onStart() {
        super.onStart()
        screenTracker.clear()
    }

    override fun onStop() {
        super.onStop()
        screenTracker.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val app = getToolbarHost()
        // The preference key is the string form of the settings screen instance.
        screenTracker = app.accountService.getPreferences(Screens.SettingsScreen.instance.toString())
        setNavigationUp(R.string.ttl_settings)
        val expertModeId = app.userService.user?.expert?.id

        val secondButtonLabel = view.findViewById<View>(R.id.tv_experiences_preferences) as TextView
        val secondButton = view.findViewById<View>(R.id.btn_experiences_preferences)!!

        // A non-null expert id selects the expert entry; otherwise the entry depends on the
        // user's blocked users list, and is hidden when that list is null or empty.
        if(expertModeId != null) {
            secondButtonLabel.setText(R.string.ttl_expertSettings)
            (view.findViewById<View>(R.id.iv_experiences_preferences) as ImageView)
                .setImageResource(R.drawable.ic_crown_white_24)

            secondButton.setOnClickListener {
                app.expertNavigator.openPricingSettings(expertModeId, requireContext())
            }
        }
        else {
            val user = getToolbarHost().userService.user
            // The row becomes a become-an-expert entry only when the user exists and
            // allowedExpertSports is non-null and non-empty. A null user or null list makes the
            // comparison with true fail, which hides the row and its title.
            if (user?.allowedExpertSports?.isNotEmpty() == true) {
                secondButtonLabel.setText(R.string.ttl_becomeAnExpert)
                secondButton.setOnClickListener {
                    app.expertNavigator.openExpertSettings(requireContext())
                }
            }
            else {
                view.findViewById<View>(R.id.tv_experiences_preferences_title)!!.visibility =
                    View.GONE
                secondButton.visibility = View.GONE
            }
        }

        view.findViewById<View>(R.id.btn_redeem_coupon)!!.setOnClickListener {
            app.expertNavigator.openCouponScreen(requireContext())
        }

        view.findViewById<View>(R.id.btn_logout)!!.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.msg_logout)
                .setNegativeButton(
                    R.string.btn_oopsMistake,
                    { dialog, _ -> dialog.dismiss() }
                )
                .setPositiveButton(
                    R.string.btn_logout,
                    { dialog, _ -> dialog.dismiss()
                        // The dialog is dismissed first, then showSettings is called with the
                        // activity, and only after that is the activity finished, so the call
                        // still gets a running activity.
                        val linkNavigator =getToolbarHost().linkNavigator
                        linkNavigator.showSettings(requireActivity())
                        requireActivity().finish()
                    }
                ).show()
        }

        view.findViewById<View>(R.id.btn_rateThisApp)!!.setOnClickListener {
            app.linkNavigator.showAbout(requireContext())
        }

        view.findViewById<View>(R.id.btn_general_settings)!!.setOnClickListener {
            // The Class object goes in as a Serializable extra under "fragment_class", the same
            // key the legal rows use below.
            startActivity(Intent(activity, GenericFragmentActivity::class.java)
                .putExtra("fragment_class", GeneralSettingsFragment::class.java))
        }

        val appConfig = app.appConfiguration
        (view.findViewById<View>(R.id.txt_aboutDorroRex) as TextView)
            .text = getString(R.string.tpl_version, appConfig.appName + " " + appConfig.appVersion)

        findViews(view, R.id.btn_facebook, R.id.btn_twitter, R.id.btn_instangram, R.id.btn_blog).forEach {
            // Each social button gets a press alpha of 0.5, and its click passes its own view to
            // handleSocialClick.
            setPressAlpha(it, 0.5f)
            it.setOnClickListener { handleSocialClick(it) }
        }

        findViews(view, R.id.btn_termOfService, R.id.btn_privacyPolicy, R.id.btn_ackknowledgements).forEach {
            it.setOnClickListener {
                // Any id other than terms or privacy falls to the else branch, which in this list
                // can only be the acknowledgements row.
                val targetFragment = when (it.id) {
                    R.id.btn_termOfService -> TermsOfServiceFragment::class.java
                    R.id.btn_privacyPolicy -> PrivacyPolicyFragment::class.java
                    else -> AcknowledgementsFragment::class.java
                }

                startActivity(Intent(requireContext(), GenericFragmentActivity::class.java)
                        .putExtra("fragment_class", targetFragment))
            }
        }

        view.findViewById<View>(R.id.btn_notifications)!!.setOnClickListener {
            app.navigator.bind(requireContext()) }

        view.findViewById<View>(R.id.btn_giveFeedback)!!.setOnClickListener {
            app.linkNavigator.showFeedback(requireContext())
        }

        // development-only entries are taken out of the settings screen
        val debugTestButton = view.findViewById<View>(R.id.btn_widgetTesting)
        // The safe cast and safe calls let a layout without these views pass without error. Each
        // view that is found is detached from its parent.
        val debugTestDescription = view.findViewById<View>(R.id.txt_development) as? TextView
        val debugTestTitle = view.findViewById<View>(R.id.ttl_development)

        debugTestTitle?.removeFromParent()
        debugTestDescription?.removeFromParent()
        debugTestButton?.removeFromParent()
    }

    /**
     * Each branch either opens something and returns at once, or assigns both url and
     * appPackageName, so the final call always has both values. An unrecognised id returns without
     * doing anything.
     */
    private fun handleSocialClick(view : View) {
        val url: String
        val appPackageName: String?

        when {
            view.id == R.id.btn_facebook -> {
                // Tries a page URI with the fb scheme first. If no activity resolves it,
                // startActivity throws ActivityNotFoundException and the mobile web page is opened
                // instead.
                try {
                    requireContext().startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("fb://page/" + "100000000000000")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    openUrl(requireContext(), "https://m.facebook.com/sampleapp")
                }
                return
            }
            view.id == R.id.btn_twitter -> {
                url = "https://twitter.com/sampleapp"
                appPackageName = "com.twitter.android"
            }
            view.id == R.id.btn_instangram -> {
                url = "http://instagram.com/_u/sampleapp"
                appPackageName = "com.instagram.android"
            }
            view.id == R.id.btn_blog -> {
                // openWebPage is an import alias for openUrl, here called through its overload
                // with a third false argument.
                openWebPage(requireContext(), "https://blog.sampleapp.example", false)
                return
            }
            else -> return
        }

        // Only the Twitter and Instagram buttons reach this call, carrying the web URL and package
        // name set in their branch.
        openUrlInApp(requireContext(), url, appPackageName)
    }
}
