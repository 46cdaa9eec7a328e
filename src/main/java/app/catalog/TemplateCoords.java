package app.catalog;

import android.content.Context;

import com.alrezo.back3d.FeatureType;
import com.alrezo.back3d.lineOnPic;
import com.alrezo.back3d.tools.EventTracker;

/**
 * Holds only static methods and no fields, so calls need no instance and share nothing between
 * them. Every successful call builds a fresh array with new float[], so a caller may change the
 * returned values without affecting any later lookup of the same template.
 */
public class TemplateCoords {

    /** Look up background template coords in normalized form (x, y pairs of the four marker points).
     *  Smoky templates are looked up with getSmokyCoords.
     *  @param resIds Ids of the background template resources in app resource directories
     *  @return the coords, or null if index is out of range or the template is unknown */
    public static float[] getBackgroundCoords(Context context, int[] resIds, int index, FeatureType fType) {
        // resName is assigned only after the smoky hand-off and the bounds check, and every
        // comparison below runs against that one value.
        String resName;
        // A SMOKY feature never reaches the table below. The call is answered by getSmokyCoords
        // with the same ids and index, so smoky templates are matched only by that method's names,
        // and its own bounds check and log call apply instead of the ones here.
        if (fType == FeatureType.SMOKY)
            return getSmokyCoords(context, resIds, index, new boolean[]{true});
        // Guards resIds[index] below, which would otherwise throw ArrayIndexOutOfBoundsException
        // for an index equal to resIds.length or larger. With three ids, indices 0 to 2 go on to
        // the lookup and index 3 logs and returns null.
        if (index >= resIds.length) {
            // The log call comes before the null return, so the rejected index is recorded even
            // though the caller only sees null; each lookup in the class passes its own integer to
            // this call.
            EventTracker.logInvalidCase(41);
            return null;
        }
        // getResourceEntryName yields the bare entry name, without package or type. It throws
        // Resources.NotFoundException for an id that names no resource; nothing here catches it,
        // so that exception reaches the caller.
        resName = context.getResources().getResourceEntryName(resIds[index]);
        // The literals below are compared against the output of lineOnPic.removeTokens, not
        // against the raw entry name, so a new template has to be listed under the name that call
        // produces.
        resName = lineOnPic.removeTokens(resName);
        // Matching uses exact, case-sensitive String.equals, tried top to bottom. Every literal in
        // this method is distinct, so at most one branch can match and the order only changes how
        // many comparisons run. The axis-aligned entries show the point order (left, top), (right,
        // top), (left, bottom), (right, bottom).
        if (resName.equals("background3d_butterfly_01")) {
            // Values are not limited to 0..1. Here x runs from -0.1457 to 1.1457, a width of
            // 1.2914 centred on 0.5, and y runs from 0.2724 to 1.0, a height of 0.7276.
            return new float[]{-0.1457F, 0.2724F, 1.1457F, 0.2724F, -0.1457F, 1.0F, 1.1457F, 1.0F};
        }
        if (resName.equals("background3d_butterfly_02")) {
            // The unit square from (0, 0) to (1, 1), so the quad coincides with the whole
            // template; frame_05 and frame_11 return the same eight values from their own
            // branches.
            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        }
        if (resName.equals("background3d_cloud_01")) {
            // Full height with inset sides: x 0.1672 to 0.8328 gives a width of 0.6656 centred
            // exactly on 0.5.
            return new float[]{0.1672F, 0.0F, 0.8328F, 0.0F, 0.1672F, 1.0F, 0.8328F, 1.0F};
        }
        if (resName.equals("background3d_fish_01")) {
            // A shifted window: x -0.2236 to 1.1905 is 1.4141 wide, and y 0.2555 to 1.2555 is
            // exactly 1.0 tall, so the lower edge lies 0.2555 below the template.
            return new float[]{-0.2236F, 0.2555F, 1.1905F, 0.2555F, -0.2236F, 1.2555F, 1.1905F, 1.2555F};
        }
        if (resName.equals("background3d_frame_01")) {
            // Entirely inside the template: 0.662 wide (0.1682 to 0.8302) and 0.8406 tall (0.0498
            // to 0.8904).
            return new float[]{0.1682F, 0.0498F, 0.8302F, 0.0498F, 0.1682F, 0.8904F, 0.8302F, 0.8904F};
        }
        if (resName.equals("background3d_frame_02")) {
            // Not strictly rectangular: the top-left y 0.122 and the top-right y 0.1232 differ by
            // 0.0012, while both bottom points share 0.8648. The four points are returned exactly
            // as stored, with no squaring.
            return new float[]{0.0122F, 0.122F, 0.9864F, 0.1232F, 0.0122F, 0.8648F, 0.9864F, 0.8648F};
        }
        if (resName.equals("background3d_frame_03")) {
            // A centred square: both axes span 0.1083 to 0.8907, so the width and the height are
            // both 0.7824.
            return new float[]{0.1083F, 0.1083F, 0.8907F, 0.1083F, 0.1083F, 0.8907F, 0.8907F, 0.8907F};
        }
        if (resName.equals("background3d_frame_04")) {
            // Wider than the template on both sides, from -0.2387 to 1.2399 (1.4786 wide, centred
            // near 0.5006), with the full 0 to 1 height.
            return new float[]{-0.2387F, 0.0F, 1.2399F, 0.0F, -0.2387F, 1.0F, 1.2399F, 1.0F};
        }
        if (resName.equals("background3d_frame_05")) {
            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        }
        if (resName.equals("background3d_frame_06")) {
            // Full width, with y from 0.2074 to 1.2444: a height of 1.037 whose bottom edge falls
            // 0.2444 below the template.
            return new float[]{0.0F, 0.2074F, 1.0F, 0.2074F, 0.0F, 1.2444F, 1.0F, 1.2444F};
        }
        if (resName.equals("background3d_frame_07")) {
            // Identical to liquide_03 further down: x 0.1664 to 0.8321 is 0.6657 wide over the
            // full height.
            return new float[]{0.1664F, 0.0F, 0.8321F, 0.0F, 0.1664F, 1.0F, 0.8321F, 1.0F};
        }
        if (resName.equals("background3d_frame_08")) {
            // Taller than the template and centred vertically: y -0.1998 to 1.1998 is 1.3996 tall
            // around 0.5, while x stays inside at 0.0333 to 0.9667 (0.9334 wide).
            return new float[]{0.0333F, -0.1998F, 0.9667F, -0.1998F, 0.0333F, 1.1998F, 0.9667F, 1.1998F};
        }
        if (resName.equals("background3d_frame_09")) {
            // Height 1.0011 from 0.252 to 1.2531, and width 0.6672 from 0.1664 to 0.8336.
            return new float[]{0.1664F, 0.252F, 0.8336F, 0.252F, 0.1664F, 1.2531F, 0.8336F, 1.2531F};
        }
        if (resName.equals("background3d_frame_10")) {
            // Off-centre horizontally: x 0.1799 to 1.0166 centres on about 0.5983. y -0.0714 to
            // 1.0714 overhangs both the top and the bottom by 0.0714.
            return new float[]{0.1799F, -0.0714F, 1.0166F, -0.0714F, 0.1799F, 1.0714F, 1.0166F, 1.0714F};
        }
        if (resName.equals("background3d_frame_11")) {
            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        }
        if (resName.equals("background3d_frame_12")) {
            // The top-left y 0.0932 and the top-right y 0.094 differ by 0.0008; the bottom pair
            // shares 0.8081, giving a left-edge height of 0.7149.
            return new float[]{0.0F, 0.0932F, 1.0F, 0.094F, 0.0F, 0.8081F, 1.0F, 0.8081F};
        }
        if (resName.equals("background3d_frame_brush_01")) {
            // A full-height band 0.6132 wide, from x 0.193 to 0.8062.
            return new float[]{0.193F, 0.0F, 0.8062F, 0.0F, 0.193F, 1.0F, 0.8062F, 1.0F};
        }
        if (resName.equals("background3d_frame_brush_02")) {
            // A small quad inside the template, 0.3328 wide and 0.5408 tall, with x centred on 0.5
            // (0.3336 to 0.6664).
            return new float[]{0.3336F, 0.229F, 0.6664F, 0.229F, 0.3336F, 0.7698F, 0.6664F, 0.7698F};
        }
        if (resName.equals("background3d_frame_brush_03")) {
            // Width 0.8004 and height 0.9989; the lower edge at 1.1035 lies past the template
            // bottom.
            return new float[]{0.0994F, 0.1046F, 0.8998F, 0.1046F, 0.0994F, 1.1035F, 0.8998F, 1.1035F};
        }
        if (resName.equals("background3d_frame_brush_04")) {
            return new float[]{0.1664F, 0.0F, 0.8328F, 0.0F, 0.1664F, 1.0F, 0.8328F, 1.0F};
        }
        if (resName.equals("background3d_frame_brush_05")) {
            // Height exactly 1.0 from -0.1852 to 0.8148, so the quad is the full height moved up
            // by 0.1852; the width is 0.6253.
            return new float[]{0.1877F, -0.1852F, 0.813F, -0.1852F, 0.1877F, 0.8148F, 0.813F, 0.8148F};
        }
        if (resName.equals("background3d_gradient_01")) {
            // The top edge is uneven, y 0.0318 on the left and 0.0306 on the right, while the
            // bottom pair shares 1.0318; the width is 0.873.
            return new float[]{0.1104F, 0.0318F, 0.9834F, 0.0306F, 0.1104F, 1.0318F, 0.9834F, 1.0318F};
        }
        if (resName.equals("background3d_liquide_01")) {
            // Width 0.4692 (0.265 to 0.7342) and height 1.0022 (0.2706 to 1.2728).
            return new float[]{0.265F, 0.2706F, 0.7342F, 0.2706F, 0.265F, 1.2728F, 0.7342F, 1.2728F};
        }
        if (resName.equals("background3d_liquide_02")) {
            return new float[]{0.208F, 0.0F, 0.8427F, 0.0F, 0.208F, 1.0F, 0.8427F, 1.0F};
        }
        if (resName.equals("background3d_liquide_03")) {
            return new float[]{0.1664F, 0.0F, 0.8321F, 0.0F, 0.1664F, 1.0F, 0.8321F, 1.0F};
        }
        if (resName.equals("background3d_liquide_04")) {
            // Full width, with y 0.088 to 1.0889 giving a height of 1.0009.
            return new float[]{0.0F, 0.088F, 1.0F, 0.088F, 0.0F, 1.0889F, 1.0F, 1.0889F};
        }
        if (resName.equals("background3d_liquide_frame_01")) {
            // The top y is 0.2123 on the left and 0.2134 on the right, and the bottom is 1.4711 on
            // both sides. The left-edge height is 1.2588, more than the template itself.
            return new float[]{0.1392F, 0.2123F, 0.9773F, 0.2134F, 0.1392F, 1.4711F, 0.9773F, 1.4711F};
        }
        if (resName.equals("background3d_liquide_frame_02")) {
            // Centred on x 0.5 with a width of 0.7276, and 1.0919 tall from 0.1033 to 1.1952.
            return new float[]{0.1362F, 0.1033F, 0.8638F, 0.1033F, 0.1362F, 1.1952F, 0.8638F, 1.1952F};
        }
        if (resName.equals("background3d_panda_01")) {
            // The width 0.6945 equals the left-edge height 0.6945 (0.2009 to 0.8954); the
            // top-right y 0.2019 lies 0.001 lower than the top-left.
            return new float[]{0.1509F, 0.2009F, 0.8454F, 0.2019F, 0.1509F, 0.8954F, 0.8454F, 0.8954F};
        }
        if (resName.equals("background3d_scattered_triangles_01")) {
            // Shifted right: x 0.3417 to 1.0991 centres on 0.7204 and crosses the right edge; the
            // height is 0.7593.
            return new float[]{0.3417F, 0.2963F, 1.0991F, 0.2963F, 0.3417F, 1.0556F, 1.0991F, 1.0556F};
        }
        if (resName.equals("background3d_stand_01")) {
            // Width 0.5287 and height 0.875, both inside the template.
            return new float[]{0.2343F, 0.0565F, 0.763F, 0.0565F, 0.2343F, 0.9315F, 0.763F, 0.9315F};
        }
        if (resName.equals("background3d_sun_01")) {
            // Height exactly 1.0 from 0.286 to 1.286, and width 0.6669.
            return new float[]{0.1658F, 0.286F, 0.8327F, 0.286F, 0.1658F, 1.286F, 0.8327F, 1.286F};
        }
        if (resName.equals("background3d_sun_02")) {
            // Same x bounds as frame_07 (0.1664 to 0.8321), with a window exactly 1.0 tall
            // starting at y 0.2123.
            return new float[]{0.1664F, 0.2123F, 0.8321F, 0.2123F, 0.1664F, 1.2123F, 0.8321F, 1.2123F};
        }
        if (resName.equals("background3d_suspended_objects_01")) {
            // Slightly larger than the template on every side: 1.0355 wide and 1.0591 tall.
            return new float[]{-0.0204F, -0.0375F, 1.0151F, -0.0375F, -0.0204F, 1.0216F, 1.0151F, 1.0216F};
        }
        if (resName.equals("background3d_frame_pastel_01")) {
            return new float[]{0.1222F, 0.2315F, 0.8935F, 0.2315F, 0.1222F, 1.1648F, 0.8935F, 1.1648F};
        }
        if (resName.equals("background3d_frame_pastel_02")) {
            // Width 0.5491 and height 1.0194, starting at y 0.2.
            return new float[]{0.2259F, 0.2F, 0.775F, 0.2F, 0.2259F, 1.2194F, 0.775F, 1.2194F};
        }
        if (resName.equals("background3d_frame_pastel_03")) {
            // Centred on x 0.5 with a width of 0.8038 and a height of 1.201.
            return new float[]{0.0981F, 0.0759F, 0.9019F, 0.0759F, 0.0981F, 1.2769F, 0.9019F, 1.2769F};
        }
        if (resName.equals("background3d_liquid_chocolate_01")) {
            // Width 0.5602 and height 1.246, ending at y 1.4342.
            return new float[]{0.2063F, 0.1882F, 0.7665F, 0.1882F, 0.2063F, 1.4342F, 0.7665F, 1.4342F};
        }
        if (resName.equals("background3d_liquid_chocolate_02")) {
            // A general quadrilateral. The right side runs from x 0.7615 at the top to 0.807 at
            // the bottom, and the top edge from y 0.1362 on the left to 0.1124 on the right.
            return new float[]{0.1726F, 0.1362F, 0.7615F, 0.1124F, 0.1726F, 1.3405F, 0.807F, 1.3405F};
        }
        if (resName.equals("background3d_liquid_chocolate_03")) {
            // Width 0.575 and height 1.3101.
            return new float[]{0.2269F, 0.1519F, 0.8019F, 0.1519F, 0.2269F, 1.462F, 0.8019F, 1.462F};
        }
        if (resName.equals("background3d_summer_01")) {
            // Full width and 1.2504 tall from the top edge.
            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.2504F, 1.0F, 1.2504F};
        }
        if (resName.equals("background3d_frame_pastel_04")) {
            // Width 0.6157 and height 1.2843.
            return new float[]{0.2065F, 0.0481F, 0.8222F, 0.0481F, 0.2065F, 1.3324F, 0.8222F, 1.3324F};
        }
        if (resName.equals("background3d_neon_01")) {
            // Width 0.4445 and height 1.2247, starting at the top edge.
            return new float[]{0.2979F, 0.0F, 0.7424F, 0.0F, 0.2979F, 1.2247F, 0.7424F, 1.2247F};
        }
        if (resName.equals("background3d_grid_01")) {
            // Centred on x 0.5 with a width of 0.8434, and 1.4711 tall from 0.012 to 1.4831.
            return new float[]{0.0783F, 0.012F, 0.9217F, 0.012F, 0.0783F, 1.4831F, 0.9217F, 1.4831F};
        }
        if (resName.equals("background3d_grid_02")) {
            // Width 0.8541 and height 1.3939.
            return new float[]{0.0722F, 0.0175F, 0.9263F, 0.0175F, 0.0722F, 1.4114F, 0.9263F, 1.4114F};
        }
        if (resName.equals("background3d_neon_02")) {
            // Width 0.7692 and height 1.186, starting at the top edge.
            return new float[]{0.1139F, 0.0F, 0.8831F, 0.0F, 0.1139F, 1.186F, 0.8831F, 1.186F};
        }
        if (resName.equals("background3d_frame_13")) {
            // Width 0.7546 and height 0.8759, starting at y 0.3065.
            return new float[]{0.0926F, 0.3065F, 0.8472F, 0.3065F, 0.0926F, 1.1824F, 0.8472F, 1.1824F};
        }
        if (resName.equals("background3d_liquid_chocolate_04")) {
            // Width 0.5718 and height 0.8071, both inside the template.
            return new float[]{0.2292F, 0.1896F, 0.801F, 0.1896F, 0.2292F, 0.9967F, 0.801F, 0.9967F};
        }
        if (resName.equals("background3d_frame_14")) {
            // Centred on x 0.5, with a width of 0.8148 over the full height.
            return new float[]{0.0926F, 0.0F, 0.9074F, 0.0F, 0.0926F, 1.0F, 0.9074F, 1.0F};
        }
        if (resName.equals("background3d_liquid_milk_01")) {
            // Width 0.6759 and height 1.0102.
            return new float[]{0.2213F, 0.187F, 0.8972F, 0.187F, 0.2213F, 1.1972F, 0.8972F, 1.1972F};
        }
        if (resName.equals("background3d_frame_15")) {
            // Width 0.881 and height 0.8403 from the top edge, so the lower 0.1597 of the template
            // lies outside the quad.
            return new float[]{0.0551F, 0.0F, 0.9361F, 0.0F, 0.0551F, 0.8403F, 0.9361F, 0.8403F};
        }
        if (resName.equals("background3d_neon_03")) {
            // Width 0.6083 and height 1.242.
            return new float[]{0.1924F, 0.0F, 0.8007F, 0.0F, 0.1924F, 1.242F, 0.8007F, 1.242F};
        }
        if (resName.equals("background3d_flower_01")) {
            // Centred on x 0.5 with a width of 0.8442 over the full height.
            return new float[]{0.0779F, 0.0F, 0.9221F, 0.0F, 0.0779F, 1.0F, 0.9221F, 1.0F};
        }
        if (resName.equals("background3d_frame_16")) {
            // Width 0.4715, and 1.1123 tall from -0.0535 to 1.0588.
            return new float[]{0.2502F, -0.0535F, 0.7217F, -0.0535F, 0.2502F, 1.0588F, 0.7217F, 1.0588F};
        }
        if (resName.equals("background3d_frame_17")) {
            // Width 0.5321 and height 1.1194.
            return new float[]{0.2315F, -0.0634F, 0.7636F, -0.0634F, 0.2315F, 1.056F, 0.7636F, 1.056F};
        }
        if (resName.equals("background3d_frame_insta_01")) {
            // Width 0.5231 over the full height, with the right edge exactly at 0.75.
            return new float[]{0.2269F, 0.0F, 0.75F, 0.0F, 0.2269F, 1.0F, 0.75F, 1.0F};
        }
        if (resName.equals("background3d_liquide_05")) {
            // Full width; only the top is inset, by 0.0655.
            return new float[]{0.0F, 0.0655F, 1.0F, 0.0655F, 0.0F, 1.0F, 1.0F, 1.0F};
        }
        if (resName.equals("background3d_scattered_dots_01")) {
            // Width 0.4089 and height 1.1604, overhanging the top by 0.0123.
            return new float[]{0.2907F, -0.0123F, 0.6996F, -0.0123F, 0.2907F, 1.1481F, 0.6996F, 1.1481F};
        }
        if (resName.equals("background3d_scattered_loves_01")) {
            // Full width, with a height of 1.0556.
            return new float[]{0.0F, 0.1589F, 1.0F, 0.1589F, 0.0F, 1.2145F, 1.0F, 1.2145F};
        }
        if (resName.equals("background3d_torn_paper_01")) {
            // Shifted left: x 0.1078 to 0.6468 centres on 0.3773, with a height of 1.0363.
            return new float[]{0.1078F, 0.0F, 0.6468F, 0.0F, 0.1078F, 1.0363F, 0.6468F, 1.0363F};
        }

