/*
 * Each array is indexed by a TintStyle ordinal and holds 1 for tintedBackground and 2 for
 * tintedButton. Because each array is sized by values().length, any other constant maps to 0. All
 * four arrays are filled in the static initialiser on first use and have identical contents, one
 * array per style switch.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.widget.PromptWidget;

// ordinal lookup tables for the TintStyle switches
public final class SwitchMaps
{
    public static final int[] buttonStyleMapping = new int[PromptWidget.TintStyle.values().length];
    public static final int[] backgroundColorMapping;
    public static final int[] bodyTextColorMapping;
    public static final int[] titleTextColorMapping;
    
    static {
        buttonStyleMapping[PromptWidget.TintStyle.tintedBackground.ordinal()] = 1;
        buttonStyleMapping[PromptWidget.TintStyle.tintedButton.ordinal()] = 2;
        backgroundColorMapping = new int[PromptWidget.TintStyle.values().length];
        backgroundColorMapping[PromptWidget.TintStyle.tintedBackground.ordinal()] = 1;
        backgroundColorMapping[PromptWidget.TintStyle.tintedButton.ordinal()] = 2;
        bodyTextColorMapping = new int[PromptWidget.TintStyle.values().length];
        bodyTextColorMapping[PromptWidget.TintStyle.tintedBackground.ordinal()] = 1;
        bodyTextColorMapping[PromptWidget.TintStyle.tintedButton.ordinal()] = 2;
        titleTextColorMapping = new int[PromptWidget.TintStyle.values().length];
        titleTextColorMapping[PromptWidget.TintStyle.tintedBackground.ordinal()] = 1;
        titleTextColorMapping[PromptWidget.TintStyle.tintedButton.ordinal()] = 2;
    }
}
