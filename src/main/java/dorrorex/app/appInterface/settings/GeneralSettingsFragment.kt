/*
 * Lets the user pick metric or imperial units. On view creation it preselects the radio button
 * that matches the unit system stored in the toolbar host's user service. Each later change is
 * written back to that service.
 */
package dorrorex.app.appInterface.settings

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import dorrorex.app.R
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.interfaces.setNavigationUp
import dorrorex.app.ui.extensions.getColorRes
import dorrorex.app.units.UnitSystem

class GeneralSettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_general_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(view.context.getColorRes(android.R.color.white))
        this.setNavigationUp(R.string.btn_general_settings)

        val metricRadio = view.findViewById<View>(R.id.radiogroup_unit_system) as RadioGroup
        val imperialSystemButton = view.findViewById<View>(R.id.radio_imperial_system) as RadioButton
        val metricButton = view.findViewById<View>(R.id.radio_metric_system) as RadioButton
        val userService = getToolbarHost().userService

        // Any unit system whose isMetric() is false checks the imperial button.
        if (userService.unitSystem.isMetric()) {
            metricButton.isChecked = true
        }
        else {
            imperialSystemButton.isChecked = true
        }

        // The listener is attached only after the initial button is checked, so preselecting does
        // not write the same value back. Any checked id other than the metric button, including -1
        // when the group is cleared, is saved as IMPERIAL.
        metricRadio.setOnCheckedChangeListener { _, i ->
             userService.setUnitSystem(
                if (i == R.id.radio_metric_system)
                    UnitSystem.METRIC
                else
                    UnitSystem.IMPERIAL)
         }
    }
}
