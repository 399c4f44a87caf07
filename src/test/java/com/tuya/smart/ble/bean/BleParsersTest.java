/*
 * Unit tests for BLE reply parsers and one command builder: a time-stamped DP report, the OTA
 * access and index replies, the status command, and the merging of DP definitions. The frame
 * helper wraps a decoded body in a three-byte header, so each parser sees the layout it reads.
 */
package com.tuya.smart.ble.bean;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.smart.android.device.bean.SchemaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BleCommands;
import unnamed.ByteArrayUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BleParsersTest {

    private static byte[] frame(byte[] decoded) {
        // The header is 1, then the body length plus one, then 2; a 5-byte body gives {1, 6, 2}.
        byte[] head = {1, (byte) (decoded.length + 1), 2};
        return ByteArrayUtils.concat(head, decoded);
    }

    @Test
    public void timeDpReportWalksWholeKlvEntries() {
        // Two whole entries: in the first, value 1 reads as true; in the second, value 2 indexes
        // the enum range. The trailing 3, 3, 5, 'a', 'b' announces 5 value bytes but has only 2,
        // so it is not parsed.
        byte[] klv = {1, 1, 1, 1, 2, 4, 1, 2, 3, 3, 5, 'a', 'b'};
        // The leading 1 selects a four-byte timestamp, read big-endian: 0x65, 0x53, 0xF1, 0x00
        // give 0x6553F100.
        byte[] decoded = ByteArrayUtils.concat(new byte[]{1, 0x65, 0x53, (byte) 0xF1, 0x00}, klv);
        TimeDpResponseBean bean = new TimeDpResponseBean(new byte[0], frame(decoded));
        assertEquals(0x6553F100, bean.dpTime);
        List<BLEDpBean> dps = bean.dpResponseBean.getDpList();
        assertEquals(2, dps.size());
        assertEquals(true, dps.get(0).getDpValueExceptEnum());
        SchemaBean schema = new SchemaBean();
        schema.property = "{\"range\":[\"white\",\"warm\",\"color\"]}";
        assertEquals("color", dps.get(1).getDpValueEnum(schema));

        // A leading 0 reads the time as a decimal string of milliseconds, and dpTime keeps whole
        // seconds: 1700000000123 / 1000 = 1700000000.
        byte[] millis = ByteArrayUtils.concat(new byte[]{0}, "1700000000123".getBytes());
        assertEquals(1700000000, new TimeDpResponseBean(null, frame(millis)).dpTime);
        // A leading 1 with only two time bytes leaves dpTime at 0 instead of throwing.
        assertEquals(0, new TimeDpResponseBean(null, frame(new byte[]{1, 0, 0})).dpTime);
    }

    @Test
    public void otaAccessChecksThePayloadCrc() {
        // The payload is 16 bytes of 0xA5, read back as the md5, then 9 in byte 19 as the index;
        // the rest are zero.
        byte[] payload = new byte[24];
        Arrays.fill(payload, 0, 16, (byte) 0xA5);
        payload[19] = 9;
        int crc = CRC32.getCrc(payload);
        // The header is 1, five zeros, the length 24, then the payload's CRC32 big-endian, which
        // the parser checks against the payload.
        byte[] head = {1, 0, 0, 0, 0, 0, 24, (byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc};
        OTA2AccessBean ok = new OTA2AccessBean(ByteArrayUtils.concat(head, payload));
        assertEquals(9, ok.getAlreadyIndex());
        assertEquals(16, ok.getMd5().length);
        // Changing a byte after the CRC was computed makes the check fail: the index falls to 0
        // and md5 is a one-byte array.
        payload[0] = 0;
        OTA2AccessBean bad = new OTA2AccessBean(ByteArrayUtils.concat(head, payload));
        assertEquals(0, bad.getAlreadyIndex());
        assertEquals(1, bad.getMd5().length);
        // 258 = 1 * 256 + 2, the trailing bytes 1 and 2 read big-endian.
        assertEquals(258, new OTA2IndexBean(new byte[]{2, 0, 1, 0, 0, 1, 2}).getIndex());
        // The status command is byte 0x08 followed by the argument as one byte.
        assertArrayEquals(new byte[]{0x08, 0x05}, BleCommands.getStatusCommand(5));
    }

    private static DataParseBean.DpDesBean des(int dpId, byte[] filter) {
        DataParseBean.DpDesBean d = new DataParseBean.DpDesBean();
        d.dpId = dpId;
        d.filterValue = filter;
        return d;
    }

    @Test
    public void dpDefinitionsKeepTheirFilters() {
        DataParseBean bean = new DataParseBean();
        bean.dpDesList = new ArrayList<>(Arrays.asList(des(1, null), des(2, null)));
        // The filter is copied onto the entry with the same dpId, which is dp 2 at index 1.
        bean.updateDpDesBeanFilter(Arrays.asList(des(2, new byte[]{7})));
        assertArrayEquals(new byte[]{7}, bean.dpDesList.get(1).filterValue);
        // The new list replaces the old one, but dp 2, now at index 0, keeps the filter set
        // earlier.
        bean.updateDpDesBean(new ArrayList<>(Arrays.asList(des(2, null), des(3, null))));
        assertEquals(3, bean.dpDesList.get(1).dpId);
        assertArrayEquals(new byte[]{7}, bean.dpDesList.get(0).filterValue);
    }
}
