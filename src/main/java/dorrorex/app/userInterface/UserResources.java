/*
 * Only constants live here; as static final int fields with literal values they are compile-time
 * constants, which javac copies into each class that reads them, so callers keep an old value
 * until they are recompiled after an id changes.
 */
package dorrorex.app.userInterface;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class UserResources {

    public static final class DimenResources {
        public static final int post_keyline_1 = 2131362003;
    }

    public static final class Drawables {
        public static final int tab_me = 2130837581;
        public static final int tab_me_selected = 2130837582;
        public static final int tab_me_with_indicator = 2130837583;
    }

    public static final class StringResources {
        public static final int tpl_ttl_followeesOf = 2131297005;
        public static final int tpl_ttl_followersOf = 2131297006;
        public static final int ttl_followees = 2131297064;
        public static final int ttl_followers = 2131297065;
        public static final int ttl_photos = 2131297102;
        public static final int ttl_posts = 2131297105;
    }
}
