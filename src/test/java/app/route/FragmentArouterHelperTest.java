package app.route;

import static org.junit.Assert.assertTrue;

import com.ld.lib_base.ui.EmptyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentArouterHelperTest {

    /**
     * Both getters must still return a fragment when no route exists; the fallback is
     * EmptyFragment.
     */
    @Test
    public void unroutedPagesFallBackToTheEmptyFragment() {
        // No module registers the help or home route in this app, and their classes are absent.
        assertTrue(FragmentArouterHelper.getHomeFrag() instanceof EmptyFragment);
        assertTrue(FragmentArouterHelper.getCloudHelpFrag() instanceof EmptyFragment);
    }
}
