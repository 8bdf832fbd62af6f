/*
 * Checks that MmkvUtils returns the L11 model before any printer is chosen. Once a printer is
 * saved, it must return an entity matching that one in model, device type, maximum height, paper
 * types and the spacing flag.
 */
package com.talratra.print.label.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talratra.print.label.entity.DeviceTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmkvUtilsTest {

    @Test
    public void theChosenPrinterModelIsKeptAndTheDefaultStandsInUntilThen() {
        assertEquals("L11", MmkvUtils.getInstance().getCurrentDevice().getModel());

        // This is the entity the filter "print" yields; its model string is compared after reading
        // it back.
        DeviceTypeEntity gprinter = DeviceTypeEntity.getDeviceTypeEntityFromFilter("print");
        MmkvUtils.getInstance().saveCurrentDevice(gprinter);

        DeviceTypeEntity kept = MmkvUtils.getInstance().getCurrentDevice();
        assertEquals("Gprinter", kept.getModel());
        assertEquals(gprinter.getDeviceType(), kept.getDeviceType());
        assertEquals(gprinter.getMaxHeight(), kept.getMaxHeight());
        assertArrayEquals(gprinter.getPagerTypeList(), kept.getPagerTypeList());
        assertEquals(gprinter.isShowJianXiSpace(), kept.isShowJianXiSpace());
    }
}
