/*
 * Converts a planar Mercator pair to latitude and longitude by band-wise polynomial fits, and
 * shifts a lat/lng point with bd09ToGcj02; Transformer runs the two in that order. Both return new
 * LatLngAddr objects and leave their input unchanged.
 */
package com.meituan.peisong.paotui.thirdparty.b;

public class LatLngUtil {
    /**
     * Precomputed scale for the sine and cosine corrections in bd09ToGcj02, π·3000/180 ≈ 52.36.
     */
    private static double xPi = Math.PI * 3000.0 / 180.0;

    /**
     * Subtracts fixed offsets from latitude and longitude, turns the result into polar form
     * (radius z, angle theta), nudges each by a small sin or cos term, and converts back; only
     * addr is copied, and index stays 0.
     */
    public static LatLngAddr bd09ToGcj02(LatLngAddr latlng) {
        double bdLat = latlng.getLat() - 0.006;
        double bdLng = latlng.getLng() - 0.0065;
        double z = Math.sqrt(bdLat * bdLat + bdLng * bdLng) - 0.00002 * Math.sin(bdLat * xPi);
        double theta = Math.atan2(bdLat, bdLng) - 0.000003 * Math.cos(bdLng * xPi);
        LatLngAddr latLngAddr = new LatLngAddr();
        latLngAddr.setLng(z * Math.cos(theta));
        latLngAddr.setLat(z * Math.sin(theta));
        latLngAddr.setAddr(latlng.getAddr());
        return latLngAddr;
    }

    /**
     * Inverse Mercator conversion split into six bands: row i of mc2llCoefficients is used when
     * the absolute y is at or above mcBand[i].
     */
    public static class MercatorConvertor {
        //@formatter:off
        private static Double earthRadius   = 6370996.81;
        private static Double[] llBand      = {75.0, 60.0, 45.0, 30.0, 15.0, 0.0};
        private static Double[] mcBand      = {12890594.86, 8362377.87, 5591021.0, 3481989.83, 1678043.12, 0.0};
        /**
         * In each row, entries 0 and 1 give the linear x term, entries 2 to 8 give a degree-six
         * polynomial in the scaled y, and entry 9 is the divisor that scales y.
         */
        private static Double[][] mc2llCoefficients = {
                {1.410526172116255e-8, 0.00000898305509648872, -1.9939833816331, 200.9824383106796, -187.2403703815547, 91.6087516669843, -23.38765649603339, 2.57121317296198, -0.03801003308653, 1.73379812E7},
                {-7.435856389565537e-9, 0.000008983055097726239, -0.78625201886289, 96.32687599759846, -1.85204757529826, -59.36935905485877, 47.40033549296737, -16.50741931063887, 2.28786674699375, 1.026014486E7},
                {-3.030883460898826e-8, 0.00000898305509983578, 0.30071316287616, 59.74293618442277, 7.357984074871, -25.38371002664745, 13.45380521110908, -3.29883767235584, 0.32710905363475, 6856817.37},
                {-1.981981304930552e-8, 0.000008983055099779535, 0.03278182852591, 40.31678527705744, 0.65659298677277, -4.44255534477492, 0.85341911805263, 0.12923347998204, -0.04625736007561, 4482777.06},
                {3.09191371068437e-9, 0.000008983055096812155, 0.00006995724062, 23.10934304144901, -0.00023663490511, -0.6321817810242, -0.00663494467273, 0.03430082397953, -0.00466043876332, 2555164.4},
                {2.890871144776878e-9, 0.000008983055095805407, -0.00000003068298, 7.47137025468032, -0.00000353937994, -0.02145144861037, -0.00001234426596, 0.00010322952773, -0.00000323890364, 826088.5}
        };
        private static Double[][] ll2mcCoefficients = {
                {-0.0015702102444, 111320.7020616939, 1704480524535203D, -10338987376042340D, 26112667856603880D, -35149669176653700D, 26595700718403920D, -10725012454188240D, 1800819912950474D, 82.5},
                {0.0008277824516172526, 111320.7020463578, 647795574.6671607, -4082003173.641316, 10774905663.51142, -15171875531.51559, 12053065338.62167, -5124939663.577472, 913311935.9512032, 67.5},
                {0.00337398766765, 111320.7020202162, 4481351.045890365, -23393751.19931662, 79682215.47186455, -115964993.2797253, 97236711.15602145, -43661946.33752821, 8477230.501135234, 52.5},
                {0.00220636496208, 111320.7020209128, 51751.86112841131, 3796837.749470245, 992013.7397791013, -1221952.21711287, 1340652.697009075, -620943.6990984312, 144416.9293806241, 37.5},
                {-0.0003441963504368392, 111320.7020576856, 278.2353980772752, 2485758.690035394, 6070.750963243378, 54821.18345352118, 9540.606633304236, -2710.55326746645, 1405.483844121726, 22.5},
                {-0.0003218135878613132, 111320.7020701615, 0.00369383431289, 823725.6402795718, 0.46104986909093, 2351.343141331292, 1.58060784298199, 8.77738589078284, 0.37238884252424, 7.45}
        };
        //@formatter:on

        public static LatLngAddr toLatLng(Double x, Double y) {
            // Absolute values are taken first, so the results are never negative and the sign
            // handling in convertWithCoefficients changes nothing when called from here.
            y = Math.abs(y);
            x = Math.abs(x);
            Double[] coefficients = null;
            // Bands are scanned from the highest bound down, and the first bound not above y wins;
            // because the last bound is 0.0, any non-NaN y finds a row. Example: y = 4,000,000
            // fails 12890594.86, 8362377.87 and 5591021.0, then passes 3481989.83, so row 3 is
            // used.
            for (int i = 0; i < mcBand.length; i++) {
                if (y >= mcBand[i]) {
                    coefficients = mc2llCoefficients[i];
                    break;
                }
            }
            //@formatter:off
            LatLngAddr latLngAddr = convertWithCoefficients(x, y, coefficients);
            // convertWithCoefficients stores the x result in lat and the y result in lng, so they
            // are swapped here: latitude comes from y and longitude from x.
            LatLngAddr result = new LatLngAddr();
            result.setLat(latLngAddr.getLng());
            result.setLng(latLngAddr.getLat());
            return result;
            //@formatter:on
        }

        private static LatLngAddr convertWithCoefficients(Double x, Double y, Double[] Coefficients) {
            // ax is linear in |x|: c0 + c1·|x|.
            Double ax = Coefficients[0] + Coefficients[1] * Math.abs(x);
            // The y polynomial below is c2 + c3·cy + … + c8·cy⁶, with cy = |y| / c9.
            Double cy = Math.abs(y) / Coefficients[9];
            Double xy = Coefficients[2] + Coefficients[3] * cy
                    + Coefficients[4] * cy * cy
                    + Coefficients[5] * cy * cy * cy
                    + Coefficients[6] * cy * cy * cy * cy
                    + Coefficients[7] * cy * cy * cy * cy * cy
                    + Coefficients[8] * cy * cy * cy * cy * cy * cy;
            // The sign of each input is put back on its result.
            ax = ax * (x < 0 ? -1 : 1);
            xy = xy * (y >= 0 ? 1 : -1);
            //@formatter:off
            LatLngAddr latLngAddr = new LatLngAddr();
            latLngAddr.setLat(ax);
            latLngAddr.setLng(xy);
            return latLngAddr;
            //@formatter:on
        }
    }
}
