/*
 * Runs the device-list rules on hand-built PhoneRsp.RecordsBean records and checks both their
 * results and the toasts they raise. The device helper gives every record 48 hours of remaining
 * minutes, so only the field a test changes can make a guard refuse. The tests cover list
 * filtering with a null entry, the shared-device guards, transfer checks, card classes, the note
 * fallback, sort parameters, Parcel and Gson round trips, and a reboot timer driven by
 * Robolectric's clock.
 */
package com.ld.lib_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.SystemClock;

import app.base.BaseApplication;
import com.hjq.toast.Toaster;
import com.ld.lib_common.bean.DeviceOrderBy;
import com.ld.lib_common.bean.DeviceOrderByUtils;
import com.ld.lib_common.bean.GlobalData;
import com.ld.lib_common.bean.PhoneRsp;
import com.ld.lib_common.bean.SaleInfo;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The device-list rules: filtering, guards with their toasts, card classes, sort parameter, reboot lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceRulesTest {

    @Before
    public void setUp() {
        // Toaster is initialised before each test, so the guards' toasts reach ShadowToast.
        Toaster.init(RuntimeEnvironment.getApplication());
    }

    private static PhoneRsp.RecordsBean device(int deviceId, int useStatus, int groupId) {
        PhoneRsp.RecordsBean bean = new PhoneRsp.RecordsBean();
        bean.deviceId = deviceId;
        bean.useStatus = useStatus;
        bean.groupId = groupId;
        // 48 hours in minutes, above the 24-hour floor that canTransfer checks.
        bean.remainTime = 48 * 60;
        return bean;
    }

    @Test
    public void filterKeepsSharedAndUngroupedDevicesOnlyWhenAsked() {
        PhoneRsp.RecordsBean normal = device(5001, 1, 3);
        PhoneRsp.RecordsBean shared = device(5002, 2, 3);
        PhoneRsp.RecordsBean invalid = device(5003, 1, -999);
        // A normal device, a shared one (useStatus 2), a null entry and one in group -999.
        List<PhoneRsp.RecordsBean> all = Arrays.asList(normal, shared, null, invalid);

        // Whenever filtering happens the null entry is dropped, and the two flags keep shared
        // devices and group -999 devices respectively. With both flags true, the same list
        // instance comes back untouched, null included.
        assertEquals(Arrays.asList(normal), DeviceFilter.filterDevices(all, false, false));
        assertEquals(Arrays.asList(normal, shared), DeviceFilter.filterDevices(all, true, false));
        assertEquals(Arrays.asList(normal, invalid), DeviceFilter.filterDevices(all, false, true));
        assertSame(all, DeviceFilter.filterDevices(all, true, true));
        // excludeShared drops the shared device and the null entry but keeps the group -999
        // device.
        assertEquals(Arrays.asList(normal, invalid), DeviceFilter.excludeShared(all));
    }

    @Test
    public void guardsRefuseSharedDevicesWithTheirToast() {
        // A value of 2 is refused with a toast naming the feature; -999 is not refused.
        assertTrue(DeviceFilter.rejectVirtual(2, "云游戏"));
        assertEquals("被授权设备不支持使用云游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceFilter.rejectVirtual(-999, "云游戏"));
        assertFalse(DeviceFilter.rejectVirtual(2, ""));

        // The renewal warning fires for status 2 and stays silent for 1.
        assertTrue(DeviceFilter.showSharedWarning(2, "续费"));
        assertEquals("授权设备无法续费", ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceFilter.showSharedWarning(1, "续费"));

        PhoneRsp.RecordsBean device = device(5001, 1, 3);
        // Each failing field is set on top of the earlier ones, and the latest toast names the
        // newest failure. 23*60+59 is one minute short of 24 hours.
        assertTrue(TransferChecker.canTransfer(device, true));
        device.maintainStatus = 1;
        assertFalse(TransferChecker.canTransfer(device, true));
        assertEquals("设备即将维护，无法进行转移操作", ShadowToast.getTextOfLatestToast());
        device.useStatus = 2;
        assertFalse(TransferChecker.canTransfer(device, true));
        assertEquals("设备授权中，无法进行转移操作", ShadowToast.getTextOfLatestToast());
        device.remainTime = 23 * 60 + 59;
        assertFalse(TransferChecker.canTransfer(device, true));
        assertEquals("剩余时长不能低于24小时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardClassesNamesAndSortParameter() {
        // Restriction depends on both card type and id: type 9 with 7001 and type 54 with 5001 are
        // restricted, while 54 with 6001 and 9 with 5001 are not.
        assertTrue(DeviceUtils.isRestrictedCard(9, 7001));
        assertTrue(DeviceUtils.isRestrictedCard(54, 5001));
        assertFalse(DeviceUtils.isRestrictedCard(54, 6001));
        assertFalse(DeviceUtils.isRestrictedCard(9, 5001));
        // With no note and an empty alias, the name falls back to a fixed prefix plus the device
        // id. A note wins over an alias.
        assertEquals("我的设备5001", DeviceUtils.getDeviceNote(null, "", 5001));
        assertEquals("备注", DeviceUtils.getDeviceNote("备注", "别名", 5001));
        // useStatus 0 counts as unavailable.
        assertTrue(DeviceUtils.isUnavailable(device(5001, 0, 3)));

        // The default order sends no sort parameter, so the result is null; the others map to
        // signed codes such as -2 and 1.
        assertNull(DeviceOrderByUtils.getDeviceOrderBy(DeviceOrderBy.ORDER_BY_DEFAULT));
        assertEquals("-2", DeviceOrderByUtils.getDeviceOrderBy(DeviceOrderBy.ORDER_BY_DEVICE_TIME_DESC));
        assertEquals("1", DeviceOrderByUtils.getDeviceOrderBy(DeviceOrderBy.ORDER_BY_DEVICE_NAME_ASC));
    }

    @Test
    public void deviceSaleInfoTravelsAndNewUserFlagParses() {
        PhoneRsp.RecordsBean device = device(5001, 1, 3);
        device.saleInfo = new SaleInfo();
        SaleInfo.RecordsBean order = new SaleInfo.RecordsBean();
        order.nickname = "玩家";
        device.saleInfo.recentOrders = Arrays.asList(order);
        // A Parcel round trip checks that the nested saleInfo and its recent orders survive
        // writing and reading.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(device, 0);
        parcel.setDataPosition(0);
        PhoneRsp.RecordsBean copy = parcel.readParcelable(PhoneRsp.RecordsBean.class.getClassLoader());
        parcel.recycle();
        assertEquals("玩家", copy.saleInfo.recentOrders.get(0).nickname);

        // When parsed with an underscore naming policy, the two JSON keys must fill isNewUser and
        // hasPwd2nd, with -1 kept as it is.
        GlobalData data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{\"new_user\":1,\"has_pwd2nd\":-1}", GlobalData.class);
        assertEquals(1, data.isNewUser);
        assertEquals(-1, data.hasPwd2nd);
    }

    @Test
    public void rebootLockHoldsForTheModelsTime() {
        // The clock is moved forward first, so the reboot time stored from elapsedRealtime is at
        // least ten minutes.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        PhoneRsp.RecordsBean device = device(5001, 1, 3);
        device.cardType = 54;
        device.bdRebootTime = SystemClock.elapsedRealtime();
        // At the exact reboot time the device is not yet restarting. One second later it is, and
        // after a further LONG_TIMEOUT_MS it is no longer restarting.
        assertFalse(device.isRestarting());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(device.isRestarting());
        ShadowSystemClock.advanceBy(Duration.ofMillis(app.constants2.AppConstants.LONG_TIMEOUT_MS));
        assertFalse(device.isRestarting());
    }
}
