package app.route;

import kotlin.ac_2;

/**
 * description ：fragment
 */
@ac_2(a = 1, b = {1, 6, 0}, d = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0007", e = {"Lcom/ld/lib_common/aroute/RouterFragmentPath;",
        "", "()V", "CloudPhone", "Game", "Help", "Home", "lib_common_release"}, h = 48)
public final class RouterFragmentPath {

    @ac_2(a = 1, b = {1, 6, 0}, d = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", e = {"Lcom/ld/lib_common/aroute/RouterFragmentPath$Home;",
            "", "()V", "HOME", "", "PAGER_CONTENT_HOME", "PAGER_HOME", "lib_common_release"}, h = 48)
    public static final class Home {
        private static final String MODULE_PATH = "/module_main_home";

        public static final Home INSTANCE = new Home();
        public static final String PAGER_HOME = "/module_main_home/home";
        public static final String PAGER_CONTENT_HOME = "/module_main_home/content_home";

        private Home(){}
    }

    @ac_2(a = 1, b = {1, 6, 0}, d = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", e = {"Lcom/ld/lib_common/aroute/RouterFragmentPath$Game;",
            "", "()V", "GAME", "", "PAGER_GAME", "lib_common_release"}, h = 48)
    public static final class Game {
        private static final String MODULE_PATH = "/module_game";

        public static final Game INSTANCE = new Game();
        public static final String PAGER_GAME = "/module_game/game";

        private Game(){}
    }

    @ac_2(a = 1, b = {1, 6, 0}, d = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", e = {"Lcom/ld/lib_common/aroute/RouterFragmentPath$Help;",
            "", "()V", "HELP", "", "PAGER_HELP", "lib_common_release"}, h = 48)
    public static final class Help {
        private static final String MODULE_PATH = "/module_help";

        public static final Help INSTANCE = new Help();
        public static final String PAGER_HELP = "/module_help/help";

        private Help(){}
    }

    @ac_2(a = 1, b = {1, 6, 0}, d = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", e = {"Lcom/ld/lib_common/aroute/RouterFragmentPath$CloudPhone;",
            "", "()V", "CLOUDPHONE", "", "lib_common_release"}, h = 48)
    public static final class CloudPhone {
        private static final String PATH = "/module_phone";

        public static final CloudPhone INSTANCE = new CloudPhone();

        private CloudPhone(){}
    }
}
