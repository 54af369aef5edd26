package dorrorex.app.welcomeInterface;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class AppResources {

    public static final class ColorIds {
        public static final int facebook = 2131624020;
        public static final int snow = 2131624101;
    }

    public static final class DimenIds {
        public static final int grid_increment = 2131361956;
        public static final int material_keyline_2 = 2131361972;
        public static final int material_keyline_3 = 2131361973;
    }

    public static final class DrawableIds {
        public static final int ic_facebook = 2130837531;
    }

    public static final class Ids {
        public static final int buttonSubmit = 2131755020;
        public static final int inputEmail = 2131755029;
    }

    public static final class StringIds {
        public static final int btn_sendInstructions = 2131296575;
        public static final int hint_email = 2131296689;
        public static final int txt_or = 2131297277;
        public static final int txt_passwordForgotText = 2131297279;
    }

    public static final class StyleIds {
        public static final int AppTheme_Welcome_EditText = 2131427329;
    }
}
