/*
 * String constants for page route paths, grouped by module in nested final classes, each with a
 * single INSTANCE and a private constructor. Each public page path begins with its group's module
 * path text followed by a page segment; CloudPhone holds only its module path and no page
 * constants.
 */
package app.route;

/**
 * description ：fragment
 */
public final class RouterFragmentPath {

    public static final class Home {
        /**
         * Private; the public page constants repeat this text as a literal prefix, so changing it
         * leaves them unchanged.
         */
        private static final String MODULE_PATH = "/module_main_home";

        public static final Home INSTANCE = new Home();
        public static final String PAGER_HOME = "/module_main_home/home";
        public static final String PAGER_CONTENT_HOME = "/module_main_home/content_home";

        private Home(){}
    }

    public static final class Game {
        private static final String MODULE_PATH = "/module_game";

        public static final Game INSTANCE = new Game();
        public static final String PAGER_GAME = "/module_game/game";

        private Game(){}
    }

    public static final class Help {
        private static final String MODULE_PATH = "/module_help";

        public static final Help INSTANCE = new Help();
        public static final String PAGER_HELP = "/module_help/help";

        private Help(){}
    }

    public static final class CloudPhone {
        private static final String PATH = "/module_phone";

        public static final CloudPhone INSTANCE = new CloudPhone();

        private CloudPhone(){}
    }
}
