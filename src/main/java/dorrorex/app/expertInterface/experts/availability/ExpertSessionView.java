/*
 * Lets an expert set up a bookable session in steps, or edit it on one screen. The view is a
 * ScrollView holding one vertical ContentView that builds four sections in code: duration buttons,
 * a price field beside the currency symbol, equipment yes/no buttons and a confirmation text box.
 * Taps and text changes go out through four PublishSubjects, while the current choices are read
 * back through ContentView's getters. showState reveals sections up to the given step by ordinal
 * and scrolls to that step's section after layout. The view starts invisible and stays so until
 * setHidden(false).
 */
package dorrorex.app.expertInterface.experts.availability;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.callevo.fleet.units.Duration;
import eu.callevo.fleet.units.DurationUnit;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.R;

import java.util.Currency;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The session setup wizard and the session settings screen: duration (one to three hours), price,
 * equipment and confirmation text, shown step by step or, for the settings step, all at once.
 */
public final class ExpertSessionView extends ScrollView {

    /**
     * The steps in wizard order; settings shows every section for editing.
     */
    public enum ExpertSessionStep {
        /**
         * showState compares ordinals, so this order decides which sections appear; settings is
         * last and therefore shows all of them.
         */
        duration, price, equipment, confirmationDetails, settings
    }

    /**
     * The index is hours minus one; the duration buttons and setPriceHours both pick their title
     * here.
     */
    private static final int[] DURATION_TITLES = {R.string.btn_expertSession1Hour,
            R.string.btn_expertSession2hours, R.string.btn_expertSession3hours};

    private final ContentView contentView;
    /**
     * These are plain PublishSubjects fed from click and text listeners, so a subscriber sees only
     * events that happen after it subscribes.
     */
    private final PublishSubject<Integer> durationTapped = PublishSubject.create();
    private final PublishSubject<Object> priceNextTapped = PublishSubject.create();
    private final PublishSubject<Boolean> equipmentTapped = PublishSubject.create();
    private final PublishSubject<Boolean> priceEmpty = PublishSubject.create();
    private ExpertSessionStep step = ExpertSessionStep.duration;

    public ExpertSessionView(Context context) {
        super(context);
        this.contentView = new ContentView(context);
        addView(contentView);
        // Lets ContentView stretch to the viewport height when it is shorter than the viewport.
        setFillViewport(true);
        // Stays hidden until the caller has set the values and the first step.
        setVisibility(View.INVISIBLE);
    }

    public ExpertSessionView(Context context, byte marker) {
        this(context);
    }

    public final ContentView getContentView() {
        return contentView;
    }

    /** Emits the tapped duration in hours. */
    public final Observable<Integer> getDurationTapped() {
        return durationTapped;
    }

    public final Observable<Object> getPriceNextTapped() {
        return priceNextTapped;
    }

    /** Emits whether equipment is required, on each tap of an equipment answer. */
    public final Observable<Boolean> getEquipmentTapped() {
        return equipmentTapped;
    }

    public final Observable<Boolean> getPriceEmpty() {
        return priceEmpty;
    }

    /**
     * Treats both INVISIBLE and GONE as hidden.
     */
    public final boolean getHidden() {
        return getVisibility() != View.VISIBLE;
    }

