/*
 * Context helpers for dialogs and colors: pickReadableColor chooses a dark or light resource color
 * by contrast, errorHandler wraps ErrorDialogHandler as an Action1 for error streams, and
 * showPasswordDialog prompts for a masked password. The password dialog must be shown before its
 * OK button can be looked up. Both OK and the keyboard Done action hand the trimmed text to
 * submit.
 */
@file:JvmName("DialogsKt")

package dorrorex.app.interfaces

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import eu.callevo.fleet.layout.ColorUtils
import dorrorex.app.o.extensions.ContextKt.getColorRes
import rx.functions.Action1

/**
 * Only the contrast against snow is computed; asphalt is returned when that ratio is under 1.5, so
 * colors close in luminance to snow get the dark color.
 */
fun Context.pickReadableColor(color: Int): Int {
    val dark: Int = getColorRes(this, AppResources.Colors.asphalt)
    val light: Int = getColorRes(this, AppResources.Colors.snow)
    val colorLum = ColorUtils.luminance(color)
    val lightLum = ColorUtils.luminance(light)
    // contrast ratio between the given color and the light color
    val contrast = if (lightLum > colorLum) {
        (lightLum + 0.05f) / (colorLum + 0.05f)
    } else {
        (colorLum + 0.05f) / (lightLum + 0.05f)
    }
    // For luminances 0.2 and 0.9 the ratio is 0.95 / 0.25 = 3.8, giving snow; equal luminances
    // give 1.0, giving asphalt.
    return if (contrast < 1.5f) dark else light
}

/**
 * A generic handler for error Observables.
 */
@JvmOverloads
fun Context.errorHandler(title: String? = null, message: String? = null, onCancel: (() -> Unit)? = null, onRetry: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null): Action1<Any?> =
        ErrorDialogHandler<Any>(this, onRetry, onDismiss, onCancel, message, title)

fun Context.showPasswordDialog(@StringRes messageRes: Int, submit: (String) -> Unit) {
    val editText = AppCompatEditText(this)
    // The password variation together with the transformation method masks typed characters; Done
    // is the keyboard action handled further down.
    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    editText.imeOptions = EditorInfo.IME_ACTION_DONE
    // Set after inputType, since a password input type can switch the field to a monospace face.
    editText.typeface = Typeface.DEFAULT
    editText.transformationMethod = PasswordTransformationMethod()
    editText.setTextColor(getColorRes(editText.context, AppResources.Colors.text))
    // The size arrives as raw pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second time.
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.resources.getDimensionPixelSize(AppResources.Colors2.material_text_body1).toFloat())
    editText.setHint(AppResources.StringResources.hint_password)
    editText.setHintTextColor(getColorRes(editText.context, AppResources.Colors.textHint))

    val padding = resources.getDimensionPixelSize(AppResources.Colors2.material_keyline_2)
    // setView places the field with equal left, top and right padding and none at the bottom.
    val dialog = AlertDialog.Builder(this).setMessage(messageRes)
            .setView(editText, padding, padding, padding, 0)
            .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    // The OK path dismisses before calling submit; OK is enabled only for
                    // non-blank text, so the trimmed value is not empty.
                    submit(editText.getText().toString().trim())
                }
            })
            .setNegativeButton(android.R.string.cancel, DismissCancelListener)
            .create()
    dialog.show()

    // The button is looked up after show, because the dialog's buttons exist only once it has been
    // created; if it is still null, neither the enabling rule nor the Done handler is installed.
    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    if (positiveButton != null) {
        // OK stays disabled until something other than blanks is typed
        positiveButton.setEnabled(false)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // "a " enables OK; "   " or empty text keeps it disabled.
                positiveButton.setEnabled(s != null && !s.isBlank())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Done is always consumed, so blank text leaves the dialog open; other actions return
            // false and keep their default handling.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) = when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (v.getText() != null && !v.getText().isBlank()) {
                        submit(v.getText().toString().trim())
                        // Here submit runs before dismiss, the reverse of the OK button's order.
                        dialog.dismiss()
                    }
                    true
                }
                else -> false
            }
        })
    }
}
