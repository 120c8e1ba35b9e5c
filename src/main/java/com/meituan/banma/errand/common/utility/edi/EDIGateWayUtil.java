/*
 * Looks up one column of the kernel's ARP table for a given IP address. getArpColumn reads
 * /proc/net/arp through readLines, skips the header line, splits each remaining line on spaces and
 * drops the empty pieces so padding runs collapse. It then returns the requested field of the
 * first row whose first field matches the IP. A file that cannot be read yields an empty list, so
 * the lookup returns an empty string.
 */
package com.meituan.banma.errand.common.utility.edi;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EDIGateWayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * arp info
     * IP                        HW type               Flags                 HW address            Mask     Device
     * 192.168.1.1   0x1               0x2               aa:aa:aa:aa:aa:aa     *            wlan0
     * <p>
     * IP address       HW type     Flags       HW address            Mask     Device
     * 192.168.10.1     0x1         0x0         00:00:00:00:00:00     *        eth0
     */

    public static String getArpColumn(String ip, int columnNumber) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ip, new Integer(columnNumber)}, null, changeQuickRedirect2, true, "b4a16f50cfca29d7fb37e8f043af6e01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ip, new Integer(columnNumber)}, null, changeQuickRedirect2, true, "b4a16f50cfca29d7fb37e8f043af6e01");
        } else if (TextUtils.isEmpty(ip)) {
            return "";
        } else {
            List<String> lines = readLines("/proc/net/arp");
            // The first line is the column header, so at least two lines are needed and the scan
            // starts at index 1.
            if (lines != null && lines.size() > 1) {
                for (int i = 1; i < lines.size(); i++) {
                    List<String> fields = new ArrayList<>();
                    String[] columns = lines.get(i).split(" ");
                    for (int j = 0; j < columns.length; j++) {
                        if (columns[j] != null && columns[j].length() > 0) {
                            fields.add(columns[j]);
                        }
                    }
                    // A row counts only with more than four fields, and the IP match ignores case.
                    // columnNumber indexes the collapsed fields, so 3 gives the HW address; an
                    // index past the row's last field throws IndexOutOfBoundsException.
                    if (fields.size() > 4 && fields.get(0).equalsIgnoreCase(ip)) {
                        return fields.get(columnNumber);
                    }
                }
            }
            return "";
        }
    }

    /**
     * Reads the whole file into a list of lines without their line terminators. Any IOException or
     * other Throwable while opening or reading is swallowed, so the caller gets the lines read so
     * far, possibly none.
     */
    private static List<String> readLines(String filePath) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        BufferedReader fis = null;
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect2, true, "9261a837aa983a00401638ce4b119cab", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect2, true, "9261a837aa983a00401638ce4b119cab");
        }
        File file = new File(filePath);
        List<String> lines = new ArrayList<>();
        try {
            fis = new BufferedReader(new FileReader(file));
            while (true) {
                String line = fis.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
        } catch (IOException e) {
        } catch (Throwable throwable) {
        }
        // fis stays null when the FileReader could not be opened; otherwise the reader is closed
        // here after the try, and a failure to close is ignored.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
        return lines;
    }
}