    public final void setHidden(boolean hidden) {
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /** Shows every section up to the given step; the settings step shows all of them. */
    public final void showState(ExpertSessionStep step, final boolean animated) {
        this.step = step;
        // Example: equipment has ordinal 2, so duration, price and equipment show and confirmation
        // is gone; the duration step shows only its own section.
        int index = step.ordinal();
        contentView.durationSection.setVisibility(View.VISIBLE);
        contentView.priceSection.setVisibility(index >= ExpertSessionStep.price.ordinal() ? View.VISIBLE : View.GONE);
        contentView.equipmentSection.setVisibility(index >= ExpertSessionStep.equipment.ordinal() ? View.VISIBLE : View.GONE);
        contentView.confirmationSection.setVisibility(index >= ExpertSessionStep.confirmationDetails.ordinal() ? View.VISIBLE : View.GONE);
        // The settings and duration steps both scroll to the duration section at the top.
        final View target = step == ExpertSessionStep.price ? contentView.priceSection
                : step == ExpertSessionStep.equipment ? contentView.equipmentSection
                : step == ExpertSessionStep.confirmationDetails ? contentView.confirmationSection
                : contentView.durationSection;
        if (step == ExpertSessionStep.price) {
            contentView.priceEditText.requestFocus();
        }
        // Posting defers the scroll until the visibility changes have been laid out; read at once,
        // getTop() would still reflect the previous layout.
        post(new Runnable() {
            @Override
            public void run() {
                if (animated) {
                    smoothScrollTo(0, target.getTop());
                } else {
                    scrollTo(0, target.getTop());
                }
            }
        });
    }

    public final void navigateTo(ExpertSessionStep step) {
        showState(step, true);
    }

    /**
     * Static form of the same call, taking the view as an argument.
     */
    public static final void navigateTo(ExpertSessionView view, ExpertSessionStep step) {
        view.navigateTo(step);
    }

    public final void clearEditFocus() {
        // Searches only this view and its children, so focus elsewhere on screen is left alone.
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** Sets the hours the price is asked for. */
    public final void setPriceHours(int hours) {
        // Hours are clamped to 1..3 before indexing, so the array index stays in range. For
        // example, 5 picks the three-hour title and 0 the one-hour title.
        contentView.priceSubtitle.setText(getContext().getString(R.string.tpl_expertSessionPriceSubtitle,
                getContext().getString(DURATION_TITLES[Math.max(1, Math.min(hours, 3)) - 1])));
    }

    /** Selects the duration, in hours, in the duration section. */
    public final void showDurationPicker(int hours) {
        // Marks the matching button and updates the price subtitle from the same hours value.
        contentView.selectHours(hours);
        setPriceHours(hours);
    }

    /**
     * The sections of the view with the values they hold.
     */
    public final class ContentView extends LinearLayout {
        final LinearLayout durationSection;
        final LinearLayout priceSection;
        final LinearLayout equipmentSection;
        final LinearLayout confirmationSection;
        final TextView priceSubtitle;
        final TextView currencyView;
        final EditText priceEditText;
        final EditText confirmationEditText;
        /**
         * Button i stands for i + 1 hours.
         */
        private final Button[] durationButtons = new Button[3];
        private final Button equipmentButton;
        private final Button noEquipmentButton;
        /**
         * Until a button is tapped or setValues runs, getDuration gives 60 minutes and
         * isEquipmentRequired gives false, with no equipment button marked selected.
         */
        private int hours = 1;
        private boolean equipmentRequired;

        ContentView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int padding = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_1);
            setPadding(padding, padding, padding, padding);

            durationSection = section(R.string.ttl_expertSessionDuration, R.string.ttl_expertSessionDurationSubtitle);
            for (int i = 0; i < durationButtons.length; i++) {
                // A final copy for the listener, since the loop index itself cannot be captured.
                final int buttonHours = i + 1;
                Button button = new Button(context);
                button.setText(DURATION_TITLES[i]);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored before emitting, so a subscriber reading
                        // getDuration already sees the tapped hours.
                        selectHours(buttonHours);
                        durationTapped.onNext(buttonHours);
                    }
                });
                durationButtons[i] = button;
                durationSection.addView(button);
            }

            priceSection = section(R.string.ttl_expertSessionPrice, 0);
            priceSubtitle = new TextView(context);
            priceSection.addView(priceSubtitle);
            LinearLayout priceRow = new LinearLayout(context);
            currencyView = new TextView(context);
            priceRow.addView(currencyView);
            priceEditText = new EditText(context);
            priceEditText.setHint(R.string.hint_expertSessionPrice);
            // Number class without the decimal flag, so the keyboard offers whole numbers only.
            priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            priceEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            priceEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every change, including setText from setValues, with true only
                    // when the field is empty.
                    priceEmpty.onNext(s.length() == 0);
                }
            });
            priceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                    // With an empty field this returns false and leaves the action to default
                    // handling; only a non-empty price emits and consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_NEXT && v.length() > 0) {
                        priceNextTapped.onNext(null);
                        return true;
                    }
                    return false;
                }
            });
            // Zero width with weight 1 gives the field whatever width the currency label leaves.
            priceRow.addView(priceEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            priceSection.addView(priceRow);

            equipmentSection = section(R.string.ttl_expertSessionEquipment, R.string.ttl_expertSessionEquipmentSubtitle);
            equipmentButton = new Button(context);
            equipmentButton.setText(R.string.btn_expertSessionEquipment);
            noEquipmentButton = new Button(context);
            noEquipmentButton.setText(R.string.btn_expertSessionNoEquipment);
            OnClickListener equipmentListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view decides the answer. Storing it first means subscribers
                    // reading isEquipmentRequired see the new value.
                    selectEquipment(v == equipmentButton);
                    equipmentTapped.onNext(equipmentRequired);
                }
            };
            equipmentButton.setOnClickListener(equipmentListener);
            noEquipmentButton.setOnClickListener(equipmentListener);
            equipmentSection.addView(equipmentButton);
            equipmentSection.addView(noEquipmentButton);

            confirmationSection = section(R.string.ttl_expertSessionBookingConfirmation, R.string.ttl_expertSessionBookingConfirmationSubtitle);
            confirmationEditText = new EditText(context);
            confirmationEditText.setHint(R.string.hint_expertSessionBookingConfirmationText);
            confirmationEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            confirmationSection.addView(confirmationEditText);
            TextView helper = new TextView(context);
            helper.setText(R.string.hint_expertSessionBookingConfirmationHelperText);
            confirmationSection.addView(helper);
        }

        /**
         * Each section is appended to ContentView as it is created, so the constructor's call
         * order is the on-screen order. A subtitle of 0 adds no subtitle line, as for price.
         */
        private LinearLayout section(int title, int subtitle) {
            LinearLayout section = new LinearLayout(getContext());
            section.setOrientation(VERTICAL);
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            section.addView(titleView);
            if (subtitle != 0) {
                TextView subtitleView = new TextView(getContext());
                subtitleView.setText(subtitle);
                section.addView(subtitleView);
            }
            addView(section);
            return section;
        }

        final void selectHours(int hours) {
            this.hours = hours;
            for (int i = 0; i < durationButtons.length; i++) {
                // Hours outside 1..3 select no button but are still stored and used by
                // getDuration; for example, 4 gives 240 minutes.
                durationButtons[i].setSelected(i + 1 == hours);
            }
        }

        final void selectEquipment(boolean required) {
            this.equipmentRequired = required;
            equipmentButton.setSelected(required);
            noEquipmentButton.setSelected(!required);
        }

        /** Fills the sections; a null value leaves its section at the default. */
        public final void setValues(Duration duration, Currency currency, String price, Boolean equipmentRequired, String confirmationText) {
            if (duration != null) {
                // Minutes are divided by 60 and rounded half up, so 90 minutes gives 2 hours and
                // 150 gives 3. showDurationPicker then updates both the buttons and the price
                // subtitle.
                showDurationPicker((int) Math.round(duration.valueIn(DurationUnit.MINUTES) / 60.0));
            }
            if (currency != null) {
                // getSymbol uses the default locale, so the same currency can show different
                // symbols on different devices.
                currencyView.setText(currency.getSymbol());
            }
            // Price and confirmation text are written even when null, since TextView treats null
            // as empty text; this setText also triggers a priceEmpty emission.
            priceEditText.setText(price);
            if (equipmentRequired != null) {
                selectEquipment(equipmentRequired);
            }
            confirmationEditText.setText(confirmationText);
        }

        public final Duration getDuration() {
            // Rebuilt from the stored hours on each call; for example, 2 hours gives 120 minutes.
            return Duration.Factory.ofMinutes(hours * 60.0);
        }

        public final String getPrice() {
            // Raw field text, possibly empty; nothing here parses or validates it.
            return priceEditText.getText().toString();
        }

        public final boolean isEquipmentRequired() {
            return equipmentRequired;
        }

        public final String getConfirmationText() {
            return confirmationEditText.getText().toString();
        }
    }
}
