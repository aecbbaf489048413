/*
 * Resolves the help and home fragments through ARouter paths and casts each navigation result to
 * Fragment. When routing yields no Fragment, checkNullFragment creates the named class by
 * reflection. If that also fails, it substitutes an EmptyFragment, so neither getter returns null
 * despite the nullable type.
 */
package app.route

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.ld.lib_base.ui.EmptyFragment

class FragmentArouterHelper {
    companion object {
        @JvmStatic
        fun getCloudHelpFrag(): Fragment? {
            // as? turns a null or non-Fragment navigation result into null instead of throwing.
            var fragment: Fragment? = ARouter.getInstance().build(RouterFragmentPath.Help.PAGER_HELP).navigation() as? Fragment
            fragment = checkNullFragment(fragment, "com.ld.module_help.ui.fragment.HelpFragment")
            return fragment
        }

        @JvmStatic
        fun getHomeFrag(): Fragment? {
            var fragment: Fragment? = ARouter.getInstance().build(RouterFragmentPath.Home.PAGER_HOME).navigation() as? Fragment
            fragment = checkNullFragment(fragment, "com.ld.yunphone.fragment.HomeFragment")
            return fragment
        }

        /**
         * Returns the routed fragment, otherwise tries to create it by class name,
         * and falls back to an empty fragment.
         */
        private fun checkNullFragment(fragment: Fragment?, className: String?): Fragment? {
            var fragment: Fragment? = fragment
            try {
                if (fragment != null) {
                    return fragment
                } else if (className != null) {
                    try {
                        // This needs a public no-argument constructor; a missing class or a failed
                        // cast is caught and logged, and fragment stays null.
                        fragment = Class.forName(className).newInstance() as Fragment
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    fragment = EmptyFragment()
                }
            } finally {
                // Replaces the null left by a failed reflective creation with an EmptyFragment.
                if (fragment == null) {
                    fragment = EmptyFragment()
                }
            }
            return fragment
        }
    }

}
