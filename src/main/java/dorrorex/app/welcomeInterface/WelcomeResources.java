/*
 * Each field is a compile-time constant, so javac copies its value into every caller and a changed
 * id reaches callers only when they are recompiled.
 */
package dorrorex.app.welcomeInterface;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class WelcomeResources {

    public static final class Colors {
        public static final int clementine = 2131623969;
        public static final int facebook = 2131624020;
        public static final int snow = 2131624101;
    }
}