        // Reached for any name that is not listed, including a smoky name passed with a type other
        // than SMOKY. There is no default quad, so callers must test for null before reading the
        // result.
        return null;
    }


    /** Look up billboard template coords in normalized form (x, y pairs of the four marker points)
     *  @param resIds Ids of the billboard template resources in app resource directories
     *  @param isFlip Receives the template's flip flag at index 0
     *  @return the coords, or null if index is out of range or the template is unknown */
    public static float[] getBillboardCoords(Context context, int index, FeatureType fType,
                                             int[] resIds, boolean[] isFlip) {
        // resName holds the processed entry name. Unlike getBackgroundCoords, no feature-type
        // branch runs before the bounds check.
        String resName;
        // An index at or past resIds.length logs and returns null without touching isFlip, so
        // index 0 of the caller's flag array keeps whatever it held before the call.
        if (index >= resIds.length) {
            EventTracker.logInvalidCase(28);
            return null;
        }
        // Throws Resources.NotFoundException for an id that names no resource; the call is not
        // guarded.
        resName = context.getResources().getResourceEntryName(resIds[index]);
        // Every lookup in the class applies the same removeTokens step, so a name resolved here
        // when getCollageCoords delegates matches the same literals as a direct call.
        resName = lineOnPic.removeTokens(resName);
        // Each matching branch writes isFlip[0] before returning its quad, so after a non-null
        // result the flag belongs to this template. The array needs at least one element, or the
        // write throws. The flag is stored per template, not derived from the shape of the quad.
        if (resName.equals("billboard_01")) {
            isFlip[0] = false;
            // Not a rectangle: the top edge runs from y 0.1444 on the left to 0.1208 on the right,
            // and the right edge from x 0.6556 at the top to 0.6514 at the bottom.
            return new float[]{0.35694444F, 0.14444445F, 0.65555555F, 0.12083333F, 0.35694444F, 0.73333335F, 0.6513889F, 0.74583334F};
        }
        if (resName.equals("billboard_02")) {
            isFlip[0] = false;
            // Strongly tilted: the top-right y 0.2875 lies 0.1583 lower than the top-left 0.1292,
            // and the bottom-right y 0.7889 lies 0.0833 lower than the bottom-left.
            return new float[]{0.359375F, 0.12916666F, 0.7114583F, 0.2875F, 0.34479168F, 0.70555556F, 0.746875F, 0.7888889F};
        }
        if (resName.equals("billboard_03")) {
            isFlip[0] = false;
            // Tilted the other way from billboard_02: the top edge runs from y 0.275 on the left
            // to 0.1014 on the right, and the bottom from 0.8264 to 0.7444.
            return new float[]{0.19814958F, 0.275F, 0.7987664F, 0.10138889F, 0.1919815F, 0.8263889F, 0.80185044F, 0.74444443F};
        }
        if (resName.equals("billboard_04")) {
            isFlip[0] = true;
            // billboard_04 and billboard_05 carry identical values and flags. The quad spans 0 to
            // 0.9986 across and 0 to 0.9989 down, just short of the full template.
            return new float[]{0.0F, 0.0F, 0.9986111F, 0.0F, 0.0F, 0.9988889F, 0.9986111F, 0.9988889F};
        }
        if (resName.equals("billboard_05")) {
            isFlip[0] = true;
            return new float[]{0.0F, 0.0F, 0.9986111F, 0.0F, 0.0F, 0.9988889F, 0.9986111F, 0.9988889F};
        }
        if (resName.equals("billboard_06")) {
            isFlip[0] = false;
            // The top edge runs from y 0.2676 on the left to 0.3771 on the right. The bottom edge,
            // x 0.3097 to 0.7375, is wider than the top, 0.3667 to 0.6819.
            return new float[]{0.36666667F, 0.26761904F, 0.68194443F, 0.37714285F, 0.30972221F, 0.71809524F, 0.7375F, 0.7285714F};
        }
        if (resName.equals("billboard_07")) {
            isFlip[0] = true;
            // Axis-aligned: x 0.1694 to 0.8319 (width 0.6625) and y 0.159 to 0.8495 (height
            // 0.6905).
            return new float[]{0.16944444F, 0.15904762F, 0.83194447F, 0.15904762F, 0.16944444F, 0.8495238F, 0.83194447F, 0.8495238F};
        }
        if (resName.equals("billboard_08")) {
            isFlip[0] = true;
            // A wide, short rectangle, 0.4806 wide and 0.3295 tall.
            return new float[]{0.25416666F, 0.20285714F, 0.7347222F, 0.20285714F, 0.25416666F, 0.53238094F, 0.7347222F, 0.53238094F};
        }
        if (resName.equals("billboard_09")) {
            isFlip[0] = true;
            // A rectangle 0.4083 wide and 0.5736 tall.
            return new float[]{0.29722223F, 0.2875F, 0.70555556F, 0.2875F, 0.29722223F, 0.8611111F, 0.70555556F, 0.8611111F};
        }
        if (resName.equals("billboard_10")) {
            isFlip[0] = false;
            // The top edge slopes steeply: the top-right y 0.5583 sits 0.4528 below the top-left y
            // 0.1056, and the bottom-right y 0.9972 reaches almost to the template bottom.
            return new float[]{0.221875F, 0.10555556F, 0.79791665F, 0.55833334F, 0.146875F, 0.825F, 0.8364583F, 0.99722224F};
        }
        if (resName.equals("billboard_11")) {
            isFlip[0] = true;
            // Flagged true even though the corners are not exactly aligned: the top y is 0.0736
            // against 0.0764, the bottom 0.8597 against 0.8625, and the left x 0.299 against
            // 0.2979.
            return new float[]{0.29895833F, 0.07361111F, 0.7104167F, 0.07638889F, 0.29791668F, 0.8597222F, 0.70729166F, 0.8625F};
        }
        if (resName.equals("billboard_12")) {
            isFlip[0] = false;
            // The top edge is 0.3041 wide (0.3438 to 0.6479) and the bottom edge 0.4927 wide
            // (0.2573 to 0.75), so the quad widens downward.
            return new float[]{0.3438F, 0.3042F, 0.6479F, 0.3181F, 0.2573F, 0.9653F, 0.75F, 0.9681F};
        }
        if (resName.equals("billboard_13")) {
            isFlip[0] = false;
            // Lies entirely in the upper-left part of the template: no x exceeds 0.5497 and no y
            // exceeds 0.5472.
            return new float[]{0.16245791F, 0.043055557F, 0.543771F, 0.20555556F, 0.1489899F, 0.4861111F, 0.5496633F, 0.5472222F};
        }
        if (resName.equals("billboard_14")) {
            isFlip[0] = true;
            // A narrow strip, 0.143 wide and 0.5472 tall.
            return new float[]{0.21171875F, 0.2361111F, 0.3546875F, 0.2361111F, 0.21171875F, 0.78333336F, 0.3546875F, 0.78333336F};
        }
        if (resName.equals("billboard_15")) {
            isFlip[0] = false;
            // A thin band: y runs only from 0.5 to about 0.6686, while x spans roughly 0.32 to
            // 0.68.
            return new float[]{0.3263889F, 0.5F, 0.6722222F, 0.50095236F, 0.32222223F, 0.6685714F, 0.68194443F, 0.66761905F};
        }
        if (resName.equals("billboard_circle_01")) {
            isFlip[0] = true;
            // A rectangle 0.4328 wide and 0.644 tall.
            return new float[]{0.2781F, 0.1991F, 0.7109F, 0.1991F, 0.2781F, 0.8431F, 0.7109F, 0.8431F};
        }
        if (resName.equals("billboard_circle_02")) {
            isFlip[0] = true;
            // A rectangle 0.3969 wide and 0.5949 tall.
            return new float[]{0.3023F, 0.2014F, 0.6992F, 0.2014F, 0.3023F, 0.7963F, 0.6992F, 0.7963F};
        }
        if (resName.equals("billboard_circle_03")) {
            isFlip[0] = true;
            // Nearly square: 0.6954 wide and 0.6963 tall.
            return new float[]{0.1444F, 0.1509F, 0.8398F, 0.1509F, 0.1444F, 0.8472F, 0.8398F, 0.8472F};
        }
        if (resName.equals("billboard_circle_04")) {
            isFlip[0] = true;
            // A rectangle 0.4609 wide and 0.6803 tall.
            return new float[]{0.2813F, 0.1405F, 0.7422F, 0.1405F, 0.2813F, 0.8208F, 0.7422F, 0.8208F};
        }
        if (resName.equals("billboard_book_01")) {
            isFlip[0] = true;
            // A rectangle 0.4148 wide and 0.8619 tall.
            return new float[]{0.2469F, 0.0433F, 0.6617F, 0.0433F, 0.2469F, 0.9052F, 0.6617F, 0.9052F};
        }
        if (resName.equals("billboard_city_banner_01")) {
            isFlip[0] = true;
            // Axis-aligned and flagged true: 0.6812 wide (0.1633 to 0.8445) and 0.5023 tall.
            return new float[]{0.1633F, 0.1335F, 0.8445F, 0.1335F, 0.1633F, 0.6358F, 0.8445F, 0.6358F};
        }
        if (resName.equals("billboard_city_banner_02")) {
            isFlip[0] = false;
            // Lies in the right half of the template. The left edge is at x 0.5852 and 0.5844 and
            // the right edge at 0.893 and 0.8969, so the sides are close to vertical but not
            // exactly.
            return new float[]{0.5852F, 0.2283F, 0.893F, 0.2108F, 0.5844F, 0.7728F, 0.8969F, 0.8103F};
        }
        if (resName.equals("billboard_city_banner_03")) {
            isFlip[0] = false;
            return new float[]{0.4789F, 0.2611F, 0.7117F, 0.2459F, 0.4789F, 0.8115F, 0.7109F, 0.8337F};
        }
        if (resName.equals("billboard_city_banner_04")) {
            isFlip[0] = false;
            // The top edge runs from y 0.1803 on the left to 0.1511 on the right, and the bottom
            // from 0.8384 to 0.8817. The right side is therefore taller than the left: 0.7306
            // against 0.6581.
            return new float[]{0.5805F, 0.1803F, 0.8086F, 0.1511F, 0.5805F, 0.8384F, 0.8086F, 0.8817F};
        }
        if (resName.equals("billboard_city_banner_05")) {
            isFlip[0] = false;
            return new float[]{0.2315F, 0.3222F, 0.4815F, 0.4056F, 0.2037F, 0.6917F, 0.4769F, 0.7454F};
        }
        if (resName.equals("billboard_city_banner_06")) {
            isFlip[0] = false;
            // The bottom edge, x 0.1086 to 0.9063, is wider than the top, 0.1812 to 0.8406.
            return new float[]{0.1812F, 0.3923F, 0.8406F, 0.4098F, 0.1086F, 0.6967F, 0.9063F, 0.7002F};
        }
        if (resName.equals("billboard_city_banner_07")) {
            isFlip[0] = false;
            // The top edge is 0.186 wide (0.4031 to 0.5891) and the bottom about 0.2726 wide
            // (0.3602 to 0.6328).
            return new float[]{0.4031F, 0.0878F, 0.5891F, 0.0878F, 0.3602F, 0.671F, 0.6328F, 0.6698F};
        }
        if (resName.equals("billboard_city_banner_08")) {
            isFlip[0] = false;
            return new float[]{0.457F, 0.0281F, 0.7109F, 0.2283F, 0.432F, 0.7845F, 0.8148F, 0.9204F};
        }
        if (resName.equals("billboard_city_banner_09")) {
            isFlip[0] = false;
            return new float[]{0.2836F, 0.0995F, 0.5641F, 0.1651F, 0.2844F, 0.8126F, 0.5641F, 0.8009F};
        }
        if (resName.equals("billboard_comic_01")) {
            isFlip[0] = false;
            // Axis-aligned yet flagged false, which shows that a rectangular quad does not imply a
            // true flag.
            return new float[]{0.1324F, 0.3056F, 0.8519F, 0.3056F, 0.1324F, 0.7167F, 0.8519F, 0.7167F};
        }
        if (resName.equals("billboard_hexagonal_01")) {
            isFlip[0] = false;
            // Another axis-aligned quad with the flag false, 0.5219 wide and 0.678 tall.
            return new float[]{0.1289F, 0.2693F, 0.6508F, 0.2693F, 0.1289F, 0.9473F, 0.6508F, 0.9473F};
        }
        if (resName.equals("billboard_mobile_01")) {
            isFlip[0] = false;
            // The left edge slants from x 0.4523 at the top to 0.3937 at the bottom, and the right
            // edge from 0.6 to 0.5383.
            return new float[]{0.4523F, 0.2518F, 0.6F, 0.2693F, 0.3937F, 0.7881F, 0.5383F, 0.8431F};
        }
        if (resName.equals("billboard_mobile_02")) {
            isFlip[0] = true;
            // A rectangle 0.2484 wide and 0.7553 tall.
            return new float[]{0.3789F, 0.1194F, 0.6273F, 0.1194F, 0.3789F, 0.8747F, 0.6273F, 0.8747F};
        }
        if (resName.equals("billboard_mobile_03")) {
            isFlip[0] = true;
            // A rectangle 0.3985 wide and 0.3103 tall.
            return new float[]{0.3367F, 0.3747F, 0.7352F, 0.3747F, 0.3367F, 0.685F, 0.7352F, 0.685F};
        }
        if (resName.equals("billboard_mobile_04")) {
            isFlip[0] = true;
            // Confined to the left part of the template: x 0.1444 to 0.4648, a width of 0.3204,
            // and 0.6194 tall.
            return new float[]{0.1444F, 0.1954F, 0.4648F, 0.1954F, 0.1444F, 0.8148F, 0.4648F, 0.8148F};
        }
        if (resName.equals("billboard_mobile_05")) {
            isFlip[0] = true;
            // A tall, narrow rectangle, 0.2743 wide and 0.7857 tall.
            return new float[]{0.557F, 0.1136F, 0.8313F, 0.1136F, 0.557F, 0.8993F, 0.8313F, 0.8993F};
        }
        if (resName.equals("billboard_mobile_06")) {
            isFlip[0] = false;
            // Sheared: both the top and the bottom edges drop by 0.0815 from left to right (0.2685
            // to 0.35 and 0.7037 to 0.7852), while the left edge runs from x 0.4963 down to
            // 0.3306.
            return new float[]{0.4963F, 0.2685F, 0.7111F, 0.35F, 0.3306F, 0.7037F, 0.5454F, 0.7852F};
        }
        if (resName.equals("billboard_mobile_07")) {
            isFlip[0] = true;
            return new float[]{0.3407F, 0.1769F, 0.6685F, 0.1769F, 0.3407F, 0.787F, 0.6685F, 0.787F};
        }
        if (resName.equals("billboard_mobile_08")) {
            isFlip[0] = true;
            // Lies near the right edge: x 0.6625 to 0.9477 and y 0.0562 to 0.9672.
            return new float[]{0.6625F, 0.0562F, 0.9477F, 0.0562F, 0.6625F, 0.9672F, 0.9477F, 0.9672F};
        }
        if (resName.equals("billboard_picframe_01")) {
            isFlip[0] = true;
            // A rectangle 0.2758 wide and 0.5796 tall.
            return new float[]{0.3617F, 0.2143F, 0.6375F, 0.2143F, 0.3617F, 0.7939F, 0.6375F, 0.7939F};
        }
        if (resName.equals("billboard_picframe_02")) {
            isFlip[0] = true;
            return new float[]{0.4667F, 0.1713F, 0.8176F, 0.1713F, 0.4667F, 0.6954F, 0.8176F, 0.6954F};
        }
        if (resName.equals("billboard_picframe_03")) {
            isFlip[0] = true;
            return new float[]{0.4194F, 0.2194F, 0.8213F, 0.2194F, 0.4194F, 0.762F, 0.8213F, 0.762F};
        }
        if (resName.equals("billboard_picframe_04")) {
            isFlip[0] = true;
            return new float[]{0.3031F, 0.1265F, 0.707F, 0.1265F, 0.3031F, 0.6159F, 0.707F, 0.6159F};
        }
        if (resName.equals("billboard_tablet_01")) {
            isFlip[0] = false;
            // The top-right y 0.0468 lies above the top-left 0.1054, and each bottom point sits
            // further right than its top point (0.3641 against 0.3352, and 0.8086 against 0.7781).
            return new float[]{0.3352F, 0.1054F, 0.7781F, 0.0468F, 0.3641F, 0.6112F, 0.8086F, 0.5527F};
        }
        if (resName.equals("billboard_picframe_05")) {
            isFlip[0] = true;
            return new float[]{0.1354F, 0.1067F, 0.8958F, 0.1067F, 0.1354F, 0.9092F, 0.8958F, 0.9092F};
        }
        if (resName.equals("billboard_birthday_01")) {
            isFlip[0] = true;
            // Flagged true though tilted: the top y is 0.2014 on the left and 0.1265 on the right,
            // and the bottom edge is shifted about 0.05 to the right of the top.
            return new float[]{0.2656F, 0.2014F, 0.7203F, 0.1265F, 0.3156F, 0.8841F, 0.7695F, 0.8091F};
        }
        if (resName.equals("billboard_picframe_10")) {
            isFlip[0] = true;
            // Listed between birthday_01 and picframe_06 rather than in number order; since the
            // names are distinct, its position only changes how many comparisons come before it.
            return new float[]{0.1852F, 0.2167F, 0.7065F, 0.1074F, 0.2981F, 0.7546F, 0.8204F, 0.6454F};
        }
        if (resName.equals("billboard_picframe_06")) {
            isFlip[0] = true;
            return new float[]{0.2211F, 0.1874F, 0.7922F, 0.1874F, 0.2211F, 0.808F, 0.7922F, 0.808F};
        }
        if (resName.equals("billboard_picframe_07")) {
            isFlip[0] = true;
            return new float[]{0.5141F, 0.144F, 0.8211F, 0.144F, 0.5141F, 0.8454F, 0.8211F, 0.8454F};
        }
        if (resName.equals("billboard_circle_05")) {
            isFlip[0] = true;
            return new float[]{0.163F, 0.1704F, 0.8389F, 0.1704F, 0.163F, 0.8352F, 0.8389F, 0.8352F};
        }
        if (resName.equals("billboard_laptop_01")) {
            isFlip[0] = false;
            // The bottom corners differ, left (0.2258, 0.6628) and right (0.7688, 0.6546), while
            // the top pair is level at 0.1616.
            return new float[]{0.2195F, 0.1616F, 0.7813F, 0.1616F, 0.2258F, 0.6628F, 0.7688F, 0.6546F};
        }
        if (resName.equals("billboard_laptop_02")) {
            isFlip[0] = false;
            // A flat band about 0.19 tall, y 0.468 to 0.6617, spanning x 0.2412 to 0.7564.
            return new float[]{0.2412F, 0.468F, 0.7564F, 0.4695F, 0.2424F, 0.6617F, 0.7506F, 0.6609F};
        }
        if (resName.equals("billboard_hexagonal_02")) {
            isFlip[0] = true;
            return new float[]{0.1731F, 0.1176F, 0.8519F, 0.1176F, 0.1731F, 0.7824F, 0.8519F, 0.7824F};
        }
        if (resName.equals("billboard_mobile_09")) {
            isFlip[0] = false;
            // The left edge runs from x 0.6093 at the top to 0.1769 at the bottom, so the quad
            // leans strongly to the left as y grows.
            return new float[]{0.6093F, 0.2935F, 0.8102F, 0.438F, 0.1769F, 0.6F, 0.3787F, 0.7444F};
        }
        if (resName.equals("billboard_picframe_08")) {
            isFlip[0] = false;
            return new float[]{0.2778F, 0.2083F, 0.7194F, 0.2083F, 0.2778F, 0.8241F, 0.7194F, 0.8241F};
        }
        if (resName.equals("billboard_picframe_09")) {
            isFlip[0] = true;
            // Flagged true though tilted: the top runs from y 0.1657 to 0.1315, and each bottom
            // point sits about 0.044 right of its top point.
            return new float[]{0.2269F, 0.1657F, 0.7843F, 0.1315F, 0.2704F, 0.8639F, 0.8278F, 0.8306F};
        }
        if (resName.equals("billboard_circle_flower_01")) {
            isFlip[0] = true;
            return new float[]{0.1991F, 0.2111F, 0.8F, 0.2111F, 0.1991F, 0.813F, 0.8F, 0.813F};
        }
        if (resName.equals("billboard_circle_06")) {
            isFlip[0] = true;
            // Nearly square and centred: x 0.2296 to 0.7694 and y 0.2306 to 0.7694, about 0.539 on
            // each side.
            return new float[]{0.2296F, 0.2306F, 0.7694F, 0.2306F, 0.2296F, 0.7694F, 0.7694F, 0.7694F};
        }
        if (resName.equals("billboard_circle_07")) {
            isFlip[0] = true;
            return new float[]{0.233F, 0.0908F, 0.7746F, 0.0908F, 0.233F, 0.9047F, 0.7746F, 0.9047F};
        }
        if (resName.equals("billboard_fantasy_01")) {
            isFlip[0] = true;
            return new float[]{0.2435F, 0.1806F, 0.7926F, 0.1806F, 0.2435F, 0.8833F, 0.7926F, 0.8833F};
        }
        if (resName.equals("billboard_picframe_11")) {
            isFlip[0] = false;
            // Axis-aligned with the flag false, 0.2208 wide and 0.558 tall.
            return new float[]{0.3771F, 0.2642F, 0.5979F, 0.2642F, 0.3771F, 0.8222F, 0.5979F, 0.8222F};
        }
        if (resName.equals("billboard_picframe_12")) {
            isFlip[0] = true;
            return new float[]{0.3994F, 0.1873F, 0.7073F, 0.1873F, 0.3994F, 0.79F, 0.7073F, 0.79F};
        }
        if (resName.equals("billboard_picframe_13")) {
            isFlip[0] = false;
            return new float[]{0.3994F, 0.2089F, 0.705F, 0.21F, 0.3949F, 0.8593F, 0.708F, 0.8593F};
        }
        if (resName.equals("billboard_picframe_14")) {
            isFlip[0] = true;
            return new float[]{0.2537F, 0.2574F, 0.7324F, 0.2583F, 0.2537F, 0.7352F, 0.7324F, 0.7352F};
        }
        if (resName.equals("billboard_hexagonal_03")) {
            isFlip[0] = true;
            return new float[]{0.2913F, 0.1691F, 0.7101F, 0.1691F, 0.2913F, 0.8321F, 0.7101F, 0.8321F};
        }
        if (resName.equals("billboard_picframe_flower_01")) {
            isFlip[0] = true;
            return new float[]{0.2981F, 0.2648F, 0.7083F, 0.2648F, 0.2981F, 0.75F, 0.7083F, 0.75F};
        }
        if (resName.equals("billboard_mobile_10")) {
            isFlip[0] = true;
            // Sheared: the top-right y 0.4439 lies 0.1926 below the top-left 0.2513, and the
            // bottom edge drops by a similar 0.1914.
            return new float[]{0.2815F, 0.2513F, 0.7586F, 0.4439F, 0.2149F, 0.5487F, 0.6921F, 0.7401F};
        }
        if (resName.equals("billboard_mobile_11")) {
            isFlip[0] = true;
            return new float[]{0.6166F, 0.3736F, 0.9022F, 0.3736F, 0.6166F, 0.9053F, 0.9022F, 0.9053F};
        }
        if (resName.equals("billboard_mobile_12")) {
            isFlip[0] = true;
            return new float[]{0.3715F, 0.2571F, 0.6276F, 0.2571F, 0.3715F, 0.8567F, 0.6276F, 0.8567F};
        }
        if (resName.equals("billboard_mobile_real_01")) {
            isFlip[0] = true;
            // Exactly 0.25 wide (0.3731 to 0.6231) and 0.4879 tall.
            return new float[]{0.3731F, 0.2491F, 0.6231F, 0.2491F, 0.3731F, 0.737F, 0.6231F, 0.737F};
        }
        if (resName.equals("billboard_mobile_13")) {
            isFlip[0] = true;
            return new float[]{0.411F, 0.2024F, 0.5834F, 0.2024F, 0.411F, 0.8305F, 0.5834F, 0.8305F};
        }
        if (resName.equals("billboard_picframe_flower_02")) {
            isFlip[0] = true;
            return new float[]{0.1824F, 0.2667F, 0.8157F, 0.2667F, 0.1824F, 0.7269F, 0.8157F, 0.7269F};
        }
        if (resName.equals("billboard_picframe_flower_03")) {
            isFlip[0] = true;
            return new float[]{0.078F, 0.1169F, 0.9213F, 0.1169F, 0.078F, 0.882F, 0.9213F, 0.882F};
        }
        if (resName.equals("billboard_octagonal_flower_01")) {
            isFlip[0] = true;
            return new float[]{0.2269F, 0.113F, 0.775F, 0.113F, 0.2269F, 0.8889F, 0.775F, 0.8889F};
        }
        if (resName.equals("billboard_picframe_flower_04")) {
            isFlip[0] = true;
            return new float[]{0.1806F, 0.1769F, 0.8194F, 0.1769F, 0.1806F, 0.8176F, 0.8194F, 0.8176F};
        }
        if (resName.equals("billboard_instagram_story_01")) {
            isFlip[0] = true;
            // Wider than the template: x -0.0433 to 1.0445 (1.0878 wide), with y 0.2068 to 0.8619.
            return new float[]{-0.0433F, 0.2068F, 1.0445F, 0.2068F, -0.0433F, 0.8619F, 1.0445F, 0.8619F};
        }
        if (resName.equals("billboard_camera_01")) {
            isFlip[0] = true;
            // Just larger than the unit square, by 0.0008 in x and 0.0011 in y on each side.
            return new float[]{-0.0008F, -0.0011F, 1.0008F, -0.0011F, -0.0008F, 1.0011F, 1.0008F, 1.0011F};
        }
        if (resName.equals("billboard_insta_post_01")) {
            isFlip[0] = true;
            // A square in template units: x 0.2685 to 0.7417 and y 0.2074 to 0.6806 are both
            // 0.4732 long.
            return new float[]{0.2685F, 0.2074F, 0.7417F, 0.2074F, 0.2685F, 0.6806F, 0.7417F, 0.6806F};
        }
        if (resName.equals("billboard_mobile_14")) {
            isFlip[0] = false;
            // Flag false with a sheared quad: the top runs from y 0.1543 to 0.1172, and the left
            // edge from x 0.3776 at the top to 0.4286 at the bottom.
            return new float[]{0.3776F, 0.1543F, 0.5743F, 0.1172F, 0.4286F, 0.8481F, 0.6238F, 0.811F};
        }
        if (resName.equals("billboard_octagonal_flower_02")) {
            isFlip[0] = true;
            return new float[]{0.1979F, 0.1426F, 0.8F, 0.1426F, 0.1979F, 0.8493F, 0.8F, 0.8493F};
        }
        if (resName.equals("billboard_picframe_flower_05")) {
            isFlip[0] = true;
            // A centred square: both axes span 0.2037 to 0.7944, a side of 0.5907.
            return new float[]{0.2037F, 0.2037F, 0.7944F, 0.2037F, 0.2037F, 0.7944F, 0.7944F, 0.7944F};
        }
        if (resName.equals("billboard_torn_paper_01")) {
            isFlip[0] = true;
            return new float[]{0.3392F, 0.1684F, 0.6415F, 0.1684F, 0.3392F, 0.8351F, 0.6415F, 0.8351F};
        }
        if (resName.equals("billboard_cdcover_01")) {
            isFlip[0] = true;
            // A rectangle in the right half, 0.3578 wide and 0.5414 tall.
            return new float[]{0.4758F, 0.2577F, 0.8336F, 0.2577F, 0.4758F, 0.7991F, 0.8336F, 0.7991F};
        }
        if (resName.equals("billboard_love_01")) {
            isFlip[0] = true;
            // The unit square grown by 0.0009 on every side, with the flag true.
            return new float[]{-0.0009F, -0.0009F, 1.0009F, -0.0009F, -0.0009F, 1.0009F, 1.0009F, 1.0009F};
        }
        if (resName.equals("billboard_mobile_15")) {
            isFlip[0] = false;
            // The left edge slants from x 0.3195 at the top to 0.5192 at the bottom, and the top
            // edge runs from y 0.2546 to 0.1472, so no side is axis-aligned.
            return new float[]{0.3195F, 0.2546F, 0.4968F, 0.1472F, 0.5192F, 0.7508F, 0.6965F, 0.6434F};
        }
        if (resName.equals("billboard_picframe_15")) {
            isFlip[0] = false;
            // Flag false: the left side is vertical at 0.407, but the top runs from y 0.084 to
            // 0.0568 and the bottom from 0.7321 to 0.7423.
            return new float[]{0.407F, 0.084F, 0.6732F, 0.0568F, 0.407F, 0.7321F, 0.6732F, 0.7423F};
        }
        if (resName.equals("billboard_picframe_16")) {
            isFlip[0] = true;
            return new float[]{0.3359F, 0.2316F, 0.6475F, 0.2316F, 0.3359F, 0.9001F, 0.6475F, 0.9001F};
        }
        if (resName.equals("billboard_picframe_flower_06")) {
            isFlip[0] = true;
            return new float[]{0.2005F, 0.1904F, 0.7979F, 0.1904F, 0.2005F, 0.8086F, 0.7979F, 0.8086F};
        }
        if (resName.equals("billboard_polygon_flower_01")) {
            isFlip[0] = true;
            return new float[]{0.0528F, 0.0741F, 0.8806F, 0.0741F, 0.0528F, 0.9093F, 0.8806F, 0.9093F};
        }
        if (resName.equals("billboard_torn_paper_02")) {
            isFlip[0] = true;
            // The top y is 0.2565 on the left and 0.2157 on the right, and each bottom point sits
            // about 0.0527 right of its top point, yet the flag is true.
            return new float[]{0.2667F, 0.2565F, 0.6806F, 0.2157F, 0.3194F, 0.7806F, 0.7333F, 0.7389F};
        }
        if (resName.equals("billboard_wanted_01")) {
            isFlip[0] = true;
            return new float[]{0.1608F, 0.3022F, 0.8326F, 0.3022F, 0.1608F, 0.7477F, 0.8326F, 0.7477F};
        }

        // Unknown names return null here without writing isFlip, so a flag left from an earlier
        // call stays in the caller's array.
        return null;
    }


    /** Look up collage image coords in normalized form (x, y pairs of the four marker points)
     *  @param collageImages Number of images on the collage template (1 is looked up as billboard)
     *  @param indx Index of the template in resIds
     *  @param billBoardCount Index of the image on the template being used (0, 1, 2 ...)
     *  @param isVertical Selects the alternative variant of some templates
     *  @param resIds Ids of the collage template resources in app resource directories
     *  @param isFlip Receives the template's flip flag at index 0 for some templates
     *  @param xTrans Receives an x translation at index 0 for some templates
     *  @return the coords, or null if index is out of range or the template or image is unknown */
    public static float[] getCollageCoords(Context context, int collageImages,
                                           int indx, int billBoardCount,
                                           boolean isVertical,
                                           FeatureType fType,
                                           int[] resIds,
                                           boolean[] isFlip, float[] xTrans) {
        // resName is computed before the image-count dispatch even for single-image collages,
        // which resolve the name again inside getBillboardCoords.
        String resName;
        // Only indx is checked, against resIds; collageImages and billBoardCount values that have
        // no branch simply match nothing and reach the final null.
        if (indx >= resIds.length) {
            EventTracker.logInvalidCase(29);
            return null;
        }
        // Throws Resources.NotFoundException for an id that names no resource.
        resName = context.getResources().getResourceEntryName(resIds[indx]);
        resName = lineOnPic.removeTokens(resName);
        // collageImages picks the name family: each count branch compares only names with the
        // matching imgcnt number, so collage_imgcnt03_01 passed with collageImages 2 returns null.
        // Counts other than 1 to 5, such as 0 or 6, match no branch at all.
        if (collageImages == 1) {
            // billboard
            if (fType == FeatureType.BILLBOARD) {
                // getBillboardCoords repeats the bounds check and writes isFlip[0] on a match;
                // isVertical, billBoardCount and xTrans play no part in this case.
                return getBillboardCoords(context, indx, fType, resIds, isFlip);
            }
        } else if (collageImages == 2) {
            // collage_imgcnt02
            if (resName.equals("collage_imgcnt02_01")) {
                // Within each template, billBoardCount selects one image, and a count with no
                // branch falls out of the chain. Here image 0 is 0.3024 wide and 0.6135 tall, and
                // image 1 is 0.4461 wide and 0.4029 tall.
                if (billBoardCount == 0) {
                    return new float[]{0.0867F, 0.1991F, 0.3891F, 0.1991F, 0.0867F, 0.8126F, 0.3891F, 0.8126F};
                }
                if (billBoardCount == 1) {
                    return new float[]{0.4836F, 0.3044F, 0.9297F, 0.3044F, 0.4836F, 0.7073F, 0.9297F, 0.7073F};
                }
            } else {
                if (resName.equals("collage_imgcnt02_02")) {
                    if (billBoardCount == 0) {
                        // Both images of this template are tilted: image 0's top edge runs from y
                        // 0.3255 to 0.2658, and image 1's from 0.3033 to 0.3407.
                        return new float[]{0.1797F, 0.3255F, 0.4461F, 0.2658F, 0.2195F, 0.7248F, 0.4859F, 0.6639F};
                    }
                    if (billBoardCount == 1) {
                        return new float[]{0.5164F, 0.3033F, 0.7844F, 0.3407F, 0.4914F, 0.7014F, 0.7586F, 0.7389F};
                    }
                } else {
                    if (resName.equals("collage_imgcnt02_03")) {
                        if (billBoardCount == 0) {
                            return new float[]{0.2028F, 0.338F, 0.4843F, 0.2574F, 0.3009F, 0.6806F, 0.5824F, 0.6009F};
                        }
                        if (billBoardCount == 1) {
                            // Image 1's left edge runs from x 0.5046 at the top to 0.3861 at the
                            // bottom, and its top from y 0.4204 to 0.5194, so it leans opposite to
                            // image 0.
                            return new float[]{0.5046F, 0.4204F, 0.787F, 0.5194F, 0.3861F, 0.7565F, 0.6685F, 0.8556F};
                        }
                    } else {
                        if (resName.equals("collage_imgcnt02_04")) {
                            if (billBoardCount == 0) {
                                return new float[]{0.2008F, 0.2869F, 0.5508F, 0.1827F, 0.2711F, 0.808F, 0.6203F, 0.7037F};
                            }
                            if (billBoardCount == 1) {
                                return new float[]{0.5641F, 0.4473F, 0.7906F, 0.4848F, 0.5398F, 0.7834F, 0.7664F, 0.8208F};
                            }
                        } else {
                            if (resName.equals("collage_imgcnt02_05")) {
                                if (billBoardCount == 0) {
                                    // Image 0 spans x 0.1219 to 0.5008 and image 1 starts at 0.5,
                                    // so the two overlap by 0.0008 horizontally.
                                    return new float[]{0.1219F, 0.1194F, 0.5008F, 0.1194F, 0.1219F, 0.6885F, 0.5008F, 0.6885F};
                                }
                                if (billBoardCount == 1) {
                                    return new float[]{0.5F, 0.3103F, 0.8789F, 0.3103F, 0.5F, 0.877F, 0.8789F, 0.877F};
                                }
                            } else {
                                if (resName.equals("collage_imgcnt02_06")) {
                                    if (billBoardCount == 0) {
                                        // Image 0's top runs from y 0.1581 on the left to 0.0831
                                        // on the right, while image 1's top runs from 0.1124 to
                                        // 0.2131, tilting the other way.
                                        return new float[]{0.0211F, 0.1581F, 0.4437F, 0.0831F, 0.0781F, 0.8864F, 0.5008F, 0.8126F};
                                    }
                                    if (billBoardCount == 1) {
                                        return new float[]{0.55F, 0.1124F, 0.9703F, 0.2131F, 0.4695F, 0.8595F, 0.8891F, 0.9602F};
                                    }
                                } else {
                                    if (resName.equals("collage_imgcnt02_07")) {
                                        if (billBoardCount == 0) {
                                            // The two images overlap. Image 0 covers x 0.3009 to
                                            // 0.8574 and y 0.162 to 0.7185, and image 1 covers x
                                            // 0.1417 to 0.512 and y 0.5009 to 0.8722, so both
                                            // claim x 0.3009 to 0.512, y 0.5009 to 0.7185.
                                            return new float[]{0.3009F, 0.162F, 0.8574F, 0.162F, 0.3009F, 0.7185F, 0.8574F, 0.7185F};
                                        }
                                        if (billBoardCount == 1) {
                                            return new float[]{0.1417F, 0.5009F, 0.512F, 0.5009F, 0.1417F, 0.8722F, 0.512F, 0.8722F};
                                        }
                                    } else {
                                        if (resName.equals("collage_imgcnt02_08")) {
                                            if (billBoardCount == 0) {
                                                // Image 0's top edge runs from y 0.233 on the left
                                                // to 0.1557 on the right, and its left side from x
                                                // 0.1414 to 0.193.
                                                return new float[]{0.1414F, 0.233F, 0.4938F, 0.1557F, 0.193F, 0.7576F, 0.5437F, 0.6838F};
                                            }
                                            if (billBoardCount == 1) {
                                                return new float[]{0.5086F, 0.267F, 0.8625F, 0.3173F, 0.475F, 0.7951F, 0.8281F, 0.8454F};
                                            }
                                        } else {
                                            if (resName.equals("collage_imgcnt02_09")) {
                                                // isVertical chooses between two stored variants.
                                                // Only 02_09, 02_10, 03_12, 03_13, 04_07, 04_11 and
                                                // 05_03 read it; every other template returns the
                                                // same quad either way.
                                                if (isVertical) {
                                                    if (billBoardCount == 0) {
                                                        // Vertical variant: image 0's right edge slants from
                                                        // x 0.6815 at the top to 0.3241 at the bottom, so
                                                        // the border between the two images is diagonal.
                                                        return new float[]{0.0F, 0.0F, 0.6815F, 0.0F, 0.0F, 1.0F, 0.3241F, 1.0F};
                                                    }
                                                    if (billBoardCount == 1) {
                                                        // Image 1's left edge runs from 0.6731 at the top to
                                                        // 0.3148 at the bottom, close to image 0's 0.6815
                                                        // and 0.3241.
                                                        return new float[]{0.6731F, 0.0F, 1.0F, 0.0F, 0.3148F, 1.0F, 1.0F, 1.0F};
                                                    }
                                                } else {
                                                    // Non-vertical variant: image 0 is the rectangle
                                                    // from 0 to 0.6815 and image 1 starts at 0.3148, so
                                                    // they overlap by 0.3667 across the middle.
                                                    if (billBoardCount == 0) {
                                                        return new float[]{0.0F, 0.0F, 0.6815F, 0.0F, 0.0F, 1.0F, 0.6815F, 1.0F};
                                                    }
                                                    if (billBoardCount == 1) {
                                                        return new float[]{0.3148F, 0.0F, 1.0F, 0.0F, 0.3148F, 1.0F, 1.0F, 1.0F};
                                                    }
                                                }
                                            } else {
                                                if (resName.equals("collage_imgcnt02_10")) {
                                                    if (isVertical) {
                                                        if (billBoardCount == 0) {
                                                            // Vertical variant: image 0's fourth point is pulled
                                                            // in to (0.5093, 0.5) near the centre, and image 1's
                                                            // first point to (0.4907, 0.5).
                                                            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.5093F, 0.5F};
                                                        }
                                                        if (billBoardCount == 1) {
                                                            return new float[]{0.4907F, 0.5F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                                                        }
                                                    } else {
                                                        if (billBoardCount == 0) {
                                                            // Non-vertical variant: both images get the whole
                                                            // unit square, so neither is cut.
                                                            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                                                        }
                                                        if (billBoardCount == 1) {
                                                            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
                                                        }
                                                    }
                                                } else {
                                                    if (resName.equals("collage_imgcnt02_11")) {
                                                        if (billBoardCount == 0) {
                                                            // Top and bottom halves split at y 0.5, each full
                                                            // width.
                                                            return new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F, 1.0F, 0.5F};
                                                        }
                                                        if (billBoardCount == 1) {
                                                            return new float[]{0.0F, 0.5F, 1.0F, 0.5F, 0.0F, 1.0F, 1.0F, 1.0F};
                                                        }
                                                    } else {
                                                        if (resName.equals("collage_imgcnt02_12")) {
                                                            if (billBoardCount == 0) {
                                                                // Left and right halves split at x 0.5, each full
                                                                // height.
                                                                return new float[]{0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F};
                                                            }
                                                            if (billBoardCount == 1) {
                                                                return new float[]{0.5F, 0.0F, 1.0F, 0.0F, 0.5F, 1.0F, 1.0F, 1.0F};
                                                            }
                                                        } else {
                                                            if (resName.equals("collage_imgcnt02_13")) {
                                                                if (billBoardCount == 0) {
                                                                    // Both images of this template set the flag true
                                                                    // before returning. The flag is written only by
                                                                    // templates that list it; for the others, isFlip[0]
                                                                    // keeps whatever the caller passed in.
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.3041F, 0.1135F, 0.4871F, 0.1135F, 0.3041F, 0.4813F, 0.4871F, 0.4813F};
                                                                }
                                                                if (billBoardCount == 1) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.5023F, 0.1135F, 0.6868F, 0.1135F, 0.5023F, 0.4813F, 0.6868F, 0.4813F};
                                                                }
                                                            } else {
                                                                if (resName.equals("collage_imgcnt02_14")) {
                                                                    if (billBoardCount == 0) {
                                                                        isFlip[0] = false;
                                                                        // The only write to xTrans in the method. Every
                                                                        // other template and image, including image 1 here,
                                                                        // leaves xTrans[0] unchanged, so the array needs an
                                                                        // element only when this branch runs.
                                                                        xTrans[0] = 0.4904F;
                                                                        return new float[]{0.5524F, 0.138F, 0.7682F, 0.1504F, 0.4713F, 0.8238F, 0.6787F, 0.908F};
                                                                    }
                                                                    if (billBoardCount == 1) {
                                                                        isFlip[0] = false;
                                                                        // Flag false and no translation. This quad spans x
                                                                        // 0.2211 to 0.5501, and the bottom-left x 0.3183
                                                                        // sits right of the top-left 0.2211.
                                                                        return new float[]{0.2211F, 0.1481F, 0.443F, 0.1582F, 0.3183F, 0.908F, 0.5501F, 0.8507F};
                                                                    }
                                                                } else {
                                                                    if (resName.equals("collage_imgcnt02_15")) {
                                                                        if (billBoardCount == 0) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.2231F, 0.3019F, 0.5182F, 0.3019F, 0.2231F, 0.8899F, 0.5182F, 0.8899F};
                                                                        }
                                                                        if (billBoardCount == 1) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.4758F, 0.4404F, 0.6899F, 0.4404F, 0.4758F, 0.8944F, 0.6899F, 0.8944F};
                                                                        }
                                                                    } else {
                                                                        if (resName.equals("collage_imgcnt02_16")) {
                                                                            if (billBoardCount == 0) {
                                                                                isFlip[0] = true;
                                                                                // Image 0 sits in the upper right, x 0.4944 to
                                                                                // 1.0093 and y -0.0083 to 0.5083, slightly past the
                                                                                // top and right edges.
                                                                                return new float[]{0.4944F, -0.0083F, 1.0093F, -0.0083F, 0.4944F, 0.5083F, 1.0093F, 0.5083F};
                                                                            }
                                                                            if (billBoardCount == 1) {
                                                                                isFlip[0] = true;
                                                                                // Image 1 takes the lower left, x 0.0083 to 0.4898
                                                                                // and y 0.5083 to 0.9898, starting where image 0
                                                                                // ends in y.
                                                                                return new float[]{0.0083F, 0.5083F, 0.4898F, 0.5083F, 0.0083F, 0.9898F, 0.4898F, 0.9898F};
                                                                            }
                                                                        } else if (resName.equals("collage_imgcnt02_17")) {
                                                                            if (billBoardCount == 0) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.0914F, 0.3273F, 0.4555F, 0.3273F, 0.0914F, 0.6706F, 0.4555F, 0.6706F};
                                                                            }
                                                                            if (billBoardCount == 1) {
                                                                                isFlip[0] = true;
                                                                                // The bottom-right x 0.911 differs from the
                                                                                // top-right 0.9126 by 0.0016, so the right side is
                                                                                // not exactly vertical.
                                                                                return new float[]{0.5485F, 0.3273F, 0.9126F, 0.3273F, 0.5485F, 0.6706F, 0.911F, 0.6706F};
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (collageImages == 3) {
            // collage_imgcnt03
            if (resName.equals("collage_imgcnt03_01")) {
                // Three columns side by side at x 0.0305 to 0.3555, 0.3656 to 0.6602 and 0.6672 to
                // 0.9609, with the middle one lowered to y 0.315 to 0.9696.
                if (billBoardCount == 0) {
                    return new float[]{0.0305F, 0.0714F, 0.3555F, 0.0714F, 0.0305F, 0.8056F, 0.3555F, 0.8056F};
                }
                if (billBoardCount == 1) {
                    return new float[]{0.3656F, 0.315F, 0.6602F, 0.315F, 0.3656F, 0.9696F, 0.6602F, 0.9696F};
                }
                if (billBoardCount == 2) {
                    return new float[]{0.6672F, 0.0738F, 0.9609F, 0.0738F, 0.6672F, 0.8021F, 0.9609F, 0.8021F};
                }
            } else {
                if (resName.equals("collage_imgcnt03_02")) {
                    if (billBoardCount == 0) {
                        // One tall image on the left (x 0.088 to 0.412) and two stacked on the
                        // right sharing x 0.5972 to 0.9167.
                        return new float[]{0.088F, 0.1361F, 0.412F, 0.1361F, 0.088F, 0.8546F, 0.412F, 0.8546F};
                    }
                    if (billBoardCount == 1) {
                        return new float[]{0.5972F, 0.1361F, 0.9167F, 0.1361F, 0.5972F, 0.4565F, 0.9167F, 0.4565F};
                    }
                    if (billBoardCount == 2) {
                        return new float[]{0.5972F, 0.6343F, 0.9167F, 0.6343F, 0.5972F, 0.9176F, 0.9167F, 0.9176F};
                    }
                } else {
                    if (resName.equals("collage_imgcnt03_03")) {
                        if (billBoardCount == 0) {
                            // Image 0 is axis-aligned, 0.3176 wide and 0.3407 tall, while images 1
                            // and 2 are tilted in opposite directions.
                            return new float[]{0.137F, 0.1065F, 0.4546F, 0.1065F, 0.137F, 0.4472F, 0.4546F, 0.4472F};
                        }
                        if (billBoardCount == 1) {
                            // Image 1's top edge runs from y 0.1954 on the left to 0.3009 on the
                            // right, and its left side from x 0.5806 to 0.4685.
                            return new float[]{0.5806F, 0.1954F, 0.8991F, 0.3009F, 0.4685F, 0.538F, 0.787F, 0.6426F};
                        }
                        if (billBoardCount == 2) {
                            // Image 2's top edge runs from y 0.5648 on the left to 0.4574 on the
                            // right, the reverse of image 1's slope.
                            return new float[]{0.1148F, 0.5648F, 0.4324F, 0.4574F, 0.2287F, 0.9028F, 0.5463F, 0.7954F};
                        }
                    } else {
                        if (resName.equals("collage_imgcnt03_04")) {
                            if (billBoardCount == 0) {
                                return new float[]{0.0352F, 0.3269F, 0.3074F, 0.2139F, 0.1667F, 0.6472F, 0.438F, 0.5343F};
                            }
                            if (billBoardCount == 1) {
                                return new float[]{0.6815F, 0.3843F, 0.9657F, 0.4435F, 0.612F, 0.7241F, 0.8963F, 0.7824F};
                            }
                            if (billBoardCount == 2) {
                                return new float[]{0.3787F, 0.2935F, 0.6685F, 0.2935F, 0.3787F, 0.6352F, 0.6685F, 0.6352F};
                            }
                        } else {
                            if (resName.equals("collage_imgcnt03_05")) {
                                if (billBoardCount == 0) {
                                    // All three images are tilted; image 0's top edge runs from y
                                    // 0.322 on the left to 0.089 on the right.
                                    return new float[]{0.1133F, 0.322F, 0.4969F, 0.089F, 0.2305F, 0.7611F, 0.6141F, 0.5281F};
                                }
                                if (billBoardCount == 1) {
                                    return new float[]{0.4766F, 0.1792F, 0.8836F, 0.2822F, 0.425F, 0.644F, 0.8313F, 0.7482F};
                                }
                                if (billBoardCount == 2) {
                                    return new float[]{0.2656F, 0.4485F, 0.675F, 0.3583F, 0.3117F, 0.9169F, 0.7203F, 0.8267F};
                                }
                            } else {
                                if (resName.equals("collage_imgcnt03_06")) {
                                    if (billBoardCount == 0) {
                                        return new float[]{0.0258F, 0.3911F, 0.3063F, 0.3138F, 0.0781F, 0.8115F, 0.3586F, 0.7354F};
                                    }
                                    if (billBoardCount == 1) {
                                        return new float[]{0.7008F, 0.3103F, 0.9766F, 0.3759F, 0.6555F, 0.7354F, 0.9336F, 0.7998F};
                                    }
                                    if (billBoardCount == 2) {
                                        // Image 2 is nearly level, its top at y 0.3583 and 0.3712,
                                        // centred around x 0.51.
                                        return new float[]{0.3516F, 0.3583F, 0.6766F, 0.3712F, 0.3445F, 0.8466F, 0.6687F, 0.8583F};
                                    }
                                } else {
                                    if (resName.equals("collage_imgcnt03_07")) {
                                        if (billBoardCount == 0) {
                                            // Three axis-aligned rectangles at different heights;
                                            // image 0 spans y 0.1265 to 0.4602.
                                            return new float[]{0.2992F, 0.1265F, 0.5227F, 0.1265F, 0.2992F, 0.4602F, 0.5227F, 0.4602F};
                                        }
                                        if (billBoardCount == 1) {
                                            return new float[]{0.4305F, 0.4262F, 0.6523F, 0.4262F, 0.4305F, 0.8759F, 0.6523F, 0.8759F};
                                        }
                                        if (billBoardCount == 2) {
                                            return new float[]{0.6227F, 0.2225F, 0.9141F, 0.2225F, 0.6227F, 0.5585F, 0.9141F, 0.5585F};
                                        }
                                    } else {
                                        if (resName.equals("collage_imgcnt03_08")) {
                                            if (billBoardCount == 0) {
                                                return new float[]{0.0898F, 0.0714F, 0.3156F, 0.0351F, 0.1133F, 0.4098F, 0.3391F, 0.3735F};
                                            }
                                            if (billBoardCount == 1) {
                                                return new float[]{0.393F, 0.3009F, 0.6453F, 0.3724F, 0.3438F, 0.6792F, 0.5953F, 0.7529F};
                                            }
                                            if (billBoardCount == 2) {
                                                // Image 2 extends past the left edge (x -0.0898) and
                                                // past the bottom (y 1.1159).
                                                return new float[]{-0.0898F, 0.5972F, 0.2555F, 0.4356F, 0.0164F, 1.1159F, 0.3625F, 0.9555F};
                                            }
                                        } else {
                                            if (resName.equals("collage_imgcnt03_09")) {
                                                if (billBoardCount == 0) {
                                                    // Image 0 spans y 0.0422 to 0.5422 and image 1
                                                    // starts at 0.4356, so they overlap vertically by
                                                    // 0.1066.
                                                    return new float[]{0.0539F, 0.0422F, 0.9469F, 0.0422F, 0.0539F, 0.5422F, 0.9469F, 0.5422F};
                                                }
                                                if (billBoardCount == 1) {
                                                    // The top-left x 0.444 and the bottom-left x 0.4445
                                                    // differ by 0.0005.
                                                    return new float[]{0.444F, 0.4356F, 0.9469F, 0.4356F, 0.4445F, 0.9391F, 0.9469F, 0.9391F};
                                                }
                                                if (billBoardCount == 2) {
                                                    return new float[]{0.0539F, 0.5632F, 0.4297F, 0.5632F, 0.0539F, 0.9391F, 0.4297F, 0.9391F};
                                                }
                                            } else {
                                                if (resName.equals("collage_imgcnt03_10")) {
                                                    if (billBoardCount == 0) {
                                                        // Three images on a diagonal: image 0 at the top
                                                        // left, image 2 in the centre and image 1 at the
                                                        // bottom right, each about 0.31 wide.
                                                        return new float[]{0.0574F, 0.0639F, 0.3648F, 0.0639F, 0.0574F, 0.3722F, 0.3648F, 0.3722F};
                                                    }
                                                    if (billBoardCount == 1) {
                                                        return new float[]{0.6194F, 0.6194F, 0.9278F, 0.6194F, 0.6194F, 0.9241F, 0.9278F, 0.9241F};
                                                    }
                                                    if (billBoardCount == 2) {
                                                        return new float[]{0.3111F, 0.3213F, 0.6704F, 0.3213F, 0.3111F, 0.6787F, 0.6704F, 0.6787F};
                                                    }
                                                } else {
                                                    if (resName.equals("collage_imgcnt03_11")) {
                                                        if (billBoardCount == 0) {
                                                            // The left half at full height, with the right half
                                                            // split into images 1 and 2 at y 0.4991.
                                                            return new float[]{0.0F, 0.0F, 0.4991F, 0.0F, 0.0F, 1.0F, 0.4991F, 1.0F};
                                                        }
                                                        if (billBoardCount == 1) {
                                                            return new float[]{0.4991F, 0.0F, 1.0F, 0.0F, 0.4991F, 0.4991F, 1.0F, 0.4991F};
                                                        }
                                                        if (billBoardCount == 2) {
                                                            return new float[]{0.4991F, 0.4991F, 1.0F, 0.4991F, 0.4991F, 1.0F, 1.0F, 1.0F};
                                                        }
                                                    } else {
                                                        if (resName.equals("collage_imgcnt03_12")) {
                                                            if (isVertical) {
                                                                // Vertical variant of 03_12: image 0 has a level
                                                                // top, but its bottom runs from y 0.5 on the left to
                                                                // 0.125 on the right.
                                                                if (billBoardCount == 0) {
                                                                    return new float[]{-0.0046F, -0.0046F, 1.0046F, -0.0046F, -0.0046F, 0.5F, 1.0046F, 0.125F};
                                                                }
                                                                if (billBoardCount == 1) {
                                                                    return new float[]{-0.0046F, 0.5F, 1.0046F, 0.8741F, -0.0046F, 1.0046F, 1.0046F, 1.0046F};
                                                                }
                                                                if (billBoardCount == 2) {
                                                                    return new float[]{-0.0046F, 0.5F, 1.0046F, 0.125F, 1.0046F, 0.8741F, 1.0046F, 0.5F};
                                                                }
                                                            } else {
                                                                if (billBoardCount == 0) {
                                                                    // Non-vertical variant: images 0 and 1 are the top
                                                                    // and bottom halves split at y 0.5, each reaching
                                                                    // 0.0046 past the edges.
                                                                    return new float[]{-0.0046F, -0.0046F, 1.0046F, -0.0046F, -0.0046F, 0.5F, 1.0046F, 0.5F};
                                                                }
                                                                if (billBoardCount == 1) {
                                                                    return new float[]{-0.0046F, 0.5F, 1.0046F, 0.5F, -0.0046F, 1.0046F, 1.0046F, 1.0046F};
                                                                }
                                                                if (billBoardCount == 2) {
                                                                    // Image 2 spans from y 0.125 down to 0.9204 on the
                                                                    // left and 0.8741 on the right, overlapping both
                                                                    // halves.
                                                                    return new float[]{-0.0046F, 0.125F, 1.0046F, 0.125F, -0.0046F, 0.9204F, 1.0046F, 0.8741F};
                                                                }
                                                            }
                                                        } else {
                                                            if (resName.equals("collage_imgcnt03_13")) {
                                                                if (isVertical) {
                                                                    if (billBoardCount == 0) {
                                                                        // Vertical variant of 03_13: columns with slanted
                                                                        // borders; image 0's right edge runs from x 0.2213
                                                                        // at the top to 0.4065 at the bottom.
                                                                        return new float[]{-0.0046F, -0.0046F, 0.2213F, -0.0046F, -0.0046F, 1.0046F, 0.4065F, 1.0046F};
                                                                    }
                                                                    if (billBoardCount == 1) {
                                                                        return new float[]{0.7713F, -0.0046F, 1.0046F, -0.0046F, 0.5861F, 1.0046F, 1.0046F, 1.0046F};
                                                                    }
                                                                    if (billBoardCount == 2) {
                                                                        return new float[]{0.2111F, -0.0046F, 0.7824F, -0.0046F, 0.3944F, 1.0046F, 0.5991F, 1.0046F};
                                                                    }
                                                                } else {
                                                                    if (billBoardCount == 0) {
                                                                        // Non-vertical variant: rectangles from the left
                                                                        // edge to 0.4065 and from 0.5861 to the right edge,
                                                                        // plus 0.2111 to 0.7824 in the middle, which
                                                                        // overlaps both.
                                                                        return new float[]{-0.0046F, -0.0046F, 0.4065F, -0.0046F, -0.0046F, 1.0046F, 0.4065F, 1.0046F};
                                                                    }
                                                                    if (billBoardCount == 1) {
                                                                        return new float[]{0.5861F, -0.0046F, 1.0046F, -0.0046F, 0.5861F, 1.0046F, 1.0046F, 1.0046F};
                                                                    }
                                                                    if (billBoardCount == 2) {
                                                                        return new float[]{0.2111F, -0.0046F, 0.7824F, -0.0046F, 0.2111F, 1.0046F, 0.7824F, 1.0046F};
                                                                    }
                                                                }
                                                            } else {
                                                                if (resName.equals("collage_imgcnt03_14")) {
                                                                    if (billBoardCount == 0) {
                                                                        // Three columns with borders at 0.3019 and 0.6981;
                                                                        // the outer ones are 0.3019 wide and the middle one
                                                                        // 0.3962.
                                                                        return new float[]{0.0F, 0.0F, 0.3019F, 0.0F, 0.0F, 1.0F, 0.3019F, 1.0F};
                                                                    }
                                                                    if (billBoardCount == 1) {
                                                                        return new float[]{0.3019F, 0.0F, 0.6981F, 0.0F, 0.3019F, 1.0F, 0.6981F, 1.0F};
                                                                    }
                                                                    if (billBoardCount == 2) {
                                                                        return new float[]{0.6981F, 0.0F, 1.0F, 0.0F, 0.6981F, 1.0F, 1.0F, 1.0F};
                                                                    }
                                                                } else {
                                                                    if (resName.equals("collage_imgcnt03_15")) {
                                                                        if (billBoardCount == 0) {
                                                                            // Templates 03_15 to 03_19 set the flag true for
                                                                            // every image.
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.0969F, 0.1855F, 0.4449F, 0.1409F, 0.1268F, 0.5492F, 0.4756F, 0.5057F};
                                                                        }
                                                                        if (billBoardCount == 1) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.6462F, 0.144F, 0.9014F, 0.1948F, 0.5915F, 0.5845F, 0.8451F, 0.6352F};
                                                                        }
                                                                        if (billBoardCount == 2) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.4018F, 0.5482F, 0.744F, 0.5482F, 0.4018F, 0.8477F, 0.744F, 0.8477F};
                                                                        }
                                                                    } else {
                                                                        if (resName.equals("collage_imgcnt03_16")) {
                                                                            if (billBoardCount == 0) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.121F, 0.3065F, 0.3691F, 0.3065F, 0.121F, 0.6799F, 0.3691F, 0.6799F};
                                                                            }
                                                                            if (billBoardCount == 1) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.3707F, 0.3065F, 0.6188F, 0.3065F, 0.3707F, 0.6799F, 0.6188F, 0.6799F};
                                                                            }
                                                                            if (billBoardCount == 2) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.6203F, 0.3065F, 0.8684F, 0.3065F, 0.6203F, 0.6799F, 0.8684F, 0.6799F};
                                                                            }
                                                                        } else {
                                                                            if (resName.equals("collage_imgcnt03_17")) {
                                                                                if (billBoardCount == 0) {
                                                                                    isFlip[0] = true;
                                                                                    return new float[]{0.0879F, 0.2896F, 0.3616F, 0.2896F, 0.0879F, 0.698F, 0.3616F, 0.698F};
                                                                                }
                                                                                if (billBoardCount == 1) {
                                                                                    isFlip[0] = true;
                                                                                    return new float[]{0.4071F, 0.1946F, 0.6073F, 0.1946F, 0.4071F, 0.8009F, 0.6073F, 0.8009F};
                                                                                }
                                                                                if (billBoardCount == 2) {
                                                                                    isFlip[0] = true;
                                                                                    return new float[]{0.649F, 0.2896F, 0.9227F, 0.2896F, 0.649F, 0.6991F, 0.9227F, 0.6991F};
                                                                                }
                                                                            } else {
                                                                                if (resName.equals("collage_imgcnt03_18")) {
                                                                                    if (billBoardCount == 0) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.1759F, 0.1639F, 0.5204F, 0.1639F, 0.1759F, 0.4963F, 0.5204F, 0.4963F};
                                                                                    }
                                                                                    if (billBoardCount == 1) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.15F, 0.5602F, 0.5111F, 0.5343F, 0.1685F, 0.8222F, 0.5296F, 0.7972F};
                                                                                    }
                                                                                    if (billBoardCount == 2) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.5556F, 0.5287F, 0.8741F, 0.55F, 0.5352F, 0.8417F, 0.8537F, 0.8639F};
                                                                                    }
                                                                                } else if (resName.equals("collage_imgcnt03_19")) {
                                                                                    if (billBoardCount == 0) {
                                                                                        isFlip[0] = true;
                                                                                        // Image 0 is tilted, its top edge running from y
                                                                                        // 0.3519 on the left to 0.3746 on the right.
                                                                                        return new float[]{0.0809F, 0.3519F, 0.3389F, 0.3746F, 0.0651F, 0.7378F, 0.323F, 0.7616F};
                                                                                    }
                                                                                    if (billBoardCount == 1) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.3729F, 0.3371F, 0.6301F, 0.3768F, 0.348F, 0.7287F, 0.6051F, 0.7684F};
                                                                                    }
                                                                                    if (billBoardCount == 2) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.646F, 0.3269F, 0.9123F, 0.2894F, 0.671F, 0.723F, 0.9357F, 0.6856F};
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (collageImages == 4) {
            // collage_imgcnt04
            if (resName.equals("collage_imgcnt04_01")) {
                // A 2 x 2 grid whose shared borders sit at 0.513 on both axes, with outer margins
                // at 0.1074 and 0.9185, so each cell is about 0.4056 across.
                if (billBoardCount == 0) {
                    return new float[]{0.1074F, 0.1074F, 0.513F, 0.1074F, 0.1074F, 0.513F, 0.513F, 0.513F};
                }
                if (billBoardCount == 1) {
                    return new float[]{0.513F, 0.1074F, 0.9185F, 0.1074F, 0.513F, 0.513F, 0.9185F, 0.513F};
                }
                if (billBoardCount == 2) {
                    return new float[]{0.1074F, 0.513F, 0.513F, 0.513F, 0.1074F, 0.9185F, 0.513F, 0.9185F};
                }
                if (billBoardCount == 3) {
                    return new float[]{0.513F, 0.513F, 0.9185F, 0.513F, 0.513F, 0.9185F, 0.9185F, 0.9185F};
                }
            } else {
                if (resName.equals("collage_imgcnt04_02")) {
                    if (billBoardCount == 0) {
                        // Four separate cells of different sizes; image 2 is the smallest, 0.2009
                        // wide and 0.1879 tall.
                        return new float[]{0.1639F, 0.0981F, 0.4343F, 0.0981F, 0.1639F, 0.4694F, 0.4343F, 0.4694F};
                    }
                    if (billBoardCount == 1) {
                        return new float[]{0.5704F, 0.1981F, 0.8556F, 0.1981F, 0.5704F, 0.4676F, 0.8556F, 0.4676F};
                    }
                    if (billBoardCount == 2) {
                        return new float[]{0.1019F, 0.5806F, 0.3028F, 0.5806F, 0.1019F, 0.7685F, 0.3028F, 0.7685F};
                    }
                    if (billBoardCount == 3) {
                        return new float[]{0.4167F, 0.5972F, 0.787F, 0.5972F, 0.4167F, 0.875F, 0.787F, 0.875F};
                    }
                } else {
                    if (resName.equals("collage_imgcnt04_03")) {
                        if (billBoardCount == 0) {
                            // All four images are tilted; image 0's top runs from y 0.1019 on the
                            // left to 0.1204 on the right.
                            return new float[]{0.0907F, 0.1019F, 0.4213F, 0.1204F, 0.0722F, 0.4167F, 0.4028F, 0.4352F};
                        }
                        if (billBoardCount == 1) {
                            return new float[]{0.5769F, 0.0926F, 0.9037F, 0.0741F, 0.5972F, 0.4454F, 0.9241F, 0.4259F};
                        }
                        if (billBoardCount == 2) {
                            return new float[]{0.0676F, 0.637F, 0.4157F, 0.6046F, 0.0926F, 0.9176F, 0.4407F, 0.8861F};
                        }
                        if (billBoardCount == 3) {
                            return new float[]{0.6F, 0.5907F, 0.9259F, 0.612F, 0.5806F, 0.9009F, 0.9046F, 0.9222F};
                        }
                    } else {
                        if (resName.equals("collage_imgcnt04_04")) {
                            if (billBoardCount == 0) {
                                // One large image on the left, 0.4296 wide, and three stacked on
                                // the right in x 0.6093 to 0.8583, each about 0.2445 tall.
                                return new float[]{0.1398F, 0.1731F, 0.5694F, 0.1731F, 0.1398F, 0.8185F, 0.5694F, 0.8185F};
                            }
                            if (billBoardCount == 1) {
                                return new float[]{0.6093F, 0.1157F, 0.8583F, 0.1157F, 0.6093F, 0.3602F, 0.8583F, 0.3602F};
                            }
                            if (billBoardCount == 2) {
                                return new float[]{0.6093F, 0.3704F, 0.8583F, 0.3704F, 0.6093F, 0.6148F, 0.8583F, 0.6148F};
                            }
                            if (billBoardCount == 3) {
                                return new float[]{0.6093F, 0.6296F, 0.8583F, 0.6296F, 0.6093F, 0.8741F, 0.8583F, 0.8741F};
                            }
                        } else {
                            if (resName.equals("collage_imgcnt04_05")) {
                                if (billBoardCount == 0) {
                                    // Four overlapping rectangles of nearly equal size, each about
                                    // 0.365 wide; image 0 is 0.4194 tall and the others 0.4129.
                                    return new float[]{0.2426F, 0.0667F, 0.6093F, 0.0667F, 0.2426F, 0.4861F, 0.6093F, 0.4861F};
                                }
                                if (billBoardCount == 1) {
                                    return new float[]{0.5731F, 0.2167F, 0.9389F, 0.2167F, 0.5731F, 0.6296F, 0.9389F, 0.6296F};
                                }
                                if (billBoardCount == 2) {
                                    return new float[]{0.062F, 0.3241F, 0.4269F, 0.3241F, 0.062F, 0.737F, 0.4269F, 0.737F};
                                }
                                if (billBoardCount == 3) {
                                    return new float[]{0.4083F, 0.5343F, 0.7731F, 0.5343F, 0.4083F, 0.9472F, 0.7731F, 0.9472F};
                                }
                            } else {
                                if (resName.equals("collage_imgcnt04_06")) {
                                    if (billBoardCount == 0) {
                                        return new float[]{0.0935F, 0.0731F, 0.4463F, 0.0731F, 0.0935F, 0.5361F, 0.4463F, 0.5361F};
                                    }
                                    if (billBoardCount == 1) {
                                        return new float[]{0.5778F, 0.0954F, 0.9333F, 0.0954F, 0.5778F, 0.3602F, 0.9333F, 0.3602F};
                                    }
                                    if (billBoardCount == 2) {
                                        // Image 2 is the smallest, 0.2463 wide and 0.1815 tall.
                                        return new float[]{0.1741F, 0.6778F, 0.4204F, 0.6778F, 0.1741F, 0.8593F, 0.4204F, 0.8593F};
                                    }
                                    if (billBoardCount == 3) {
                                        return new float[]{0.6083F, 0.5046F, 0.8667F, 0.5046F, 0.6083F, 0.8611F, 0.8667F, 0.8611F};
                                    }
                                } else {
                                    if (resName.equals("collage_imgcnt04_07")) {
                                        if (isVertical) {
                                            if (billBoardCount == 0) {
                                                // Vertical variant of 04_07: image 0's bottom edge
                                                // slopes from y 0.4019 on the left to 0.487 on the
                                                // right.
                                                return new float[]{0.0796F, 0.0787F, 0.5889F, 0.0787F, 0.0796F, 0.4019F, 0.5889F, 0.487F};
                                            }
                                            if (billBoardCount == 1) {
                                                return new float[]{0.6296F, 0.0787F, 0.9194F, 0.0787F, 0.6296F, 0.4954F, 0.9194F, 0.5407F};
                                            }
                                            if (billBoardCount == 2) {
                                                return new float[]{0.4111F, 0.5019F, 0.9194F, 0.5833F, 0.4111F, 0.9194F, 0.9194F, 0.9194F};
                                            }
                                            if (billBoardCount == 3) {
                                                return new float[]{0.0796F, 0.4463F, 0.3713F, 0.4907F, 0.0796F, 0.9213F, 0.3713F, 0.9213F};
                                            }
                                        } else {
                                            if (billBoardCount == 0) {
                                                // Non-vertical variant: image 0 keeps its bottom
                                                // level at y 0.487, the value the vertical variant
                                                // reaches only on its right side.
                                                return new float[]{0.0796F, 0.0787F, 0.5889F, 0.0787F, 0.0796F, 0.487F, 0.5889F, 0.487F};
                                            }
                                            if (billBoardCount == 1) {
                                                return new float[]{0.6296F, 0.0787F, 0.9194F, 0.0787F, 0.6296F, 0.5407F, 0.9194F, 0.5407F};
                                            }
                                            if (billBoardCount == 2) {
                                                return new float[]{0.4111F, 0.5019F, 0.9194F, 0.5019F, 0.4111F, 0.9194F, 0.9194F, 0.9194F};
                                            }
                                            if (billBoardCount == 3) {
                                                return new float[]{0.0796F, 0.4463F, 0.3713F, 0.4463F, 0.0796F, 0.9213F, 0.3713F, 0.9213F};
                                            }
                                        }
                                    } else {
                                        if (resName.equals("collage_imgcnt04_08")) {
                                            if (billBoardCount == 0) {
                                                // Four full-height columns with borders at 0.2469,
                                                // 0.5 and 0.7516, each about 0.25 wide, the outer
                                                // ones reaching just past the edges.
                                                return new float[]{-0.0047F, -0.007F, 0.2469F, -0.007F, -0.0047F, 1.0059F, 0.2469F, 1.0059F};
                                            }
                                            if (billBoardCount == 1) {
                                                return new float[]{0.2469F, -0.007F, 0.5F, -0.007F, 0.2469F, 1.0059F, 0.5F, 1.0059F};
                                            }
                                            if (billBoardCount == 2) {
                                                return new float[]{0.5F, -0.007F, 0.7516F, -0.007F, 0.5F, 1.0059F, 0.7516F, 1.0059F};
                                            }
                                            if (billBoardCount == 3) {
                                                return new float[]{0.7516F, -0.007F, 1.0055F, -0.007F, 0.7516F, 1.0059F, 1.0055F, 1.0059F};
                                            }
                                        } else {
                                            if (resName.equals("collage_imgcnt04_09")) {
                                                if (billBoardCount == 0) {
                                                    // A tall left image and three right-hand rows
                                                    // bordered at y 0.3279 and 0.5867, each about 0.2588
                                                    // tall.
                                                    return new float[]{0.0945F, 0.0714F, 0.4023F, 0.0714F, 0.0945F, 0.9262F, 0.4023F, 0.9262F};
                                                }
                                                if (billBoardCount == 1) {
                                                    return new float[]{0.4133F, 0.0691F, 0.8867F, 0.0691F, 0.4133F, 0.3279F, 0.8867F, 0.3279F};
                                                }
                                                if (billBoardCount == 2) {
                                                    return new float[]{0.4133F, 0.3279F, 0.8867F, 0.3279F, 0.4133F, 0.5867F, 0.8867F, 0.5867F};
                                                }
                                                if (billBoardCount == 3) {
                                                    return new float[]{0.4133F, 0.5867F, 0.8867F, 0.5867F, 0.4133F, 0.8454F, 0.8867F, 0.8454F};
                                                }
                                            } else {
                                                if (resName.equals("collage_imgcnt04_10")) {
                                                    if (billBoardCount == 0) {
                                                        // Image 0 is axis-aligned, while images 1 and 2 are
                                                        // tilted; image 1's top edge runs from y 0.2426 to
                                                        // 0.1991.
                                                        return new float[]{0.4037F, 0.113F, 0.7537F, 0.113F, 0.4037F, 0.4556F, 0.7537F, 0.4556F};
                                                    }
                                                    if (billBoardCount == 1) {
                                                        return new float[]{0.038F, 0.2426F, 0.388F, 0.1991F, 0.0815F, 0.5833F, 0.4315F, 0.5389F};
                                                    }
                                                    if (billBoardCount == 2) {
                                                        return new float[]{0.6176F, 0.3676F, 0.9602F, 0.4481F, 0.5389F, 0.7009F, 0.8806F, 0.7824F};
                                                    }
                                                    if (billBoardCount == 3) {
                                                        return new float[]{0.2472F, 0.5389F, 0.6009F, 0.5389F, 0.2472F, 0.8843F, 0.6009F, 0.8843F};
                                                    }
                                                } else {
                                                    if (resName.equals("collage_imgcnt04_11")) {
                                                        if (isVertical) {
                                                            if (billBoardCount == 0) {
                                                                // Vertical variant of 04_11: the four images meet at
                                                                // the point (0.4991, 0.4991), which appears as a
                                                                // corner in each of them.
                                                                return new float[]{0.062F, 0.0611F, 0.6954F, 0.0611F, 0.062F, 0.3704F, 0.4991F, 0.4991F};
                                                            }
                                                            if (billBoardCount == 1) {
                                                                return new float[]{0.6981F, 0.0611F, 0.9389F, 0.0611F, 0.4991F, 0.4991F, 0.9389F, 0.6259F};
                                                            }
                                                            if (billBoardCount == 2) {
                                                                return new float[]{0.4991F, 0.4991F, 0.9389F, 0.6259F, 0.3019F, 0.9398F, 0.9389F, 0.9398F};
                                                            }
                                                            if (billBoardCount == 3) {
                                                                return new float[]{0.062F, 0.3713F, 0.4991F, 0.4991F, 0.062F, 0.9398F, 0.2991F, 0.9398F};
                                                            }
                                                        } else {
                                                            if (billBoardCount == 0) {
                                                                // Non-vertical variant: plain rectangles that
                                                                // overlap. For example, image 0 (x 0.062 to 0.6954)
                                                                // and image 1 (from x 0.4991) share a strip 0.1963
                                                                // wide.
                                                                return new float[]{0.062F, 0.0611F, 0.6954F, 0.0611F, 0.062F, 0.4991F, 0.6954F, 0.4991F};
                                                            }
                                                            if (billBoardCount == 1) {
                                                                return new float[]{0.4991F, 0.0611F, 0.9389F, 0.0611F, 0.4991F, 0.6259F, 0.9389F, 0.6259F};
                                                            }
                                                            if (billBoardCount == 2) {
                                                                return new float[]{0.3019F, 0.4981F, 0.9389F, 0.4981F, 0.3019F, 0.9398F, 0.9389F, 0.9398F};
                                                            }
                                                            if (billBoardCount == 3) {
                                                                return new float[]{0.062F, 0.3713F, 0.4991F, 0.3713F, 0.062F, 0.9398F, 0.4991F, 0.9398F};
                                                            }
                                                        }
                                                    } else {
                                                        if (resName.equals("collage_imgcnt04_12")) {
                                                            if (billBoardCount == 0) {
                                                                // Three stacked rows on the left, x 0 to 0.5531,
                                                                // bordered at y 0.3326 and 0.6616, and one
                                                                // full-height image on the right.
                                                                return new float[]{0.0F, 0.0047F, 0.5531F, 0.0047F, 0.0F, 0.3326F, 0.5531F, 0.3326F};
                                                            }
                                                            if (billBoardCount == 1) {
                                                                return new float[]{0.0F, 0.3326F, 0.5531F, 0.3326F, 0.0F, 0.6616F, 0.5531F, 0.6616F};
                                                            }
                                                            if (billBoardCount == 2) {
                                                                return new float[]{0.0F, 0.6616F, 0.5531F, 0.6616F, 0.0F, 0.9941F, 0.5531F, 0.9941F};
                                                            }
                                                            if (billBoardCount == 3) {
                                                                return new float[]{0.5531F, 0.0047F, 1.0F, 0.0047F, 0.5531F, 0.9941F, 1.0F, 0.9941F};
                                                            }
                                                        } else {
                                                            if (resName.equals("collage_imgcnt04_13")) {
                                                                if (billBoardCount == 0) {
                                                                    // Templates 04_13 to 04_16 set the flag true for
                                                                    // every image.
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.1111F, 0.1167F, 0.3824F, 0.1167F, 0.1111F, 0.3926F, 0.3824F, 0.3926F};
                                                                }
                                                                if (billBoardCount == 1) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.5991F, 0.1167F, 0.8722F, 0.1167F, 0.5991F, 0.3926F, 0.8722F, 0.3926F};
                                                                }
                                                                if (billBoardCount == 2) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.5991F, 0.6019F, 0.8713F, 0.6019F, 0.5991F, 0.8787F, 0.8713F, 0.8787F};
                                                                }
                                                                if (billBoardCount == 3) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.1037F, 0.6028F, 0.3759F, 0.6028F, 0.1037F, 0.8787F, 0.3759F, 0.8787F};
                                                                }
                                                            } else {
                                                                if (resName.equals("collage_imgcnt04_14")) {
                                                                    if (billBoardCount == 0) {
                                                                        isFlip[0] = true;
                                                                        return new float[]{0.0583F, 0.1139F, 0.5843F, 0.1139F, 0.0583F, 0.5111F, 0.5843F, 0.5111F};
                                                                    }
                                                                    if (billBoardCount == 1) {
                                                                        isFlip[0] = true;
                                                                        return new float[]{0.6111F, 0.0741F, 0.9435F, 0.0741F, 0.6111F, 0.3398F, 0.9435F, 0.3398F};
                                                                    }
                                                                    if (billBoardCount == 2) {
                                                                        isFlip[0] = true;
                                                                        return new float[]{0.537F, 0.612F, 0.988F, 0.612F, 0.537F, 0.9102F, 0.988F, 0.9102F};
                                                                    }
                                                                    if (billBoardCount == 3) {
                                                                        isFlip[0] = true;
                                                                        // The bottom y differs slightly, 0.9269 on the left
                                                                        // and 0.926 on the right.
                                                                        return new float[]{0.1157F, 0.6065F, 0.4926F, 0.6065F, 0.1157F, 0.9269F, 0.4926F, 0.926F};
                                                                    }
                                                                } else {
                                                                    if (resName.equals("collage_imgcnt04_15")) {
                                                                        if (billBoardCount == 0) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.0456F, 0.115F, 0.319F, 0.115F, 0.0456F, 0.7016F, 0.319F, 0.7016F};
                                                                        }
                                                                        if (billBoardCount == 1) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.2717F, 0.2269F, 0.7125F, 0.2269F, 0.2717F, 0.6487F, 0.7125F, 0.6487F};
                                                                        }
                                                                        if (billBoardCount == 2) {
                                                                            isFlip[0] = true;
                                                                            return new float[]{0.6719F, 0.5326F, 0.9577F, 0.5326F, 0.6719F, 0.8891F, 0.9577F, 0.8891F};
                                                                        }
                                                                        if (billBoardCount == 3) {
                                                                            isFlip[0] = true;
                                                                            // Image 3 is tilted, its top running from y 0.6425
                                                                            // to 0.5389, while images 0 to 2 of 04_15 are
                                                                            // axis-aligned.
                                                                            return new float[]{0.1748F, 0.6425F, 0.4101F, 0.5389F, 0.2577F, 0.9306F, 0.4921F, 0.8269F};
                                                                        }
                                                                    } else {
                                                                        if (resName.equals("collage_imgcnt04_16")) {
                                                                            if (billBoardCount == 0) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.1659F, 0.1879F, 0.3303F, 0.1879F, 0.1659F, 0.4647F, 0.3303F, 0.4647F};
                                                                            }
                                                                            if (billBoardCount == 1) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.5792F, 0.2187F, 0.7443F, 0.2187F, 0.5792F, 0.5F, 0.7443F, 0.5F};
                                                                            }
                                                                            if (billBoardCount == 2) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.7722F, 0.6298F, 0.9397F, 0.6298F, 0.7722F, 0.9123F, 0.9397F, 0.9123F};
                                                                            }
                                                                            if (billBoardCount == 3) {
                                                                                isFlip[0] = true;
                                                                                return new float[]{0.0897F, 0.6572F, 0.2443F, 0.6583F, 0.0897F, 0.9226F, 0.2443F, 0.9226F};
                                                                            }
                                                                        } else {
                                                                            if (resName.equals("collage_imgcnt04_17")) {
                                                                                if (billBoardCount == 0) {
                                                                                    isFlip[0] = false;
                                                                                    // Image 0 of 04_17 alone sets the flag false while
                                                                                    // images 1 to 3 set it true, so the flag can differ
                                                                                    // between the images of one template.
                                                                                    return new float[]{-0.0035F, 0.2602F, 0.1427F, 0.2873F, -0.0035F, 0.7781F, 0.1427F, 0.7238F};
                                                                                }
                                                                                if (billBoardCount == 1) {
                                                                                    isFlip[0] = true;
                                                                                    return new float[]{0.2039F, 0.2848F, 0.3765F, 0.2848F, 0.2039F, 0.7152F, 0.3765F, 0.7152F};
                                                                                }
                                                                                if (billBoardCount == 2) {
                                                                                    isFlip[0] = true;
                                                                                    return new float[]{0.4057F, 0.2848F, 0.5783F, 0.2848F, 0.4057F, 0.7152F, 0.5783F, 0.7152F};
                                                                                }
                                                                                if (billBoardCount == 3) {
                                                                                    isFlip[0] = true;
                                                                                    // Image 3 reaches just past the right edge at
                                                                                    // 1.0021; images 1 to 3 all share y 0.2848 to
                                                                                    // 0.7152.
                                                                                    return new float[]{0.8295F, 0.2848F, 1.0021F, 0.2848F, 0.8295F, 0.7152F, 1.0021F, 0.7152F};
                                                                                }
                                                                            } else {
                                                                                if (resName.equals("collage_imgcnt04_18")) {
                                                                                    if (billBoardCount == 0) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.0963F, 0.0806F, 0.4278F, 0.0806F, 0.0963F, 0.4093F, 0.4278F, 0.4093F};
                                                                                    }
                                                                                    if (billBoardCount == 1) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.5861F, 0.0824F, 0.9176F, 0.0824F, 0.5861F, 0.4009F, 0.9176F, 0.4009F};
                                                                                    }
                                                                                    if (billBoardCount == 2) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.5731F, 0.575F, 0.9046F, 0.575F, 0.5731F, 0.9083F, 0.9046F, 0.9083F};
                                                                                    }
                                                                                    if (billBoardCount == 3) {
                                                                                        isFlip[0] = true;
                                                                                        return new float[]{0.1F, 0.575F, 0.4306F, 0.575F, 0.1F, 0.9083F, 0.4306F, 0.9083F};
                                                                                    }
                                                                                } else {
                                                                                    if (resName.equals("collage_imgcnt04_19")) {
                                                                                        if (billBoardCount == 0) {
                                                                                            isFlip[0] = true;
                                                                                            return new float[]{0.0607F, 0.311F, 0.3478F, 0.2377F, 0.1148F, 0.6565F, 0.402F, 0.5843F};
                                                                                        }
                                                                                        if (billBoardCount == 1) {
                                                                                            isFlip[0] = true;
                                                                                            return new float[]{0.1821F, 0.0712F, 0.4742F, 0.1466F, 0.1263F, 0.423F, 0.4184F, 0.4984F};
                                                                                        }
                                                                                        if (billBoardCount == 2) {
                                                                                            isFlip[0] = true;
                                                                                            // Image 2 is strongly tilted, its top edge running
                                                                                            // from y 0.0524 on the left to 0.356 on the right.
                                                                                            return new float[]{0.6505F, 0.0524F, 0.9573F, 0.356F, 0.4528F, 0.3759F, 0.7596F, 0.6817F};
                                                                                        }
                                                                                        if (billBoardCount == 3) {
                                                                                            isFlip[0] = true;
                                                                                            return new float[]{0.6538F, 0.3654F, 0.9327F, 0.4628F, 0.6054F, 0.5916F, 0.8843F, 0.688F};
                                                                                        }
                                                                                    } else {
                                                                                        if (resName.equals("collage_imgcnt04_20")) {
                                                                                            if (billBoardCount == 0) {
                                                                                                isFlip[0] = true;
                                                                                                // Four rows in one column, x 0.6352 to 0.8241, each
                                                                                                // about 0.19 tall.
                                                                                                return new float[]{0.6352F, 0.1074F, 0.8241F, 0.1074F, 0.6352F, 0.2935F, 0.8241F, 0.2935F};
                                                                                            }
                                                                                            if (billBoardCount == 1) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.6352F, 0.3065F, 0.8241F, 0.3065F, 0.6352F, 0.4926F, 0.8241F, 0.4926F};
                                                                                            }
                                                                                            if (billBoardCount == 2) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.6352F, 0.5065F, 0.8241F, 0.5065F, 0.6352F, 0.6926F, 0.8241F, 0.6926F};
                                                                                            }
                                                                                            if (billBoardCount == 3) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.6352F, 0.7037F, 0.8241F, 0.7037F, 0.6352F, 0.8917F, 0.8241F, 0.8917F};
                                                                                            }
                                                                                        } else if (resName.equals("collage_imgcnt04_21")) {
                                                                                            if (billBoardCount == 0) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.1937F, 0.1365F, 0.4444F, 0.1365F, 0.1937F, 0.5389F, 0.4444F, 0.5389F};
                                                                                            }
                                                                                            if (billBoardCount == 1) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.4715F, 0.1416F, 0.7986F, 0.1416F, 0.4715F, 0.4287F, 0.7986F, 0.4287F};
                                                                                            }
                                                                                            if (billBoardCount == 2) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.2328F, 0.5713F, 0.4979F, 0.5713F, 0.2328F, 0.8595F, 0.4979F, 0.8595F};
                                                                                            }
                                                                                            if (billBoardCount == 3) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.565F, 0.5056F, 0.8037F, 0.5056F, 0.565F, 0.815F, 0.8037F, 0.815F};
                                                                                            }
                                                                                        } else if (resName.equals("collage_imgcnt04_22")) {
                                                                                            if (billBoardCount == 0) {
                                                                                                isFlip[0] = true;
                                                                                                // Image 0 overhangs the left edge by 0.0019; the top
                                                                                                // row spans y 0.1203 to 0.4026.
                                                                                                return new float[]{-0.0019F, 0.1203F, 0.4991F, 0.1203F, -0.0019F, 0.4026F, 0.4991F, 0.4026F};
                                                                                            }
                                                                                            if (billBoardCount == 1) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.5F, 0.1203F, 1.0019F, 0.1203F, 0.5F, 0.4026F, 1.0019F, 0.4026F};
                                                                                            }
                                                                                            if (billBoardCount == 2) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{-0.0019F, 0.7021F, 0.4991F, 0.7021F, -0.0019F, 1.001F, 0.4991F, 1.001F};
                                                                                            }
                                                                                            if (billBoardCount == 3) {
                                                                                                isFlip[0] = true;
                                                                                                return new float[]{0.5F, 0.7021F, 1.0019F, 0.7021F, 0.5F, 1.001F, 1.0019F, 1.001F};
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (collageImages == 5) {
            // collage_imgcnt05
            if (resName.equals("collage_imgcnt05_01")) {
                // Five regions. Image 0 is at the top left with image 4 below it, image 1 is the
                // upper right, and images 3 and 2 cross the bottom, meeting at x 0.675. The shared
                // borders are at y 0.2898 and 0.587.
                if (billBoardCount == 0) {
                    return new float[]{-0.0046F, -0.0046F, 0.4315F, -0.0046F, -0.0046F, 0.2898F, 0.4315F, 0.2898F};
                }
                if (billBoardCount == 1) {
                    return new float[]{0.4315F, -0.0046F, 1.0046F, -0.0046F, 0.4315F, 0.587F, 1.0046F, 0.587F};
                }
                if (billBoardCount == 2) {
                    return new float[]{0.675F, 0.587F, 1.0046F, 0.587F, 0.675F, 1.0046F, 1.0046F, 1.0046F};
                }
                if (billBoardCount == 3) {
                    return new float[]{-0.0046F, 0.587F, 0.675F, 0.587F, -0.0046F, 1.0046F, 0.675F, 1.0046F};
                }
                if (billBoardCount == 4) {
                    return new float[]{-0.0046F, 0.2898F, 0.4315F, 0.2898F, -0.0046F, 0.587F, 0.4315F, 0.587F};
                }
            } else {
                if (resName.equals("collage_imgcnt05_02")) {
                    if (billBoardCount == 0) {
                        // Image 1 is the largest, 0.375 wide and 0.5621 tall, between images 0 and
                        // 2.
                        return new float[]{0.0219F, 0.2506F, 0.3125F, 0.2506F, 0.0219F, 0.6569F, 0.3125F, 0.6569F};
                    }
                    if (billBoardCount == 1) {
                        return new float[]{0.3125F, 0.1698F, 0.6875F, 0.1698F, 0.3125F, 0.7319F, 0.6875F, 0.7319F};
                    }
                    if (billBoardCount == 2) {
                        return new float[]{0.6914F, 0.2904F, 0.9781F, 0.2904F, 0.6914F, 0.541F, 0.9781F, 0.541F};
                    }
                    if (billBoardCount == 3) {
                        return new float[]{0.1305F, 0.6639F, 0.3047F, 0.6639F, 0.1305F, 0.9251F, 0.3047F, 0.9251F};
                    }
                    if (billBoardCount == 4) {
                        return new float[]{0.6914F, 0.5433F, 0.8609F, 0.5433F, 0.6914F, 0.7963F, 0.8609F, 0.7963F};
                    }
                } else {
                    if (resName.equals("collage_imgcnt05_03")) {
                        if (isVertical) {
                            if (billBoardCount == 0) {
                                // Vertical variant of 05_03: image 0's right edge slants from x
                                // 0.6065 at the top to 0.4954 at the bottom, and image 1's left
                                // edge follows the same line, so the two meet without overlap.
                                return new float[]{0.0074F, 0.0083F, 0.6065F, 0.0083F, 0.0074F, 0.4981F, 0.4954F, 0.4981F};
                            }
                            if (billBoardCount == 1) {
                                return new float[]{0.6065F, 0.0083F, 0.9917F, 0.0083F, 0.4954F, 0.4981F, 0.9917F, 0.4981F};
                            }
                            if (billBoardCount == 2) {
                                return new float[]{0.6139F, 0.4981F, 0.9917F, 0.4981F, 0.725F, 0.9898F, 0.9917F, 0.9898F};
                            }
                            if (billBoardCount == 3) {
                                return new float[]{0.3778F, 0.4981F, 0.6139F, 0.4981F, 0.2667F, 0.9898F, 0.725F, 0.9898F};
                            }
                            if (billBoardCount == 4) {
                                return new float[]{0.0074F, 0.4981F, 0.3778F, 0.4981F, 0.0074F, 0.9898F, 0.2667F, 0.9898F};
                            }
                        } else {
                            if (billBoardCount == 0) {
                                // Non-vertical variant: image 0 ends at x 0.6065 but image 1
                                // starts at 0.4954, so they overlap by 0.1111.
                                return new float[]{0.0074F, 0.0083F, 0.6065F, 0.0083F, 0.0074F, 0.4981F, 0.6065F, 0.4981F};
                            }
                            if (billBoardCount == 1) {
                                return new float[]{0.4954F, 0.0083F, 0.9917F, 0.0083F, 0.4954F, 0.4981F, 0.9917F, 0.4981F};
                            }
                            if (billBoardCount == 2) {
                                return new float[]{0.6139F, 0.4981F, 0.9917F, 0.4981F, 0.6139F, 0.9898F, 0.9917F, 0.9898F};
                            }
                            if (billBoardCount == 3) {
                                return new float[]{0.2667F, 0.4981F, 0.725F, 0.4981F, 0.2667F, 0.9898F, 0.725F, 0.9898F};
                            }
                            if (billBoardCount == 4) {
                                return new float[]{0.0074F, 0.4981F, 0.3778F, 0.4981F, 0.0074F, 0.9898F, 0.3778F, 0.9898F};
                            }
                        }
                    } else {
                        if (resName.equals("collage_imgcnt05_04")) {
                            if (billBoardCount == 0) {
                                // All five images are tilted; image 4 in the middle spans roughly
                                // x 0.30 to 0.71.
                                return new float[]{0.0389F, 0.0935F, 0.4306F, 0.0769F, 0.0556F, 0.4972F, 0.4481F, 0.4806F};
                            }
                            if (billBoardCount == 1) {
                                return new float[]{0.5704F, 0.0991F, 0.9602F, 0.1491F, 0.5213F, 0.4898F, 0.9111F, 0.512F};
                            }
                            if (billBoardCount == 2) {
                                return new float[]{0.5667F, 0.4528F, 0.9556F, 0.5278F, 0.487F, 0.8611F, 0.8759F, 0.9361F};
                            }
                            if (billBoardCount == 3) {
                                return new float[]{0.0352F, 0.5037F, 0.4259F, 0.4657F, 0.075F, 0.9176F, 0.4657F, 0.8796F};
                            }
                            if (billBoardCount == 4) {
                                return new float[]{0.3157F, 0.275F, 0.712F, 0.288F, 0.3019F, 0.6917F, 0.6991F, 0.7046F};
                            }
                        } else {
                            if (resName.equals("collage_imgcnt05_05")) {
                                if (billBoardCount == 0) {
                                    isFlip[0] = false;
                                    // Images 0 to 3 of 05_05 set the flag false before returning.
                                    return new float[]{0.0306F, 0.4796F, 0.175F, 0.4676F, 0.0296F, 0.663F, 0.175F, 0.6657F};
                                }
                                if (billBoardCount == 1) {
                                    isFlip[0] = false;
                                    return new float[]{0.1528F, 0.4204F, 0.3759F, 0.4028F, 0.1528F, 0.6685F, 0.3759F, 0.6713F};
                                }
                                if (billBoardCount == 2) {
                                    isFlip[0] = false;
                                    return new float[]{0.8241F, 0.4676F, 0.9685F, 0.4787F, 0.8241F, 0.6648F, 0.9685F, 0.662F};
                                }
                                if (billBoardCount == 3) {
                                    isFlip[0] = false;
                                    return new float[]{0.6231F, 0.4028F, 0.8463F, 0.4204F, 0.6231F, 0.6713F, 0.8463F, 0.6685F};
                                }
                                // Image 4 of 05_05 returns without writing the flag, so its flag
                                // is whatever the caller's array already held.
                                if (billBoardCount == 4) {
                                    return new float[]{0.3435F, 0.3583F, 0.6556F, 0.3583F, 0.3435F, 0.6694F, 0.6556F, 0.6694F};
                                }
                            } else {
                                if (resName.equals("collage_imgcnt05_06")) {
                                    if (billBoardCount == 0) {
                                        // For 05_06 to 05_12, only images 1 and 3 write the flag,
                                        // always false; images 0, 2 and 4 leave isFlip[0]
                                        // unchanged.
                                        return new float[]{0.132F, 0.0457F, 0.3719F, 0.0457F, 0.132F, 0.4052F, 0.3719F, 0.4052F};
                                    }
                                    if (billBoardCount == 1) {
                                        isFlip[0] = false;
                                        return new float[]{0.132F, 0.4286F, 0.3719F, 0.4286F, 0.132F, 0.7892F, 0.3719F, 0.7892F};
                                    }
                                    if (billBoardCount == 2) {
                                        // Image 2 is a tall column 0.2414 wide from y 0.1136 to
                                        // 0.8712; its bottom-left x 0.3875 differs from the
                                        // top-left 0.3883.
                                        return new float[]{0.3883F, 0.1136F, 0.6297F, 0.1136F, 0.3875F, 0.8712F, 0.6297F, 0.8712F};
                                    }
                                    if (billBoardCount == 3) {
                                        isFlip[0] = false;
                                        return new float[]{0.6461F, 0.2166F, 0.8875F, 0.2166F, 0.6461F, 0.5761F, 0.8875F, 0.5761F};
                                    }
                                    if (billBoardCount == 4) {
                                        return new float[]{0.6461F, 0.6007F, 0.8875F, 0.6007F, 0.6461F, 0.9602F, 0.8875F, 0.9602F};
                                    }
                                } else {
                                    if (resName.equals("collage_imgcnt05_07")) {
                                        if (billBoardCount == 0) {
                                            // Image 0 is tilted, its top running from y 0.1491 on
                                            // the left to 0.0639 on the right.
                                            return new float[]{0.0769F, 0.1491F, 0.4046F, 0.0639F, 0.1759F, 0.5306F, 0.5037F, 0.4454F};
                                        }
                                        if (billBoardCount == 1) {
                                            isFlip[0] = false;
                                            return new float[]{0.6361F, 0.0343F, 0.962F, 0.1213F, 0.5343F, 0.4148F, 0.8593F, 0.5037F};
                                        }
                                        if (billBoardCount == 2) {
                                            return new float[]{0.513F, 0.138F, 0.8463F, 0.1778F, 0.4657F, 0.5315F, 0.8F, 0.5722F};
                                        }
                                        if (billBoardCount == 3) {
                                            isFlip[0] = false;
                                            return new float[]{0.5861F, 0.5731F, 0.925F, 0.5481F, 0.6148F, 0.9667F, 0.9546F, 0.9417F};
                                        }
                                        if (billBoardCount == 4) {
                                            return new float[]{0.0907F, 0.5204F, 0.4259F, 0.562F, 0.0417F, 0.912F, 0.3769F, 0.9546F};
                                        }
                                    } else {
                                        if (resName.equals("collage_imgcnt05_08")) {
                                            if (billBoardCount == 0) {
                                                return new float[]{0.0407F, 0.2204F, 0.3343F, 0.1593F, 0.1065F, 0.5389F, 0.4F, 0.4787F};
                                            }
                                            if (billBoardCount == 1) {
                                                isFlip[0] = false;
                                                return new float[]{0.6759F, 0.262F, 0.9491F, 0.387F, 0.5398F, 0.5602F, 0.812F, 0.6852F};
                                            }
                                            if (billBoardCount == 2) {
                                                return new float[]{0.4444F, 0.6333F, 0.7019F, 0.6019F, 0.4815F, 0.9185F, 0.7398F, 0.8852F};
                                            }
                                            if (billBoardCount == 3) {
                                                isFlip[0] = false;
                                                return new float[]{0.3963F, 0.1583F, 0.637F, 0.1898F, 0.363F, 0.4204F, 0.6037F, 0.4519F};
                                            }
                                            if (billBoardCount == 4) {
                                                return new float[]{0.163F, 0.5231F, 0.4602F, 0.5583F, 0.1241F, 0.8519F, 0.4204F, 0.8861F};
                                            }
                                        } else {
                                            if (resName.equals("collage_imgcnt05_09")) {
                                                if (billBoardCount == 0) {
                                                    return new float[]{0.0509F, 0.062F, 0.3296F, 0.062F, 0.0509F, 0.4574F, 0.3296F, 0.4574F};
                                                }
                                                if (billBoardCount == 1) {
                                                    isFlip[0] = false;
                                                    return new float[]{0.475F, 0.0713F, 0.9296F, 0.0713F, 0.475F, 0.3898F, 0.9296F, 0.3898F};
                                                }
                                                if (billBoardCount == 2) {
                                                    // The bottom y differs slightly, 0.9519 on the left
                                                    // and 0.9481 on the right.
                                                    return new float[]{0.0574F, 0.5546F, 0.3333F, 0.5546F, 0.0574F, 0.9519F, 0.3333F, 0.9481F};
                                                }
                                                if (billBoardCount == 3) {
                                                    isFlip[0] = false;
                                                    return new float[]{0.4241F, 0.5833F, 0.6667F, 0.5519F, 0.4685F, 0.9333F, 0.713F, 0.9019F};
                                                }
                                                if (billBoardCount == 4) {
                                                    return new float[]{0.7407F, 0.5269F, 0.9787F, 0.5935F, 0.6454F, 0.863F, 0.8824F, 0.9315F};
                                                }
                                            } else {
                                                if (resName.equals("collage_imgcnt05_10")) {
                                                    if (billBoardCount == 0) {
                                                        return new float[]{0.1815F, 0.0611F, 0.6167F, 0.0611F, 0.1815F, 0.3481F, 0.6167F, 0.3481F};
                                                    }
                                                    if (billBoardCount == 1) {
                                                        isFlip[0] = false;
                                                        return new float[]{0.1056F, 0.4167F, 0.3796F, 0.4167F, 0.1056F, 0.775F, 0.3796F, 0.775F};
                                                    }
                                                    if (billBoardCount == 2) {
                                                        // Image 2 is a small cell, 0.1732 wide and 0.212
                                                        // tall.
                                                        return new float[]{0.4444F, 0.4167F, 0.6176F, 0.4167F, 0.4444F, 0.6287F, 0.6176F, 0.6287F};
                                                    }
                                                    if (billBoardCount == 3) {
                                                        isFlip[0] = false;
                                                        return new float[]{0.688F, 0.187F, 0.9185F, 0.187F, 0.688F, 0.6259F, 0.9185F, 0.6259F};
                                                    }
                                                    if (billBoardCount == 4) {
                                                        return new float[]{0.4444F, 0.6926F, 0.85F, 0.6926F, 0.4444F, 0.9019F, 0.85F, 0.9019F};
                                                    }
                                                } else {
                                                    if (resName.equals("collage_imgcnt05_11")) {
                                                        if (billBoardCount == 0) {
                                                            // Image 0 is the top-left half, 0.4727 wide and
                                                            // 0.4988 tall; image 1's bottom-right y 0.507 sits
                                                            // 0.0023 below its bottom-left.
                                                            return new float[]{0.0039F, 0.0059F, 0.4766F, 0.0059F, 0.0039F, 0.5047F, 0.4766F, 0.5047F};
                                                        }
                                                        if (billBoardCount == 1) {
                                                            isFlip[0] = false;
                                                            return new float[]{0.4766F, 0.0059F, 0.9922F, 0.0059F, 0.4766F, 0.5047F, 0.9922F, 0.507F};
                                                        }
                                                        if (billBoardCount == 2) {
                                                            return new float[]{0.0398F, 0.5047F, 0.3312F, 0.5059F, 0.0398F, 0.9906F, 0.3312F, 0.9906F};
                                                        }
                                                        if (billBoardCount == 3) {
                                                            isFlip[0] = false;
                                                            return new float[]{0.3312F, 0.5059F, 0.6227F, 0.5059F, 0.3312F, 0.9906F, 0.6227F, 0.9906F};
                                                        }
                                                        if (billBoardCount == 4) {
                                                            return new float[]{0.6227F, 0.5059F, 0.9258F, 0.5059F, 0.6227F, 0.9906F, 0.9258F, 0.9906F};
                                                        }
                                                    } else {
                                                        if (resName.equals("collage_imgcnt05_12")) {
                                                            if (billBoardCount == 0) {
                                                                // A left column split into rows at y 0.2375 and
                                                                // 0.5875, and a right column split at y 0.6664.
                                                                return new float[]{0.0176F, 0.0141F, 0.5211F, 0.0141F, 0.0176F, 0.2375F, 0.5211F, 0.2375F};
                                                            }
                                                            if (billBoardCount == 1) {
                                                                isFlip[0] = false;
                                                                return new float[]{0.0176F, 0.2375F, 0.5211F, 0.2375F, 0.0176F, 0.5875F, 0.5211F, 0.5875F};
                                                            }
                                                            if (billBoardCount == 2) {
                                                                return new float[]{0.0176F, 0.5875F, 0.5211F, 0.5875F, 0.0176F, 0.9859F, 0.5211F, 0.9859F};
                                                            }
                                                            if (billBoardCount == 3) {
                                                                isFlip[0] = false;
                                                                return new float[]{0.5211F, 0.0141F, 0.9859F, 0.0141F, 0.5211F, 0.6664F, 0.9859F, 0.6664F};
                                                            }
                                                            if (billBoardCount == 4) {
                                                                return new float[]{0.5211F, 0.6664F, 0.9859F, 0.6664F, 0.5211F, 0.9859F, 0.9859F, 0.9859F};
                                                            }
                                                        } else {
                                                            if (resName.equals("collage_imgcnt05_13")) {
                                                                if (billBoardCount == 0) {
                                                                    // Every image of 05_13 sets the flag true.
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.1111F, 0.5472F, 0.6111F, 0.5472F, 0.1111F, 0.8769F, 0.6111F, 0.8769F};
                                                                }
                                                                if (billBoardCount == 1) {
                                                                    isFlip[0] = true;
                                                                    // Images 1, 2 and 3 are stacked in the right half,
                                                                    // each tilted so its right side sits about 0.039
                                                                    // higher than its left.
                                                                    return new float[]{0.5278F, 0.6F, 0.8926F, 0.5611F, 0.5463F, 0.7843F, 0.912F, 0.7463F};
                                                                }
                                                                if (billBoardCount == 2) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.5065F, 0.4093F, 0.8722F, 0.3704F, 0.5259F, 0.5935F, 0.8917F, 0.5556F};
                                                                }
                                                                if (billBoardCount == 3) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.4861F, 0.2213F, 0.8519F, 0.1815F, 0.5065F, 0.4046F, 0.8713F, 0.3657F};
                                                                }
                                                                if (billBoardCount == 4) {
                                                                    isFlip[0] = true;
                                                                    return new float[]{0.1574F, 0.1241F, 0.5222F, 0.1935F, 0.0861F, 0.4991F, 0.4509F, 0.5685F};
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for unknown names, for a collageImages value without a branch, for a
        // billBoardCount beyond the template's images, and for a single-image call whose type is
        // not BILLBOARD. isFlip and xTrans are not written on this path.
        return null;
    }


    /** Look up cut-paste template coords in normalized form (x, y pairs of the four marker points).
     *  The plus placeholder images share one fixed set of coords.
     *  @return the coords, or null if decorNum is out of range or the template is unknown */
    public static float[] getCutPasteCoords(Context context, DecorItem[] decorArr, int decorNum) {
        // The entry name comes from the resId of the chosen DecorItem, not from a plain id array
        // as in the index-based lookups.
        String resName;
        // A decorNum at or past decorArr.length logs and returns null before decorArr[decorNum] is
        // read.
        if (decorNum >= decorArr.length) {
            EventTracker.logInvalidCase(26);
            return null;
        }
        // A null element in decorArr throws NullPointerException at the field read, and an id that
        // names no resource throws Resources.NotFoundException.
        resName = context.getResources().getResourceEntryName(decorArr[decorNum].resId);
        resName = lineOnPic.removeTokens(resName);
        // The plus placeholders share one quad, x 0.1428 to 0.8982 and y 0.5401 to 1.0591. The |
        // operator evaluates both comparisons but yields the same result that || would.
        if (resName.equals("img_plus_g") | resName.equals("plus")) return new float[] {
                0.14282984F, 0.5401388F, 0.89823633F, 0.5401388F,
                0.14282984F, 1.0590638F, 0.89823633F, 1.0590638F};
        if (resName.equals("cutpaste_img1_old_01")) {
            // Every cut-paste quad is axis-aligned with its bottom edge below y 1.0; this one is
            // 0.7291 wide and 0.8014 tall.
            return new float[]{0.07681914F, 0.28214985F, 0.8059608F, 0.28214985F, 0.07681914F, 1.0835617F, 0.8059608F, 1.0835617F};
        }
        if (resName.equals("cutpaste_img1_old_02")) {
            // Wider than the template, x -0.1404 to 1.172 (about 1.3125 wide), and 0.5079 tall.
            return new float[]{-0.1404117F, 0.5499946F, 1.1720499F, 0.5499946F, -0.1404117F, 1.057934F, 1.1720499F, 1.057934F};
        }
        if (resName.equals("cutpaste_img1_old_03")) {
            return new float[]{0.18598223F, 0.31500408F, 0.8130668F, 0.31500408F, 0.18598223F, 1.0814236F, 0.8130668F, 1.0814236F};
        }
        if (resName.equals("cutpaste_img1_old_04")) {
            return new float[]{0.1368413F, 0.28209764F, 0.87484485F, 0.28209764F, 0.1368413F, 1.0932498F, 0.87484485F, 1.0932498F};
        }
        if (resName.equals("cutpaste_img1_old_05")) {
            // Width 0.8611 and height 0.5916.
            return new float[]{0.10826956F, 0.4711993F, 0.96941775F, 0.4711993F, 0.10826956F, 1.0627633F, 0.96941775F, 1.0627633F};
        }
        if (resName.equals("cutpaste_img1_old_06")) {
            // The right edge at 1.0209 crosses the template; the width is 0.9435 and the height
            // 0.5185.
            return new float[]{0.07733832F, 0.53338397F, 1.0208569F, 0.53338397F, 0.07733832F, 1.0519025F, 1.0208569F, 1.0519025F};
        }
        if (resName.equals("cutpaste_img1_old_07")) {
            return new float[]{0.17235899F, 0.5919619F, 1.0181214F, 0.5919619F, 0.17235899F, 1.0567577F, 1.0181214F, 1.0567577F};
        }
        if (resName.equals("cutpaste_img1_old_08")) {
            return new float[]{0.0453559F, 0.43036115F, 0.98887444F, 0.43036115F, 0.0453559F, 1.0785093F, 0.98887444F, 1.0785093F};
        }
        if (resName.equals("cutpaste_img1_old_09")) {
            // A short quad, 0.4042 tall (0.6439 to 1.0481) and 0.7355 wide.
            return new float[]{0.1471706F, 0.6439409F, 0.8826652F, 0.6439409F, 0.1471706F, 1.0481381F, 0.8826652F, 1.0481381F};
        }
        if (resName.equals("cutpaste_img1_old_10")) {
            // x runs from -0.0438 to 1.1345, a width of 1.1783.
            return new float[]{-0.043780047F, 0.51190615F, 1.1345305F, 0.51190615F, -0.043780047F, 1.050427F, 1.1345305F, 1.050427F};
        }
        if (resName.equals("cutpaste_img1_old_11")) {
            return new float[]{0.221968F, 0.5383311F, 0.79658663F, 0.5383311F, 0.221968F, 1.064642F, 0.79658663F, 1.064642F};
        }
        if (resName.equals("cutpaste_img1_old_12")) {
            return new float[]{-0.006443278F, 0.50959855F, 1.0103999F, 0.50959855F, -0.006443278F, 1.0688275F, 1.0103999F, 1.0688275F};
        }
        if (resName.equals("cutpaste_img1_old_13")) {
            // Starts left of the template at -0.0798 and ends at 0.927, a width of 1.0068.
            return new float[]{-0.079782784F, 0.5019482F, 0.9270014F, 0.5019482F, -0.079782784F, 1.0552349F, 0.9270014F, 1.0552349F};
        }
        if (resName.equals("cutpaste_img1_old_14")) {
            return new float[]{0.052040495F, 0.5347632F, 1.0095335F, 0.5347632F, 0.052040495F, 1.0609616F, 1.0095335F, 1.0609616F};
        }
        if (resName.equals("cutpaste_img1_old_15")) {
            return new float[]{0.09535129F, 0.56753063F, 0.96719927F, 0.56753063F, 0.09535129F, 1.0466621F, 0.96719927F, 1.0466621F};
        }
        if (resName.equals("cutpaste_img1_old_16")) {
            // Width 0.5553 and height 0.7291.
            return new float[]{0.23605731F, 0.35328117F, 0.7913371F, 0.35328117F, 0.23605731F, 1.0824212F, 0.7913371F, 1.0824212F};
        }
        if (resName.equals("cutpaste_img1_old_17")) {
            // Overhangs both sides, x -0.0688 to 1.0206 (1.0894 wide).
            return new float[]{-0.06877518F, 0.5604895F, 1.0206343F, 0.5604895F, -0.06877518F, 1.0538577F, 1.0206343F, 1.0538577F};
        }
        if (resName.equals("cutpaste_img1_old_18")) {
            return new float[]{0.10358429F, 0.5994115F, 0.93992335F, 0.5994115F, 0.10358429F, 1.0593693F, 0.93992335F, 1.0593693F};
        }
        if (resName.equals("cutpaste_img1_old_19")) {
            return new float[]{0.042957786F, 0.53557754F, 0.9942022F, 0.53557754F, 0.042957786F, 1.0666023F, 0.9942022F, 1.0666023F};
        }
        if (resName.equals("cutpaste_img1_old_20")) {
            return new float[]{0.06945044F, 0.5464736F, 0.9901704F, 0.5464736F, 0.06945044F, 1.052463F, 0.9901704F, 1.052463F};
        }
        if (resName.equals("cutpaste_img1_beach_01")) {
            // The entries from here on use four-decimal values; this one is 0.8895 wide and 0.4076
            // tall.
            return new float[]{0.0463F, 0.6319F, 0.9358F, 0.6319F, 0.0463F, 1.0395F, 0.9358F, 1.0395F};
        }
        if (resName.equals("cutpaste_img1_bridge_01")) {
            return new float[]{0.1288F, 0.5128F, 0.9116F, 0.5128F, 0.1288F, 1.0501F, 0.9116F, 1.0501F};
        }
        if (resName.equals("cutpaste_img1_bridge_02")) {
            return new float[]{0.1293F, 0.6478F, 0.8941F, 0.6478F, 0.1293F, 1.0411F, 0.8941F, 1.0411F};
        }
        if (resName.equals("cutpaste_img1_cave_01")) {
            return new float[]{0.0685F, 0.5791F, 0.9114F, 0.5791F, 0.0685F, 1.0423F, 0.9114F, 1.0423F};
        }
        if (resName.equals("cutpaste_img1_cave_02")) {
            return new float[]{0.2089F, 0.4549F, 0.7917F, 0.4549F, 0.2089F, 1.0551F, 0.7917F, 1.0551F};
        }
        if (resName.equals("cutpaste_img1_city_01")) {
            // Off-centre: x 0.0132 to 0.8496 centres on 0.4314.
            return new float[]{0.0132F, 0.6514F, 0.8496F, 0.6514F, 0.0132F, 1.0347F, 0.8496F, 1.0347F};
        }
        if (resName.equals("cutpaste_img1_corridor_01")) {
            return new float[]{0.0482F, 0.6231F, 0.9545F, 0.6231F, 0.0482F, 1.0384F, 0.9545F, 1.0384F};
        }
        if (resName.equals("cutpaste_img1_flower_01")) {
            // Height 0.8351 and width 0.7942.
            return new float[]{0.1033F, 0.2371F, 0.8975F, 0.2371F, 0.1033F, 1.0722F, 0.8975F, 1.0722F};
        }
        if (resName.equals("cutpaste_img1_jungle_01")) {
            // x 0.0645 to 0.6752 centres on about 0.3699, left of the middle; the height is
            // 0.7181.
            return new float[]{0.0645F, 0.3606F, 0.6752F, 0.3606F, 0.0645F, 1.0787F, 0.6752F, 1.0787F};
        }
        if (resName.equals("cutpaste_img1_lake_01")) {
            // Almost full width, 0.0038 to 1.0042, a span of 1.0004.
            return new float[]{0.0038F, 0.4958F, 1.0042F, 0.4958F, 0.0038F, 1.0477F, 1.0042F, 1.0477F};
        }
        if (resName.equals("cutpaste_img1_mountain_01")) {
            // Starts left of the template at -0.096 and ends at 0.8412, a width of 0.9372.
            return new float[]{-0.096F, 0.5327F, 0.8412F, 0.5327F, -0.096F, 1.0477F, 0.8412F, 1.0477F};
        }
        if (resName.equals("cutpaste_img1_mountain_02")) {
            // Overhangs both sides, -0.0122 to 1.0598 (1.072 wide).
            return new float[]{-0.0122F, 0.4673F, 1.0598F, 0.4673F, -0.0122F, 1.0563F, 1.0598F, 1.0563F};
        }
        if (resName.equals("cutpaste_img1_mountain_03")) {
            return new float[]{0.0745F, 0.5616F, 0.9292F, 0.5616F, 0.0745F, 1.0444F, 0.9292F, 1.0444F};
        }
        if (resName.equals("cutpaste_img1_mountain_04")) {
            return new float[]{0.0874F, 0.5113F, 0.9063F, 0.5113F, 0.0874F, 1.0733F, 0.9063F, 1.0733F};
        }
        if (resName.equals("cutpaste_img1_road_01")) {
            // x 0.0044 to 1.0113, a width of 1.0069, just past the right edge.
            return new float[]{0.0044F, 0.5872F, 1.0113F, 0.5872F, 0.0044F, 1.0451F, 1.0113F, 1.0451F};
        }
        if (resName.equals("cutpaste_img1_road_02")) {
            return new float[]{0.1155F, 0.6029F, 0.915F, 0.6029F, 0.1155F, 1.0422F, 0.915F, 1.0422F};
        }
        if (resName.equals("cutpaste_img1_street_01")) {
            return new float[]{0.1065F, 0.6751F, 0.8958F, 0.6751F, 0.1065F, 1.0363F, 0.8958F, 1.0363F};
        }
        if (resName.equals("cutpaste_img1_street_02")) {
            return new float[]{0.0409F, 0.5444F, 0.9645F, 0.5444F, 0.0409F, 1.0519F, 0.9645F, 1.0519F};
        }
        if (resName.equals("cutpaste_img1_subway_01")) {
            return new float[]{0.0491F, 0.6086F, 0.9969F, 0.6086F, 0.0491F, 1.043F, 0.9969F, 1.043F};
        }
        if (resName.equals("cutpaste_img1_waterfall_01")) {
            return new float[]{0.0777F, 0.5922F, 0.8972F, 0.5922F, 0.0777F, 1.0425F, 0.8972F, 1.0425F};
        }
        if (resName.equals("cutpaste_img1_waterfall_02")) {
            // Width 0.7283 and height 0.4999.
            return new float[]{0.1469F, 0.5507F, 0.8752F, 0.5507F, 0.1469F, 1.0506F, 0.8752F, 1.0506F};
        }
        // Unknown names fall through to null; only the two plus names share a quad, and every
        // other entry has its own.
        return null;
    }


    /** Look up drip template placement as {x offset, y offset, x scale, y scale}
     *  @return the placement, or null if decorNum is out of range or the template is unknown */
    public static float[] getDripCoords(Context context, DecorItem[] decorArr, int decorNum) {
        // Offset and scale of the drip template
        float xMovement = 0.0f, yMovement = 0.0f, xScale = 1.0F, yScale = 1.0F;
        // Unlike the quad lookups, this method picks four placement values in one nested if-else
        // chain and builds its result array once at the end.
        String resName;
        // A decorNum at or past decorArr.length logs and returns null.
        if (decorNum >= decorArr.length) {
            EventTracker.logInvalidCase(23);
            return null;
        }
        // Resolved as in getCutPasteCoords: the DecorItem's resId becomes an entry name, and a
        // null element or an unknown id throws.
        resName = context.getResources().getResourceEntryName(decorArr[decorNum].resId);
        resName = lineOnPic.removeTokens(resName);
        // Each branch sets the four values in the order they appear in the result; drip_01 yields
        // {0.0195, 0.5232, 0.9874, 1.654}, a small x offset with the y scale at 1.654.
        if (resName.equals("drip_01")) {
            xMovement = 0.0195F; yMovement = 0.5232F; xScale = 0.9874F; yScale = 1.6540F;
        } else {
            // A negative y offset of -0.112, with both scales below 1 (0.8602 and 0.9807).
            if (resName.equals("drip_02")) {
                xMovement = 0.1094F; yMovement = -0.1120F; xScale = 0.8602F; yScale = 0.9807F;
            } else {
                if (resName.equals("drip_03")) {
                    xMovement = -0.0152F; yMovement = 0.6462F; xScale = 0.9993F; yScale = 1.2603F;
                } else {
                    // drip_04 gives {-0.0585, 0.5619, 1.0199, 1.3846}: a small negative x offset,
                    // an x scale just over 1 and a y scale of 1.3846.
                    if (resName.equals("drip_04")) {
                        xMovement = -0.0585F; yMovement = 0.5619F; xScale = 1.0199F; yScale = 1.3846F;
                    } else {
                        // Both offsets are negative, and x is scaled up to 1.2913.
                        if (resName.equals("drip_05")) {
                            xMovement = -0.1849F; yMovement = -0.0652F; xScale = 1.2913F; yScale = 1.1453F;
                        } else {
                            if (resName.equals("drip_06")) {
                                xMovement = 0.0060F; yMovement = 0.6312F; xScale = 0.9538F; yScale = 1.5909F;
                            } else {
                                if (resName.equals("drip_07")) {
                                    xMovement = -0.0489F; yMovement = -0.0450F; xScale = 1.0772F; yScale = 1.0459F;
                                } else {
                                    if (resName.equals("drip_08")) {
                                        xMovement = -0.0089F; yMovement = 0.4592F; xScale = 0.9786F; yScale = 1.6088F;
                                    } else {
                                        if (resName.equals("drip_09")) {
                                            xMovement = -0.0107F; yMovement = 0.2348F; xScale = 0.9978F; yScale = 1.7025F;
                                        } else {
                                            if (resName.equals("drip_10")) {
                                                xMovement = 0.0412F; yMovement = 0.6395F; xScale = 0.9711F; yScale = 1.1547F;
                                            } else {
                                                // The most negative y offset in the chain, -0.6201,
                                                // paired with scales of 1.1278 and 1.2335.
                                                if (resName.equals("drip_11")) {
                                                    xMovement = -0.1458F; yMovement = -0.6201F; xScale = 1.1278F; yScale = 1.2335F;
                                                } else {
                                                    if (resName.equals("drip_12")) {
                                                        xMovement = -0.0183F; yMovement = 0.6107F; xScale = 0.9952F; yScale = 1.5737F;
                                                    } else {
                                                        // y offset -0.3395 with an x scale of 0.9599, below
                                                        // 1.
                                                        if (resName.equals("drip_13")) {
                                                            xMovement = -0.0401F; yMovement = -0.3395F; xScale = 0.9599F; yScale = 1.1159F;
                                                        } else {
                                                            if (resName.equals("drip_14")) {
                                                                xMovement = -0.0301F; yMovement = 0.6253F; xScale = 1.0119F; yScale = 1.5432F;
                                                            } else {
                                                                if (resName.equals("drip_15")) {
                                                                    xMovement = -0.0583F; yMovement = -0.1036F; xScale = 0.9581F; yScale = 1.1276F;
                                                                } else {
                                                                    if (resName.equals("drip_16")) {
                                                                        xMovement = 0.0031F; yMovement = 0.6675F; xScale = 0.9442F; yScale = 1.5063F;
                                                                    } else {
                                                                        if (resName.equals("drip_17")) {
                                                                            xMovement = -0.0153F; yMovement = 0.5968F; xScale = 0.9809F; yScale = 1.3874F;
                                                                        } else {
                                                                            if (resName.equals("drip_18")) {
                                                                                xMovement = 0.0239F; yMovement = 0.5962F; xScale = 1.0070F; yScale = 1.6368F;
                                                                            } else {
                                                                                if (resName.equals("drip_19")) {
                                                                                    xMovement = 0.1281F; yMovement = -0.0267F; xScale = 0.8493F; yScale = 1.0230F;
                                                                                } else {
                                                                                    // The drip_mask names follow the numbered drips in
                                                                                    // the same chain; frozen_01 gives {0.0438, 0.6473,
                                                                                    // 0.9434, 1.4368}.
                                                                                    if (resName.equals("drip_mask_frozen_01")) {
                                                                                        xMovement = 0.0438F; yMovement = 0.6473F; xScale = 0.9434F; yScale = 1.4368F;
                                                                                    } else {
                                                                                        if (resName.equals("drip_mask_frozen_02")) {
                                                                                            xMovement = 0.0224F; yMovement = 0.5761F; xScale = 0.9742F; yScale = 1.4686F;
                                                                                        } else {
                                                                                            if (resName.equals("drip_mask_normal_gibbous_01")) {
                                                                                                xMovement = 0.0370F; yMovement = 0.6450F; xScale = 0.9501F; yScale = 1.4778F;
                                                                                            } else {
                                                                                                if (resName.equals("drip_mask_normal_gibbous_02")) {
                                                                                                    xMovement = 0.0276F; yMovement = 0.6993F; xScale = 0.9456F; yScale = 1.3260F;
                                                                                                } else {
                                                                                                    if (resName.equals("drip_mask_normal_stain_01")) {
                                                                                                        xMovement = 0.0558F; yMovement = 0.6357F; xScale = 0.9482F; yScale = 1.5830F;
                                                                                                    } else {
                                                                                                        if (resName.equals("drip_mask_fireworks_01")) {
                                                                                                            xMovement = 0.0190F; yMovement = 0.4466F; xScale = 0.9523F; yScale = 1.7504F;
                                                                                                        } else {
                                                                                                            if (resName.equals("drip_mask_needle_01")) {
                                                                                                                xMovement = -0.0341F; yMovement = 0.5740F; xScale = 1.0508F; yScale = 1.6236F;
                                                                                                            } else {
                                                                                                                // yScale 2.0675, more than double; normal_06 below
                                                                                                                // comes close at 2.0656.
                                                                                                                if (resName.equals("drip_mask_needle_02")) {
                                                                                                                    xMovement = -0.0709F; yMovement = 0.3281F; xScale = 1.0415F; yScale = 2.0675F;
                                                                                                                } else {
                                                                                                                    if (resName.equals("drip_mask_normal_01")) {
                                                                                                                        xMovement = 0.0374F; yMovement = 0.5325F; xScale = 0.9391F; yScale = 1.6652F;
                                                                                                                    } else {
                                                                                                                        if (resName.equals("drip_mask_normal_02")) {
                                                                                                                            xMovement = 0.0007F; yMovement = 0.5996F; xScale = 0.9799F; yScale = 1.5259F;
                                                                                                                        } else {
                                                                                                                            if (resName.equals("drip_mask_normal_03")) {
                                                                                                                                xMovement = 0.0525F; yMovement = 0.6179F; xScale = 0.9589F; yScale = 1.4196F;
                                                                                                                            } else {
                                                                                                                                if (resName.equals("drip_mask_normal_04")) {
                                                                                                                                    xMovement = -0.0052F; yMovement = 0.3869F; xScale = 1.0639F; yScale = 1.8261F;
                                                                                                                                } else {
                                                                                                                                    if (resName.equals("drip_mask_normal_05")) {
                                                                                                                                        xMovement = -0.0317F; yMovement = 0.3675F; xScale = 0.9649F; yScale = 1.7486F;
                                                                                                                                    } else {
                                                                                                                                        if (resName.equals("drip_mask_normal_06")) {
                                                                                                                                            xMovement = 0.0503F; yMovement = 0.3277F; xScale = 0.9673F; yScale = 2.0656F;
                                                                                                                                        } else {
                                                                                                                                            if (resName.equals("drip_mask_normal_07")) {
                                                                                                                                                xMovement = 0.0322F; yMovement = 0.4585F; xScale = 0.9441F; yScale = 1.8317F;
                                                                                                                                            } else {
                                                                                                                                                if (resName.equals("drip_mask_normal_08")) {
                                                                                                                                                    xMovement = 0.0383F; yMovement = 0.5544F; xScale = 0.9446F; yScale = 1.6595F;
                                                                                                                                                } else {
                                                                                                                                                    if (resName.equals("drip_mask_normal_09")) {
                                                                                                                                                        xMovement = 0.0551F; yMovement = 0.4822F; xScale = 0.9450F; yScale = 1.7531F;
                                                                                                                                                    } else {
                                                                                                                                                        if (resName.equals("drip_mask_normal_10")) {
                                                                                                                                                            xMovement = 0.0543F; yMovement = 0.6011F; xScale = 1.0304F; yScale = 1.4973F;
                                                                                                                                                        } else {
                                                                                                                                                            if (resName.equals("drip_mask_powder_01")) {
                                                                                                                                                                xMovement = -0.0133F; yMovement = 0.4449F; xScale = 1.0003F; yScale = 1.7366F;
                                                                                                                                                            } else {
                                                                                                                                                                // The last known name; wire_01 gives {0.0094,
                                                                                                                                                                // 0.4237, 0.9747, 1.8418}.
                                                                                                                                                                if (resName.equals("drip_mask_wire_01")) {
                                                                                                                                                                    xMovement = 0.0094F; yMovement = 0.4237F; xScale = 0.9747F; yScale = 1.8418F;
                                                                                                                                                                } else {
                                                                                                                                                                    // Unknown names return null from inside the chain,
                                                                                                                                                                    // so the array below is built only for matched
                                                                                                                                                                    // templates.
                                                                                                                                                                    return null;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result order is x offset, y offset, x scale, y scale; for drip_13 that is {-0.0401,
        // -0.3395, 0.9599, 1.1159}.
        return new float[] {xMovement, yMovement, xScale, yScale};
    }


    /** Look up smoky template coords in normalized form (x, y pairs of the four marker points)
     *  @param resIds Ids of the smoky template resources in app resource directories
     *  @return the coords, or null if index is out of range or the template is unknown */
    public static float[] getSmokyCoords(Context context, int[] resIds, int index, boolean[] isFlip) {
        // Reached directly or through getBackgroundCoords when the feature type is SMOKY.
        String resName;
        // An index at or past resIds.length logs and returns null.
        if (index >= resIds.length) {
            EventTracker.logInvalidCase(27);
            return null;
        }
        // Throws Resources.NotFoundException for an id that names no resource.
        resName = context.getResources().getResourceEntryName(resIds[index]);
        resName = lineOnPic.removeTokens(resName);
        // Names are tested in the order written, with smoky_template_06 before 03. The names are
        // distinct, so the order does not change which branch matches. This quad is 0.6335 wide
        // and 0.7625 tall.
        if (resName.equals("smoky_template_01")) {
            return new float[]{0.1803F, 0.0086F, 0.8138F, 0.0086F, 0.1803F, 0.7711F, 0.8138F, 0.7711F};
        }
        if (resName.equals("smoky_template_02")) {
            // Full width from -0.0014 to 1.0, with y 0.1194 to 0.8889.
            return new float[]{-0.0013888889F, 0.119444445F, 1.0F, 0.119444445F, -0.0013888889F, 0.8888889F, 1.0F, 0.8888889F};
        }
        if (resName.equals("smoky_template_06")) {
            // 0.6014 wide and 0.7583 tall, starting 0.0014 above the top edge; smoky_template_09
            // shares the same y span.
            return new float[]{0.19444445F, -0.0013888889F, 0.79583335F, -0.0013888889F, 0.19444445F, 0.7569444F, 0.79583335F, 0.7569444F};
        }
        if (resName.equals("smoky_template_03")) {
            return new float[]{0.16805555F, 0.041666668F, 0.85833335F, 0.041666668F, 0.16805555F, 0.94722223F, 0.85833335F, 0.94722223F};
        }
        if (resName.equals("smoky_template_05")) {
            // Width 0.6458 and height 0.9444, ending at y 1.0028, just past the bottom.
            return new float[]{0.14166667F, 0.058333334F, 0.7875F, 0.058333334F, 0.14166667F, 1.0027778F, 0.7875F, 1.0027778F};
        }
        if (resName.equals("smoky_template_04")) {
            return new float[]{0.10694444F, 0.05F, 0.8513889F, 0.05F, 0.10694444F, 0.91805553F, 0.8513889F, 0.91805553F};
        }
        if (resName.equals("smoky_template_07")) {
            // A narrow quad, 0.4375 wide and 0.9348 tall.
            return new float[]{0.27638888F, 0.040221915F, 0.7138889F, 0.040221915F, 0.27638888F, 0.97503465F, 0.7138889F, 0.97503465F};
        }
        if (resName.equals("smoky_template_08")) {
            // A wide band, 0.9347 wide and 0.5347 tall.
            return new float[]{0.030555556F, 0.23472223F, 0.9652778F, 0.23472223F, 0.030555556F, 0.76944447F, 0.9652778F, 0.76944447F};
        }
        if (resName.equals("smoky_template_09")) {
            return new float[]{0.16111112F, -0.0013888889F, 0.8472222F, -0.0013888889F, 0.16111112F, 0.7569444F, 0.8472222F, 0.7569444F};
        }
        if (resName.equals("smoky_template_10")) {
            return new float[]{0.14722222F, 0.013888889F, 0.86944443F, 0.013888889F, 0.14722222F, 0.9847222F, 0.86944443F, 0.9847222F};
        }
        if (resName.equals("smoky_template_11")) {
            // The top edge is not level, y -0.0028 on the left and +0.0028 on the right; the
            // bottom pair shares 1.0028.
            return new float[]{0.19722222F, -0.0027777778F, 0.7916667F, 0.0027777778F, 0.19722222F, 1.0027778F, 0.7916667F, 1.0027778F};
        }
        if (resName.equals("smoky_template_12")) {
            return new float[]{0.19166666F, 0.059722222F, 0.80138886F, 0.059722222F, 0.19166666F, 0.94305557F, 0.80138886F, 0.94305557F};
        }
        if (resName.equals("smoky_template_13")) {
            return new float[]{0.16944444F, 0.04027778F, 0.82222223F, 0.04027778F, 0.16944444F, 1.0027778F, 0.82222223F, 1.0027778F};
        }
        if (resName.equals("smoky_template_14")) {
            // A wide band, 0.9097 wide and 0.5611 tall.
            return new float[]{0.023611112F, 0.21666667F, 0.93333334F, 0.21666667F, 0.023611112F, 0.7777778F, 0.93333334F, 0.7777778F};
        }
        if (resName.equals("smoky_template_15")) {
            return new float[]{0.1315F, 0.0324F, 0.8889F, 0.0324F, 0.1315F, 0.8704F, 0.8889F, 0.8704F};
        }
        if (resName.equals("smoky_smoke_01")) {
            return new float[]{0.1231F, 0.0287F, 0.8759F, 0.0287F, 0.1231F, 0.9759F, 0.8759F, 0.9759F};
        }
        if (resName.equals("smoky_smoke_02")) {
            return new float[]{0.1704F, 0.1407F, 0.7537F, 0.1407F, 0.1704F, 0.8537F, 0.7537F, 0.8537F};
        }
        if (resName.equals("smoky_smoke_03")) {
            // Width 0.5304 and height 0.5992, placed toward the upper left.
            return new float[]{0.1464F, 0.0953F, 0.6768F, 0.0953F, 0.1464F, 0.6945F, 0.6768F, 0.6945F};
        }
        if (resName.equals("smoky_smoke_04")) {
            return new float[]{0.0926F, 0.0833F, 0.8676F, 0.0833F, 0.0926F, 0.8889F, 0.8676F, 0.8889F};
        }
        if (resName.equals("smoky_smoke_05")) {
            return new float[]{0.2194F, 0.0741F, 0.8102F, 0.0741F, 0.2194F, 0.7796F, 0.8102F, 0.7796F};
        }
        if (resName.equals("smoky_sky_01")) {
            // Slightly past the sides and the top: x -0.0086 to 1.0086 and y -0.0129 to 0.7646.
            return new float[]{-0.0086F, -0.0129F, 1.0086F, -0.0129F, -0.0086F, 0.7646F, 1.0086F, 0.7646F};
        }
        if (resName.equals("smoky_flower_01")) {
            // Shifted right: x 0.0808 to 1.0035 crosses the right edge.
            return new float[]{0.0808F, 0.182F, 1.0035F, 0.182F, 0.0808F, 0.7914F, 1.0035F, 0.7914F};
        }
        if (resName.equals("smoky_watercolor_01")) {
            return new float[]{0.0426F, 0.075F, 0.9639F, 0.075F, 0.0426F, 0.9083F, 0.9639F, 0.9083F};
        }
        if (resName.equals("smoky_watercolor_02")) {
            return new float[]{0.1258F, 0.0597F, 0.8594F, 0.0597F, 0.1258F, 0.8735F, 0.8594F, 0.8735F};
        }
        if (resName.equals("smoky_watercolor_03")) {
            return new float[]{0.1039F, 0.1382F, 0.8961F, 0.1382F, 0.1039F, 0.9122F, 0.8961F, 0.9122F};
        }
        if (resName.equals("smoky_watercolor_04")) {
            return new float[]{0.0148F, 0.087F, 0.9713F, 0.087F, 0.0148F, 0.8824F, 0.9713F, 0.8824F};
        }
        if (resName.equals("smoky_flat_01")) {
            return new float[]{0.0324F, 0.0472F, 0.9648F, 0.0472F, 0.0324F, 0.95F, 0.9648F, 0.95F};
        }
        if (resName.equals("smoky_flat_02")) {
            return new float[]{0.0074F, 0.1139F, 0.9907F, 0.1139F, 0.0074F, 0.8778F, 0.9907F, 0.8778F};
        }
        if (resName.equals("smoky_flat_03")) {
            return new float[]{0.0046F, 0.175F, 1.0F, 0.175F, 0.0046F, 0.8352F, 1.0F, 0.8352F};
        }
        if (resName.equals("smoky_flat_04")) {
            return new float[]{0.0435F, 0.1343F, 0.9694F, 0.1343F, 0.0435F, 0.875F, 0.9694F, 0.875F};
        }
        if (resName.equals("smoky_complex_01")) {
            return new float[]{0.0093F, 0.1148F, 0.9917F, 0.1148F, 0.0093F, 0.837F, 0.9917F, 0.837F};
        }
        if (resName.equals("smoky_complex_02")) {
            // Full width, with y -0.0093 to 0.8454.
            return new float[]{0.0F, -0.0093F, 1.0F, -0.0093F, 0.0F, 0.8454F, 1.0F, 0.8454F};
        }
        if (resName.equals("smoky_shell_01")) {
            return new float[]{0.1066F, 0.0203F, 0.9473F, 0.0203F, 0.1066F, 0.9422F, 0.9473F, 0.9422F};
        }
        if (resName.equals("smoky_real_01")) {
            // x 0.1909 to 1.0105 crosses the right edge, and the quad is 0.7617 tall from the top.
            return new float[]{0.1909F, 0.0F, 1.0105F, 0.0F, 0.1909F, 0.7617F, 1.0105F, 0.7617F};
        }
        if (resName.equals("smoky_carton_01")) {
            // Width 0.5109 and height 0.6394, inside the template.
            return new float[]{0.265F, 0.1939F, 0.7759F, 0.1939F, 0.265F, 0.8333F, 0.7759F, 0.8333F};
        }
        if (resName.equals("smoky_fire_01")) {
            return new float[]{0.1133F, 0.1482F, 0.7932F, 0.1482F, 0.1133F, 0.9282F, 0.7932F, 0.9282F};
        }
        if (resName.equals("smoky_flat_05")) {
            // x and y both end at 1.0093, just past the bottom-right corner; the quad is 0.7574
            // wide and 0.8769 tall.
            return new float[]{0.2519F, 0.1324F, 1.0093F, 0.1324F, 0.2519F, 1.0093F, 1.0093F, 1.0093F};
        }
        if (resName.equals("smoky_flat_06")) {
            return new float[]{0.14F, 0.1589F, 0.8516F, 0.1589F, 0.14F, 0.8343F, 0.8516F, 0.8343F};
        }
        if (resName.equals("smoky_flat_grunge_01")) {
            return new float[]{0.0463F, 0.0324F, 0.9676F, 0.0324F, 0.0463F, 0.9444F, 0.9676F, 0.9444F};
        }
        if (resName.equals("smoky_flat_grunge_02")) {
            // x -0.0037 to 0.8958 and y -0.0058 to 1.0117, overhanging the top, the left and the
            // bottom.
            return new float[]{-0.0037F, -0.0058F, 0.8958F, -0.0058F, -0.0037F, 1.0117F, 0.8958F, 1.0117F};
        }
        if (resName.equals("smoky_flat_grunge_03")) {
            return new float[]{0.0504F, 0.0385F, 0.947F, 0.0385F, 0.0504F, 0.9684F, 0.947F, 0.9684F};
        }
        if (resName.equals("smoky_flat_grunge_04")) {
            return new float[]{0.1157F, 0.0981F, 0.8815F, 0.0981F, 0.1157F, 0.8981F, 0.8815F, 0.8981F};
        }
        if (resName.equals("smoky_flat_grunge_05")) {
            // Like smoky_flat_05, ends at 1.0093 on both axes; 0.7408 wide.
            return new float[]{0.2685F, 0.0972F, 1.0093F, 0.0972F, 0.2685F, 1.0093F, 1.0093F, 1.0093F};
        }
        if (resName.equals("smoky_flat_grunge_06")) {
            return new float[]{0.0187F, -0.0057F, 1.0037F, -0.0057F, 0.0187F, 1.0057F, 1.0037F, 1.0057F};
        }
        if (resName.equals("smoky_flat_grunge_07")) {
            return new float[]{0.1465F, 0.0832F, 0.8792F, 0.0832F, 0.1465F, 0.9041F, 0.8792F, 0.9041F};
        }
        if (resName.equals("smoky_hole_01")) {
            // Nearly square: 0.6435 wide and 0.6398 tall.
            return new float[]{0.1528F, 0.1898F, 0.7963F, 0.1898F, 0.1528F, 0.8296F, 0.7963F, 0.8296F};
        }
        if (resName.equals("smoky_megaphone_01")) {
            // x 0.2961 to 1.0045 crosses the right edge, with y -0.0057 to 0.8018.
            return new float[]{0.2961F, -0.0057F, 1.0045F, -0.0057F, 0.2961F, 0.8018F, 1.0045F, 0.8018F};
        }
        if (resName.equals("smoky_smoke_06")) {
            return new float[]{0.0896F, 0.0086F, 0.8616F, 0.0086F, 0.0896F, 0.9656F, 0.8616F, 0.9656F};
        }
        if (resName.equals("smoky_smoke_07")) {
            return new float[]{0.0463F, 0.0185F, 0.9838F, 0.0185F, 0.0463F, 1.0082F, 0.9838F, 1.0082F};
        }
        if (resName.equals("smoky_watercolor_05")) {
            return new float[]{0.0513F, 0.0238F, 0.9556F, 0.0238F, 0.0513F, 0.9774F, 0.9556F, 0.9774F};
        }
        if (resName.equals("")) {
            return new float[]{-0.0042F, 0.123F, 1.0092F, 0.123F, -0.0042F, 0.8709F, 1.0092F, 0.8709F};
        }
        // Names that match no branch return null.
        return null;
    }


    /** Look up 3D sticker coords in normalized form (x, y pairs of the four marker points)
     *  @return the coords, or null if decorNum is out of range or the sticker is unknown */
    public static float[] getSticker3dCoords(Context context, DecorItem[] decorArr, int decorNum) {
        // Looked up through a DecorItem array, like the cut-paste, drip and wing lookups.
        String resName;
        // A decorNum at or past decorArr.length logs and returns null.
        if (decorNum >= decorArr.length) {
            EventTracker.logInvalidCase(24);
            return null;
        }
        // A null DecorItem or an id that names no resource throws here.
        resName = context.getResources().getResourceEntryName(decorArr[decorNum].resId);
        resName = lineOnPic.removeTokens(resName);
        // Many sticker quads are not rectangles. For spin_01, the top edge runs from y 0.0466 on
        // the left to -0.0892 on the right, a difference of 0.1358.
        if (resName.equals("sticker3d_spin_01")) {
            return new float[]{0.062083F, 0.046635F, 0.8317F, -0.08915F, 0.10512F, 0.78227F, 0.87475F, 0.64157F};
        }
        if (resName.equals("sticker3d_triangle_02")) {
            // A tilted quad extending above the top (top-right y -0.0205) and below the bottom
            // (bottom-left y 1.1908).
            return new float[]{0.0955997F, 0.13988589F, 0.6901408F, -0.020477993F, 0.18632412F, 1.190793F, 0.78086525F, 1.0304291F};
        }
        if (resName.equals("sticker3d_fish_01")) {
            // Axis-aligned, 0.6998 wide and 1.237 tall, overhanging both the top and the bottom.
            return new float[]{0.17205288F, -0.08924319F, 0.8718924F, -0.08924319F, 0.17205288F, 1.1477891F, 0.8718924F, 1.1477891F};
        }
        if (resName.equals("sticker3d_circle_01")) {
            return new float[]{0.24350998F, 0.25076F, 0.72592F, 0.25076F, 0.24350998F, 0.95289F, 0.72592F, 0.95289F};
        }
        if (resName.equals("sticker3d_sale")) {
            // Axis-aligned, 0.7458 wide and 1.3182 tall, from y -0.0473 to 1.2709.
            return new float[]{0.14005302F, -0.047342554F, 0.8858258F, -0.047342554F, 0.14005302F, 1.2708812F, 0.8858258F, 1.2708812F};
        }
        if (resName.equals("sticker3d_bfly_01")) {
            return new float[]{0.19203313F, 0.10267532F, 0.7811114F, 0.10267532F, 0.19203313F, 1.1439267F, 0.7811114F, 1.1439267F};
        }
        if (resName.equals("sticker3d_circle_02")) {
            // A short band: y 0.1095 to 0.289, about 0.1795 tall and 0.4519 wide.
            return new float[]{0.26089048F, 0.10952524F, 0.7127423F, 0.10952524F, 0.26089048F, 0.2890497F, 0.7127423F, 0.2890497F};
        }
        if (resName.equals("sticker3d_lamp_01")) {
            // Width 0.5893 and height 0.6053, ending just below the template at 1.0395.
            return new float[]{0.19776167F, 0.4342037F, 0.78710157F, 0.4342037F, 0.19776167F, 1.0394851F, 0.78710157F, 1.0394851F};
        }
        if (resName.equals("sticker3d_love_01")) {
            // Slightly skewed: the top runs from y 0.3676 to 0.3615, and the left edge from x
            // 0.2118 to 0.2143.
            return new float[]{0.2117726F, 0.3675645F, 0.75002587F, 0.3614604F, 0.21429375F, 1.0618063F, 0.7525471F, 1.0557023F};
        }
        if (resName.equals("sticker3d_star_01")) {
            return new float[]{0.1298567F, 0.042739395F, 0.8679967F, 0.042739395F, 0.1298567F, 1.0936993F, 0.8679967F, 1.0936993F};
        }
        if (resName.equals("sticker3d_triangle_01")) {
            // Stored in reverse order: the first pair (0.8388, 0.9939) is the bottom-right point
            // and the last (0.1207, 0.1134) the top-left. The order is the usual one turned half a
            // turn.
            return new float[]{0.8387664F, 0.9939241F, 0.12200171F, 0.99621344F, 0.8374711F, 0.11112045F, 0.12070651F, 0.11340986F};
        }
        if (resName.equals("sticker3d_triangle_03")) {
            return new float[]{0.23848897F, -0.08159069F, 0.7419799F, -0.08159069F, 0.23848897F, 0.80837697F, 0.7419799F, 0.80837697F};
        }
        if (resName.equals("sticker3d_triangle_04")) {
            return new float[]{0.17504106F, 0.3552754F, 0.7941972F, 0.3552754F, 0.17504106F, 1.0093054F, 0.7941972F, 1.0093054F};
        }
        if (resName.equals("sticker3d_chocolate_01")) {
            return new float[]{0.2686F, 0.2862F, 0.6748F, 0.2862F, 0.2686F, 1.0052F, 0.6748F, 1.0052F};
        }
        if (resName.equals("sticker3d_chocolate_02")) {
            // Slants on every side: the top edge runs from y -0.1 to 0.1448, the bottom from
            // 0.8534 to 1.1, and the left edge from x 0.2637 down to 0.124.
            return new float[]{0.2637F, -0.1F, 0.8047F, 0.1448F, 0.124F, 0.8534F, 0.665F, 1.1F};
        }
        if (resName.equals("sticker3d_chocolate_03")) {
            return new float[]{0.249F, 0.0517F, 0.7529F, 0.1534F, 0.1914F, 0.9397F, 0.6953F, 1.0414F};
        }
        if (resName.equals("sticker3d_brush_01")) {
            // Axis-aligned, 0.6328 wide and 1.1034 tall.
            return new float[]{0.1045F, 0.1552F, 0.7373F, 0.1552F, 0.1045F, 1.2586F, 0.7373F, 1.2586F};
        }
        if (resName.equals("sticker3d_snake_01")) {
            return new float[]{0.2188F, -0.0293F, 0.7725F, 0.0517F, 0.1719F, 0.9483F, 0.7266F, 1.031F};
        }
        if (resName.equals("sticker3d_snake_02")) {
            return new float[]{0.1758F, -0.0224F, 0.7666F, -0.0224F, 0.1758F, 1.019F, 0.7666F, 1.019F};
        }
        if (resName.equals("sticker3d_snake_03")) {
            // Axis-aligned, 0.6495 wide and 1.1448 tall, from y -0.0448 to 1.1.
            return new float[]{0.1982F, -0.0448F, 0.8477F, -0.0448F, 0.1982F, 1.1F, 0.8477F, 1.1F};
        }
        if (resName.equals("sticker3d_brush_02")) {
            return new float[]{0.2188F, -0.1707F, 0.8477F, 0.0862F, 0.0723F, 0.9379F, 0.7012F, 1.1966F};
        }
        if (resName.equals("sticker3d_brush_03")) {
            // Ordered differently from most entries: the first two points have y 0.7586 and 0.9293
            // and the last two -0.1052 and 0.0621, so the first pair lies along the bottom of the
            // quad.
            return new float[]{0.8418F, 0.7586F, 0.3516F, 0.9293F, 0.7471F, -0.1052F, 0.2559F, 0.0621F};
        }
        if (resName.equals("sticker3d_brush_04")) {
            // Strongly sheared: the right-hand points sit about 0.47 lower than the left ones
            // (0.0345 against 0.5034 at the top, 0.881 against 1.3483 at the bottom).
            return new float[]{0.2754F, 0.0345F, 0.7539F, 0.5034F, 0.0098F, 0.881F, 0.4883F, 1.3483F};
        }
        if (resName.equals("sticker3d_brush_05")) {
            return new float[]{0.2197F, 0.3638F, 0.6377F, 0.1155F, 0.3604F, 1.1034F, 0.7783F, 0.8552F};
        }
        if (resName.equals("sticker3d_brush_06")) {
            return new float[]{0.3857F, -0.1638F, 0.7979F, 0.5172F, 0.0F, 0.5638F, 0.4121F, 1.2448F};
        }
        if (resName.equals("sticker3d_brush_07")) {
            return new float[]{0.4287F, -0.1034F, 0.8418F, 0.5172F, 0.0752F, 0.6241F, 0.4883F, 1.2483F};
        }
        if (resName.equals("sticker3d_brush_08")) {
            // The top-right point lies well above the template at y -0.5379, and the bottom-left
            // point below it at 1.2534.
            return new float[]{0.0234F, -0.1828F, 0.8369F, -0.5379F, 0.2236F, 1.2534F, 1.0381F, 0.8983F};
        }
        if (resName.equals("sticker3d_liquid_01")) {
            return new float[]{0.207F, 0.0F, 0.7578F, 0.0638F, 0.1689F, 0.9724F, 0.7207F, 1.0379F};
        }
        if (resName.equals("sticker3d_liquid_02")) {
            // The top edge runs from y 0.1052 on the left to -0.0414 on the right, crossing above
            // the template.
            return new float[]{0.1299F, 0.1052F, 0.6904F, -0.0414F, 0.2139F, 1.0966F, 0.7744F, 0.9483F};
        }
        if (resName.equals("sticker3d_shreds_01")) {
            return new float[]{0.332F, -0.0948F, 0.7891F, 0.2379F, 0.1426F, 0.7103F, 0.5928F, 1.0586F};
        }
        if (resName.equals("sticker3d_shreds_02")) {
            // Another ordering: the first and third pairs have y near 1.15 and the second and
            // fourth near 0.16, so the points alternate between bottom and top.
            return new float[]{0.1826F, 1.1448F, 0.1875F, 0.1552F, 0.7432F, 1.1534F, 0.748F, 0.1638F};
        }
        if (resName.equals("sticker3d_hexagonal_01")) {
            // Axis-aligned, 0.4111 wide and 0.7259 tall.
            return new float[]{0.2803F, 0.2517F, 0.6914F, 0.2517F, 0.2803F, 0.9776F, 0.6914F, 0.9776F};
        }
        if (resName.equals("sticker3d_cloud_01")) {
            // Axis-aligned, y -0.2207 to 0.8086, starting 0.2207 above the top edge.
            return new float[]{0.1807F, -0.2207F, 0.7646F, -0.2207F, 0.1807F, 0.8086F, 0.7646F, 0.8086F};
        }

        // Unknown sticker names return null.
        return null;
    }


    /** Look up wearable template coords in normalized form (x, y pairs of the four marker points)
     *  @return the coords, or null if index is out of range or the template is unknown */
    public static float[] getWearableCoords(Context context, int[] resIds, int index, FeatureType fType) {
        // resName holds the processed entry name used for every comparison below.
        String resName;
        // An index at or past resIds.length logs and returns null.
        if (index >= resIds.length) {
            EventTracker.logInvalidCase(44);
            return null;
        }
        // Throws Resources.NotFoundException for an id that names no resource.
        resName = context.getResources().getResourceEntryName(resIds[index]);
        resName = lineOnPic.removeTokens(resName);
        // Every wearable quad lies within x 0.1863 to 0.7985 and y 0.0939 to 0.48, the
        // upper-middle part of the template. hoodie_01 is 0.2369 wide and 0.1559 tall.
        if (resName.equals("wearable_hoodie_01")) {
            return new float[]{0.3781F, 0.2824F, 0.6150F, 0.2824F, 0.3781F, 0.4383F, 0.6150F, 0.4383F};
        }
        if (resName.equals("wearable_hoodie_02")) {
            return new float[]{0.4358F, 0.2997F, 0.5698F, 0.2997F, 0.4358F, 0.4750F, 0.5698F, 0.4750F};
        }
        if (resName.equals("wearable_hoodie_03")) {
            return new float[]{0.3845F, 0.1819F, 0.6319F, 0.1819F, 0.3845F, 0.3847F, 0.6319F, 0.3847F};
        }
        if (resName.equals("wearable_hoodie_04")) {
            // The top edge differs by 0.0008, 0.157 on the left and 0.1578 on the right.
            return new float[]{0.3667F, 0.1570F, 0.6290F, 0.1578F, 0.3667F, 0.3551F, 0.6290F, 0.3551F};
        }
        if (resName.equals("wearable_hoodie_05")) {
            return new float[]{0.3951F, 0.2185F, 0.6462F, 0.2185F, 0.3951F, 0.3923F, 0.6462F, 0.3923F};
        }
        if (resName.equals("wearable_hoodie_06")) {
            // The highest quad in the table, starting at y 0.0939.
            return new float[]{0.3869F, 0.0939F, 0.6094F, 0.0939F, 0.3869F, 0.3178F, 0.6094F, 0.3178F};
        }
        if (resName.equals("wearable_hoodie_07")) {
            return new float[]{0.3938F, 0.2120F, 0.6469F, 0.2120F, 0.3938F, 0.3920F, 0.6469F, 0.3920F};
        }
        if (resName.equals("wearable_jacket_01")) {
            // Width 0.2615 and height 0.1811.
            return new float[]{0.3441F, 0.1911F, 0.6056F, 0.1911F, 0.3441F, 0.3722F, 0.6056F, 0.3722F};
        }
        if (resName.equals("wearable_jacket_02")) {
            return new float[]{0.3564F, 0.1204F, 0.6198F, 0.1204F, 0.3564F, 0.3331F, 0.6198F, 0.3331F};
        }
        if (resName.equals("wearable_jacket_sport_01")) {
            return new float[]{0.3750F, 0.2207F, 0.6162F, 0.2207F, 0.3750F, 0.3936F, 0.6162F, 0.3936F};
        }
        if (resName.equals("wearable_jacket_sport_02")) {
            return new float[]{0.3632F, 0.2496F, 0.6232F, 0.2496F, 0.3632F, 0.4221F, 0.6232F, 0.4221F};
        }
        if (resName.equals("wearable_jacket_sport_03")) {
            return new float[]{0.3626F, 0.1296F, 0.6281F, 0.1296F, 0.3626F, 0.3430F, 0.6281F, 0.3430F};
        }
        if (resName.equals("wearable_poloshirt_01")) {
            return new float[]{0.3738F, 0.2313F, 0.6377F, 0.2313F, 0.3738F, 0.4003F, 0.6377F, 0.4003F};
        }
        if (resName.equals("wearable_shirt_formal_01")) {
            return new float[]{0.3654F, 0.1852F, 0.6291F, 0.1852F, 0.3654F, 0.3666F, 0.6291F, 0.3666F};
        }
        if (resName.equals("wearable_shirt_formal_02")) {
            return new float[]{0.3714F, 0.1679F, 0.6443F, 0.1679F, 0.3714F, 0.3551F, 0.6443F, 0.3551F};
        }
        if (resName.equals("wearable_shirt_sleeve_01")) {
            return new float[]{0.3689F, 0.1940F, 0.6356F, 0.1940F, 0.3689F, 0.3794F, 0.6356F, 0.3794F};
        }
        if (resName.equals("wearable_sleeve_long_01")) {
            return new float[]{0.3687F, 0.1694F, 0.6347F, 0.1694F, 0.3687F, 0.3566F, 0.6347F, 0.3566F};
        }
        if (resName.equals("wearable_sleeve_long_02")) {
            return new float[]{0.3757F, 0.2287F, 0.6625F, 0.2287F, 0.3757F, 0.4230F, 0.6625F, 0.4230F};
        }
        if (resName.equals("wearable_sleeve_long_03")) {
            return new float[]{0.3785F, 0.2333F, 0.6542F, 0.2333F, 0.3785F, 0.4179F, 0.6542F, 0.4179F};
        }
        if (resName.equals("wearable_sleeve_long_04")) {
            return new float[]{0.3768F, 0.2848F, 0.6124F, 0.2848F, 0.3768F, 0.4565F, 0.6124F, 0.4565F};
        }
        if (resName.equals("wearable_suit_business_01")) {
            return new float[]{0.3721F, 0.1659F, 0.6119F, 0.1659F, 0.3721F, 0.3462F, 0.6119F, 0.3462F};
        }
        if (resName.equals("wearable_suit_business_02")) {
            return new float[]{0.3842F, 0.1870F, 0.6071F, 0.1870F, 0.3842F, 0.3510F, 0.6071F, 0.3510F};
        }
        if (resName.equals("wearable_suit_business_03")) {
            return new float[]{0.3776F, 0.1736F, 0.6041F, 0.1736F, 0.3776F, 0.3400F, 0.6041F, 0.3400F};
        }
        if (resName.equals("wearable_suit_business_04")) {
            return new float[]{0.3167F, 0.2029F, 0.6933F, 0.2029F, 0.3167F, 0.3612F, 0.6933F, 0.3612F};
        }
        if (resName.equals("wearable_suit_business_05")) {
            // The widest in this table: x 0.1863 to 0.7985 (0.6122 wide), with y 0.2558 to 0.48.
            return new float[]{0.1863F, 0.2558F, 0.7985F, 0.2558F, 0.1863F, 0.4800F, 0.7985F, 0.4800F};
        }
        if (resName.equals("wearable_suit_business_06")) {
            return new float[]{0.3272F, 0.2242F, 0.6424F, 0.2242F, 0.3272F, 0.4522F, 0.6424F, 0.4522F};
        }
        if (resName.equals("wearable_suit_business_07")) {
            return new float[]{0.3672F, 0.1616F, 0.6169F, 0.1616F, 0.3672F, 0.3300F, 0.6169F, 0.3300F};
        }
        if (resName.equals("wearable_suit_business_08")) {
            return new float[]{0.3798F, 0.1770F, 0.6134F, 0.1770F, 0.3798F, 0.3328F, 0.6134F, 0.3328F};
        }
        if (resName.equals("wearable_suit_business_09")) {
            // Width 0.488 and height 0.1916.
            return new float[]{0.2546F, 0.2555F, 0.7426F, 0.2555F, 0.2546F, 0.4471F, 0.7426F, 0.4471F};
        }
        if (resName.equals("wearable_suit_business_10")) {
            return new float[]{0.3797F, 0.1613F, 0.6128F, 0.1613F, 0.3797F, 0.3363F, 0.6128F, 0.3363F};
        }
        if (resName.equals("wearable_suit_business_11")) {
            // A small, tilted quad about 0.12 wide: the top runs from y 0.1664 on the left to
            // 0.1596 on the right, and the bottom from 0.2466 to 0.2405.
            return new float[]{0.3530F, 0.1664F, 0.4745F, 0.1596F, 0.3632F, 0.2466F, 0.4835F, 0.2405F};
        }
        if (resName.equals("wearable_tshirt_01")) {
            return new float[]{0.3678F, 0.1994F, 0.6355F, 0.1994F, 0.3678F, 0.3886F, 0.6355F, 0.3886F};
        }
        if (resName.equals("wearable_tshirt_02_black")) {
            // The black and white variants of tshirt_02 have separate entries whose values differ
            // only slightly, for example top y 0.1827 against 0.187.
            return new float[]{0.4130F, 0.1827F, 0.5764F, 0.1827F, 0.4130F, 0.3949F, 0.5764F, 0.3949F};
        }
        if (resName.equals("wearable_tshirt_02_white")) {
            return new float[]{0.4129F, 0.1870F, 0.5770F, 0.1870F, 0.4129F, 0.3908F, 0.5770F, 0.3908F};
        }
        if (resName.equals("wearable_tshirt_03")) {
            return new float[]{0.3694F, 0.1602F, 0.6110F, 0.1602F, 0.3694F, 0.3174F, 0.6110F, 0.3174F};
        }
        if (resName.equals("wearable_tshirt_04")) {
            return new float[]{0.3481F, 0.1932F, 0.6484F, 0.1932F, 0.3481F, 0.3820F, 0.6484F, 0.3820F};
        }
        if (resName.equals("wearable_tshirt_05")) {
            return new float[]{0.3464F, 0.1985F, 0.6573F, 0.1985F, 0.3464F, 0.3759F, 0.6573F, 0.3759F};
        }
        if (resName.equals("wearable_tshirt_06")) {
            return new float[]{0.3852F, 0.2892F, 0.6450F, 0.2892F, 0.3852F, 0.4549F, 0.6450F, 0.4549F};
        }
        if (resName.equals("wearable_vest_01")) {
            // Width 0.3475 and height 0.2365.
            return new float[]{0.3285F, 0.1640F, 0.6760F, 0.1640F, 0.3285F, 0.4005F, 0.6760F, 0.4005F};
        }
        if (resName.equals("wearable_vestjacket_01")) {
            return new float[]{0.3910F, 0.1467F, 0.5940F, 0.1467F, 0.3910F, 0.3465F, 0.5940F, 0.3465F};
        }

        // Unknown names return null.
        return null;
    }


    /** Look up wing template coords in normalized form (x, y pairs of three marker points)
     *  @return the coords, or null if decorNum is out of range or the template is unknown */
    public static float[] getWingCoords(Context context, DecorItem[] decorArr, int decorNum) {
        // Wing results hold six floats, three x, y pairs, not the eight of the quad lookups, so
        // the returned array has length 6.
        String resName;
        // A decorNum at or past decorArr.length logs and returns null.
        if (decorNum >= decorArr.length) {
            EventTracker.logInvalidCase(25);
            return null;
        }
        // A null DecorItem or an id that names no resource throws here.
        resName = context.getResources().getResourceEntryName(decorArr[decorNum].resId);
        resName = lineOnPic.removeTokens(resName);
        if (resName.equals("wing_old_1")) {
            // Across the table, the first point has x between -0.0664 and 0.1277 and the third
            // between about 0.47 and 0.62. Here the points are (0.0279, 0.1357), (0.4562, 1.0322)
            // and (0.5419, 0.9702).
            return new float[]{0.0279F, 0.13574F, 0.45624F, 1.03219F, 0.5419F, 0.97023F};
        }
        if (resName.equals("wing_old_2")) {
            return new float[]{0.02328F, 0.15349F, 0.43394F, 1.13129F, 0.56328F, 0.97394F};
        }
        if (resName.equals("wing_old_3")) {
            return new float[]{0.01235F, 0.27585F, 0.46956F, 0.99256F, 0.52998F, 0.98625F};
        }
        if (resName.equals("wing_old_4")) {
            return new float[]{0.04171F, 0.40583F, 0.40534F, 0.85755F, 0.57715F, 0.94078F};
        }
        if (resName.equals("wing_old_5")) {
            return new float[]{0.12768F, 0.14653F, 0.45527F, 0.96452F, 0.53931F, 0.86691F};
        }
        if (resName.equals("wing_old_6")) {
            // The second point falls far below the template, at y 1.7317.
            return new float[]{-0.0136F, 0.2112F, 0.3769F, 1.7317F, 0.6022F, 0.9929F};
        }
        if (resName.equals("wing_old_7")) {
            return new float[]{-0.0013F, 0.30087F, 0.3831F, 1.79569F, 0.58342F, 0.96782F};
        }
        if (resName.equals("wing_old_8")) {
            // The second and third points are close, (0.5032, 0.9221) and (0.4744, 0.9775), with
            // the third left of the second.
            return new float[]{0.0F, 0.4619F, 0.5032F, 0.9221F, 0.4744F, 0.9775F};
        }
        if (resName.equals("wing_old_9")) {
            return new float[]{0.10787F, 0.14812F, 0.42816F, 0.94681F, 0.57508F, 0.89537F};
        }
        if (resName.equals("wing_old_10")) {
            return new float[]{0.0781F, 0.2552F, 0.3721F, 1.531F, 0.5791F, 0.875F};
        }
        if (resName.equals("wing_old_11")) {
            return new float[]{0.0088F, 0.3103F, 0.4102F, 0.8603F, 0.5615F, 0.9619F};
        }
        if (resName.equals("wing_old_12")) {
            return new float[]{0.0342F, 0.219F, 0.3477F, 1.4259F, 0.6123F, 0.9248F};
        }
        if (resName.equals("wing_old_13")) {
            return new float[]{-0.0166F, 0.3362F, 0.3994F, 1.6155F, 0.5762F, 0.9932F};
        }
        if (resName.equals("wing_old_14")) {
            // The second and third points share almost the same y, 0.9845 and 0.9844.
            return new float[]{0.0F, 0.2052F, 0.3936F, 0.9845F, 0.5908F, 0.9844F};
        }
        if (resName.equals("wing_old_15")) {
            return new float[]{0.0381F, 0.1862F, 0.3662F, 1.3793F, 0.6035F, 0.9316F};
        }
        if (resName.equals("wing_bw_01")) {
            // The second and third points share x 0.4873, differing only in y (1.0259 and 1.0117).
            return new float[]{-0.0352F, 0.1845F, 0.4873F, 1.0259F, 0.4873F, 1.0117F};
        }
        if (resName.equals("wing_bw_02")) {
            return new float[]{-0.0313F, 0.0009F, 0.4463F, 1.1F, 0.5264F, 1.0059F};
        }
        if (resName.equals("wing_bw_03")) {
            return new float[]{-0.0234F, 0.4379F, 0.4307F, 0.8655F, 0.5635F, 1.0176F};
        }
        if (resName.equals("wing_bw_04")) {
            // The third point (0.5635, 1.0176) is identical to that of wing_bw_03.
            return new float[]{-0.0381F, 0.381F, 0.4736F, 0.8776F, 0.5635F, 1.0176F};
        }
        if (resName.equals("wing_bw_05")) {
            return new float[]{0.0186F, 0.2707F, 0.4238F, 1.6397F, 0.5596F, 0.9648F};
        }
        if (resName.equals("wing_bw_06")) {
            return new float[]{0.0361F, -0.0241F, 0.4199F, 0.9121F, 0.5742F, 0.958F};
        }
        if (resName.equals("wing_bw_07")) {
            return new float[]{0.0F, -0.0379F, 0.4473F, 0.9448F, 0.5371F, 0.9844F};
        }
        if (resName.equals("wing_grayscale_01")) {
            return new float[]{-0.0225F, 0.0069F, 0.3887F, 0.9293F, 0.585F, 0.9971F};
        }
        if (resName.equals("wing_grayscale_02")) {
            // The second point's y of 1.9172 is the largest in the table.
            return new float[]{-0.0059F, 0.2345F, 0.4424F, 1.9172F, 0.5488F, 0.9971F};
        }
        if (resName.equals("wing_chineese_01")) {
            // The first point lies left of the template, at x -0.0664.
            return new float[]{-0.0664F, 0.0431F, 0.5F, 1.0431F, 0.4814F, 1.0488F};
        }
        if (resName.equals("wing_gold_01")) {
            return new float[]{0.0054F, -0.0397F, 0.4072F, 1.0552F, 0.5664F, 0.9688F};
        }
        if (resName.equals("wing_crow_01")) {
            return new float[]{0.0146F, 0.119F, 0.4307F, 0.8793F, 0.5557F, 0.9717F};
        }
        if (resName.equals("wing_rainbow_01")) {
            return new float[]{-0.0215F, -0.0155F, 0.4082F, 1.0086F, 0.5723F, 1.002F};
        }
        if (resName.equals("wing_color_01")) {
            return new float[]{-0.0135F, 0.1391F, 0.3965F, 0.9293F, 0.5791F, 0.9893F};
        }
        if (resName.equals("wing_color_02")) {
            return new float[]{0.0322F, 0.1103F, 0.3945F, 1.3172F, 0.5801F, 0.9424F};
        }
        if (resName.equals("wing_color_03")) {
            return new float[]{-0.0146F, 0.3276F, 0.4063F, 1.5931F, 0.5908F, 1.0117F};
        }
        // Unknown names return null.
        return null;
    }
}
