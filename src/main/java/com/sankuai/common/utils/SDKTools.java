/*
 * Reads the area code, cell identity and signal from a CellInfo by testing its concrete subclass.
 * GSM and WCDMA give LAC and CID. LTE gives TAC and CI in those same slots. Any other radio, or a
 * null cell (instanceof is false for null), falls through to CellInfo.UNAVAILABLE.
 */
package com.sankuai.common.utils;

import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

/**
 * Reads the area code, cell id and signal of a neighbouring cell, whatever its radio; a value
 * that the radio doesn't report is CellInfo.UNAVAILABLE.
 */
public class SDKTools {

    public static int neighboringCellInfoGetLac(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            return ((CellInfoGsm) cell).getCellIdentity().getLac();
        } else if (cell instanceof CellInfoWcdma) {
            return ((CellInfoWcdma) cell).getCellIdentity().getLac();
        } else if (cell instanceof CellInfoLte) {
            // LTE has no LAC, so its tracking area code fills the same slot, and callers read one
            // area value whatever the radio.
            return ((CellInfoLte) cell).getCellIdentity().getTac();
        }
        return CellInfo.UNAVAILABLE;
    }

    public static int neighboringCellInfoGetCid(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            return ((CellInfoGsm) cell).getCellIdentity().getCid();
        } else if (cell instanceof CellInfoWcdma) {
            return ((CellInfoWcdma) cell).getCellIdentity().getCid();
        } else if (cell instanceof CellInfoLte) {
            // LTE's cell identity is CI, returned where the other radios return CID.
            return ((CellInfoLte) cell).getCellIdentity().getCi();
        }
        return CellInfo.UNAVAILABLE;
    }

    public static int neighboringCellInfoGetRssi(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            // Signal is returned as dBm for all three radios, not as an ASU level.
            return ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
        } else if (cell instanceof CellInfoWcdma) {
            return ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
        } else if (cell instanceof CellInfoLte) {
            return ((CellInfoLte) cell).getCellSignalStrength().getDbm();
        }
        return CellInfo.UNAVAILABLE;
    }
}
