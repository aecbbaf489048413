/*
 * Checks how ChannelManager sorts channel ids into groups. The ids come from KeyValueStore under
 * channel_id and sun_channel_id, which channel writes. The group predicates are read right after a
 * write, while isSunChannel16801 is a static field that changes only when init runs. With nothing
 * stored, init gives 17900 and 17901, and the groups and flags checked are all off.
 */
package com.ld.lib_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storage.KeyValueStore;

/** Channel ids and the channel groups the app branches on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChannelManagerTest {

    @Before
    public void setUp() {
        // The store must be initialised before anything is read or written.
        KeyValueStore.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets the static field that init may set, so it does not carry into the next test.
        ChannelManager.isSunChannel16801 = false;
    }

    private static void channel(int id, int sunId) {
        KeyValueStore.getInstance().putInt("channel_id", id);
        KeyValueStore.getInstance().putInt("sun_channel_id", sunId);
    }

    @Test
    public void withoutAChannelTheDefaultsHold() {
        ChannelManager.init();
        assertEquals(17900, ChannelManager.getChannelId());
        assertEquals(17901, ChannelManager.getSunChannelId());
        assertFalse(ChannelManager.isSpecialVariant() || ChannelManager.isVariantRange() || ChannelManager.isVariant15600Group());
        assertFalse(ChannelManager.reportEnabled || ChannelManager.gdtEnabled || ChannelManager.statsEnabled
                || ChannelManager.primaryFlag || ChannelManager.secondaryFlag || ChannelManager.isSunChannel16801);
    }

    @Test
    public void storedChannelsSelectTheirGroups() {
        // Channel 16200 with sun 16220 counts as 16220 and as the special variant, but not as the
        // range.
        channel(16200, 16220);
        assertTrue(ChannelManager.isVariant16220() && ChannelManager.isSpecialVariant());
        assertFalse(ChannelManager.isVariantRange());

        // The range holds for sun 16209 under channel 16200 and for sun 16275 under channel 12100,
        // so it is not tied to one main channel.
        channel(16200, 16209);
        assertTrue(ChannelManager.isVariantRange());
        assertFalse(ChannelManager.isSpecialVariant());
        channel(12100, 16275);
        assertTrue(ChannelManager.isVariantRange());

        // 15600/15606 is in the group but not other. 14900 with sun 1 is also in the group.
        // 15600/15610 counts as other.
        channel(15600, 15606);
        assertTrue(ChannelManager.isVariant15600Group());
        assertFalse(ChannelManager.isVariant15600Other());
        channel(14900, 1);
        assertTrue(ChannelManager.isVariant15600Group());
        channel(15600, 15610);
        assertTrue(ChannelManager.isVariant15600Other());

        channel(16800, 16801);
        // Needed after the write, because isSunChannel16801 is set only by init reading the store.
        ChannelManager.init();
        assertTrue(ChannelManager.isSunChannel16801);
    }
}
