/*
 * Builds the geometry and animation settings for a circular animated icon. A view's dimension
 * resource sets the stroke width and a scale unit. The paths are laid out on a grid of baseSize
 * units that spans the circle's diameter: a circle, a chevron, a closed outline of a curve plus an
 * arc, a small dot, a two-arc ring and a vertical line. Three getters create a drawer on first use
 * and cache it in a field. The create* methods return a new BasePathDrawer subclass on each call.
 * Drawers read the shared fields (strokeWidth, colors, unit, outlineDrawer) when their methods
 * run, so initPaths must have run before any of them is used. The fade drawer and the dot drawers
 * apply their alpha only after getOutlineDrawer has filled outlineDrawer.
 */
package com.meituan.android.cashier.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.meituan.android.cashier.R;
import com.meituan.android.paybase.common.utils.anim.AnimUtil;
import com.meituan.android.paybase.common.utils.anim.BasePathDrawer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlashPayPathDrawerSet {
    /**
     * Passed to every PatchProxy.isSupport guard below. When a guard reports true, the call goes
     * through accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width of every stroked paint here. initPaths sets it to the dimension resource divided by
     * 50, so a 100px resource gives 2px. The drawers read it when initAnimation runs, not when
     * they are constructed.
     */
    public float strokeWidth;
    /**
     * Color used by most drawers through this field. Drawers that write the same value as a
     * literal instead are not affected if this field changes.
     */
    public int primaryColor;
    /**
     * Color for the static outline and fade drawers, and the starting paint color of the
     * color-animated drawer.
     */
    public int secondaryColor;

    /**
     * Created on first call to getSweepDrawer and returned unchanged on later calls.
     */
    public BasePathDrawer sweepDrawer;
    /**
     * Stays null until getOutlineDrawer runs. The fade drawer and dot drawers check it before
     * applying their alpha animation.
     */
    public BasePathDrawer outlineDrawer;
    /**
     * Created on first call to getFadeDrawer and reused afterwards.
     */
    public BasePathDrawer fadeDrawer;

    /**
     * Full circle centred in the view. It is shared by several drawers, so changing it changes
     * every drawer built on it.
     */
    public Path circlePath;
    /**
     * Open polyline of three points: down from (7u,28u) to (42u,63u), then back up to (77u,28u).
     */
    public Path chevronPath;
    /**
     * Closed shape made of a curve, a line and a long counter-clockwise arc on rectSvg.
     */
    public Path arcPath;
    /**
     * Small circle centred close to the origin. Drawers move it into place with their translate
     * animators.
     */
    public Path dotPath;
    /**
     * Two opposite arcs of the same oval, joined and closed into one contour.
     */
    public Path ringPath;
    /**
     * Single vertical segment at x = 32u, drawn upward from y = 66.5u to y = 28u.
     */
    public Path linePath;

    /**
     * Number of grid units across the circle's diameter. Every coordinate below is written in
     * these units and multiplied by unit.
     */
    public float baseSize;
    /**
     * Pixels per grid unit, equal to 2r / baseSize. All literal coordinates are multiplied by it,
     * so the shapes scale with the dimension resource.
     */
    public float unit;

    /**
     * The view is used only to read resources. initPaths runs here, so all paths and the unit
     * scale are ready before any drawer getter is called.
     */
    public FlashPayPathDrawerSet(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "63a8687015735fa4d739bfb35f30192a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "63a8687015735fa4d739bfb35f30192a");
            return;
        }
        // initPaths overwrites this value with a value derived from the dimension resource.
        this.strokeWidth = 4f;
        initPaths(v);
    }

    /**
     * Sets the colors and baseSize, then derives strokeWidth, the circle radius and unit from one
     * dimension resource, and builds every shared path. The paths are new objects on each call,
     * but drawers already created still hold the earlier Path instances.
     */
    private void initPaths(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "60f880d69001f74090a18fcd0c165e7e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "60f880d69001f74090a18fcd0c165e7e");
            return;
        }
        this.primaryColor = 0xFF31BCAD;
        this.secondaryColor = 0xFFE6E0D9;
        this.baseSize = 94f;

        // Width and height come from the same resource, so the drawing area is square and the min
        // comparison below always picks the same value.
        final float width =  v.getResources().getDimension(R.dimen.cashier__flash_pay_anim_size);
        final float height = v.getResources().getDimension(R.dimen.cashier__flash_pay_anim_size);

        // Stroke scales with the icon. A 100px resource gives a 2px stroke, and a 50px resource
        // gives 1px.
        this.strokeWidth = v.getResources().getDimension(R.dimen.cashier__flash_pay_anim_size)/50f;
        // Takes the smaller side minus half a stroke. With 100px and a 2px stroke: 100 - 1 = 99.
        final float size = width < height ? width - strokeWidth / 2f : height - strokeWidth / 2f;
        // Radius with half a stroke taken off again: 99 / 2 - 1 = 48.5 in the 100px example.
        final float r = size / 2f - strokeWidth / 2f;
        // Maps the design grid to pixels: 2 * 48.5 / 94 ≈ 1.032 px per unit in the 100px example.
        this.unit = 2 * r / baseSize;
        // Oval inset by one stroke on each side. In the 100px example it runs from (2,2) to
        // (97,97). arcPath and ringPath draw their arcs on it.
        final RectF rectSvg = new RectF(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        this.circlePath = new Path();
        // Centred on the view's midpoint with a radius one more half-stroke inside r: 48.5 - 1 =
        // 47.5 at (50,50) in the 100px example.
        this.circlePath.addCircle(width / 2f, height / 2f, r - strokeWidth / 2f, Path.Direction.CW);
        this.chevronPath = new Path();
        this.chevronPath.moveTo(7 * unit, 28 * unit);
        this.chevronPath.lineTo(42 * unit, 63 * unit);
        this.chevronPath.lineTo(77 * unit, 28 * unit);
        this.arcPath = new Path();
        this.arcPath.moveTo(2 * unit, 47 * unit);
        // AnimUtil.addCurve returns a Path, and that result is stored back in arcPath before the
        // next segments are appended. The curve starts at the point just moved to, (2u,47u), and
        // ends at (u,86u).
        this.arcPath = AnimUtil.addCurve(arcPath, 2 * unit, 47 * unit, 4 * unit, 70 * unit, unit, 86 * unit);
        // Short horizontal run from the curve's end to (22u,87u).
        this.arcPath.lineTo(22 * unit, 87 * unit);
        // A negative sweep runs counter-clockwise: it starts at 122.5 degrees and covers 305
        // degrees of the oval. arcTo first joins the current point to the arc's start with a
        // straight line.
        this.arcPath.arcTo(rectSvg, 122.5f, -305f);
        // Closing joins the arc's end back to (2u,47u), which makes arcPath one closed contour.
        this.arcPath.close();
        // Dot radius in grid units: 4u, about 4.1px in the 100px example.
        final float dotSizePx = 4 * unit;
        this.dotPath = new Path();
        // Centred at half a stroke from the origin, that is (1,1) in the 100px example. The
        // translate animators of the dot drawers supply the real position.
        this.dotPath.addCircle(strokeWidth / 2f, strokeWidth / 2f, dotSizePx, Path.Direction.CW);
        // Angle in degrees whose sine is the given ratio. Each ring arc spans twice this angle.
        final float sweepAngle = (float) Math.toDegrees(Math.asin(0.5425531914893617));
        // Two arcs on opposite sides of the circle
        this.ringPath = new Path();
        // On the empty path this arc starts a new contour. It runs from +sweepAngle back to
        // -sweepAngle, so it is centred on 0 degrees (the right side of the oval).
        this.ringPath.arcTo(rectSvg, sweepAngle, -2 * sweepAngle);
        // Same span centred on 180 degrees (the left side). arcTo links it to the first arc with a
        // straight line, and close adds the second connecting line.
        this.ringPath.arcTo(rectSvg, sweepAngle + 180f, -2 * sweepAngle);
        this.ringPath.close();
        this.linePath = new Path();
        // Starts at the bottom, so a drawer that grows its end value from 0 to 1 draws the line
        // upward.
        this.linePath.moveTo(32 * unit, 66.5f * unit);
        this.linePath.lineTo(32 * unit, 28 * unit);
    }

    /**
     * Builds the rotating short arc on circlePath once and returns the cached instance on later
     * calls. Paint and animators are configured in initAnimation, which the base class decides
     * when to call.
     */
    public BasePathDrawer getSweepDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0132aed5bcfe61438482d6e8c348dc8",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e0132aed5bcfe61438482d6e8c348dc8");
        }
        if (null != this.sweepDrawer) {
            return sweepDrawer;
        }
        this.sweepDrawer = new BasePathDrawer(this.circlePath) {
            @Override
            public int getDuration() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82f03006e2ad02985b38ecec24dd9eb9",
                        4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "82f03006e2ad02985b38ecec24dd9eb9");
                }
                // Length is the last rotation key time, 530 here, so the drawer runs as long as
                // one rotation pass.
                return getRotationAnimator().getKeyTimes()[getRotationAnimator().getKeyTimes().length - 1];
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95f239e6024e9a05d9d6b499a527d97b",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "95f239e6024e9a05d9d6b499a527d97b");
                    return;
                }
                getPaint().setStrokeWidth(strokeWidth);
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setColor(primaryColor);

                // Rotation goes from -180 to -540 degrees between keys 0 and 530: a full -360
                // degree turn.
                getRotationAnimator()
                        .setKeyTimes(0, 530).setValues(-180f, -540f);
                // Start and end each have one keyframe, so they stay at 0 and 0.17 while only the
                // rotation changes.
                getStartAnimator()
                        .setKeyTimes(new int[]{0}).setValues(0f);
                getEndAnimator()
                        .setKeyTimes(new int[]{0,}).setValues(0.17f);
            }
        };

        return sweepDrawer;
    }

    /**
     * Static circle drawn with secondaryColor. It is cached like the sweep drawer. Its first call
     * also fills outlineDrawer, and that enables the alpha handling in the fade and dot drawers.
     */
    public BasePathDrawer getOutlineDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1676b12a50b11e7ba3951757d54d368",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "d1676b12a50b11e7ba3951757d54d368");
        }

        if (null != this.outlineDrawer) {
            return outlineDrawer;
        }
        this.outlineDrawer = new BasePathDrawer(this.circlePath) {

            @Override
            public int getDuration() {
                // Returns -1 instead of a length taken from key times. No animators are configured
                // for this drawer.
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45dd51e1fb3da37f477f301c5d749fdf",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "45dd51e1fb3da37f477f301c5d749fdf");
                    return;
                }
                // Only color and width are set here, and the paint style is left as it is.
                getPaint().setColor(secondaryColor);
                getPaint().setStrokeWidth(strokeWidth);
            }

            @Override
            public void draw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                        "3eb1d3803b4f79c7638bf2c286ec6c9f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                            "3eb1d3803b4f79c7638bf2c286ec6c9f");
                    return;
                }
                // Draws the whole path with the current paint and no animator values.
                canvas.drawPath(getPath(), getPaint());
            }

            @Override
            public void update(int time) {}
        };

        return outlineDrawer;
    }

    /**
     * Cached circle in secondaryColor whose opacity drops from full to none. The alpha is applied
     * in draw, not through the base animators.
     */
    public BasePathDrawer getFadeDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15ca0e6ecbecc98d48b37d101c44e006",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "15ca0e6ecbecc98d48b37d101c44e006");
        }

        if (null != this.fadeDrawer) {
            return fadeDrawer;
        }
        this.fadeDrawer = new BasePathDrawer(this.circlePath) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a413addcf1ee99dd1a2940d25cca7b8",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "2a413addcf1ee99dd1a2940d25cca7b8");
                    return;
                }
                // Alpha goes from 1 to 0 between keys 0 and 360.
                getAlphaAnimator().setKeyTimes(0, 360).setValues(1f, 0f);
                getPaint().setColor(secondaryColor);
                getPaint().setStrokeWidth(strokeWidth);
            }

            @Override
            public void draw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                        "482e4dda554eab639f3ad384bc999ba3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                            "482e4dda554eab639f3ad384bc999ba3");
                    return;
                }
                // The alpha is applied only once getOutlineDrawer has been called. Until then the
                // paint keeps whatever alpha it already had.
                if (null != outlineDrawer) {
                    // Converts the 0..1 animator value to a paint alpha, truncated by the int
                    // cast: 0.5 gives 127, and 1 gives 255.
                    getPaint().setAlpha((int) (255 * getAlphaAnimator().getValue(getCurrentTime())));
                }
                canvas.drawPath(getPath(), getPaint());
            }

            @Override
            public void update(int time) {}
        };

        return fadeDrawer;
    }

    /**
     * Returns a new drawer on each call, so callers own their instance and can run several at
     * once. Its arc is on circlePath, with rotation and both ends animated.
     */
    public BasePathDrawer createRotateDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d058d0c13da2b8f80bd03ac94cded84",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8d058d0c13da2b8f80bd03ac94cded84");
        }
        return new BasePathDrawer(this.circlePath) {
            @Override
            public int getDuration() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30614a921dea894e318db4e983704eb7",
                        4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "30614a921dea894e318db4e983704eb7");
                }
                // Length comes from the end animator's last key, 440, which is later than the
                // rotation and start keys at 400.
                return getEndAnimator().getKeyTimes()[getEndAnimator().getKeyTimes().length - 1];
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b66792d928ca06ea2a9762c3ccaa229",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "6b66792d928ca06ea2a9762c3ccaa229");
                    return;
                }
                getPaint().setStrokeWidth(strokeWidth);
                // Writes the color literal directly, so a later change to primaryColor does not
                // reach this drawer.
                getPaint().setColor(0xFF31BCAD);

                // Rotation moves from -119 to -134 degrees over keys 0..400.
                getRotationAnimator()
                        .setKeyTimes(0, 400).setValues(-119f, -134f);
                getStartAnimator()
                        .setKeyTimes(0, 400).setValues(0.83f, 0.87f);
                // End holds at 1 until key 280, then falls to 0.87 by key 440.
                getEndAnimator()
                        .setKeyTimes(0, 280, 440).setValues(1f, 1f, 0.87f);
            }
        };
    }

    /**
     * New drawer on each call that reveals ringPath. Start is fixed at 0 and end rises from 0 to 1
     * over keys 0..440.
     */
    public BasePathDrawer createCircleDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54e4f6490d68fe8b29bef3a09355dcb4",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "54e4f6490d68fe8b29bef3a09355dcb4");
        }

        return new BasePathDrawer(this.ringPath) {
            @Override
            public int getDuration() {
                // Returns -1 rather than the 440 of its end keys.
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93a9166aa442344ce9e0847857b40282",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "93a9166aa442344ce9e0847857b40282");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getStartAnimator()
                        .setKeyTimes(new int[]{0}).setValues(0f);
                getEndAnimator()
                        .setKeyTimes(0, 440).setValues(0f, 1f);
            }
        };
    }

    /**
     * New drawer on linePath that grows the vertical segment. It adds a constant X offset of 32u,
     * which is the only difference from createBarDrawer.
     */
    public BasePathDrawer createCheckDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fce0f4d1fb4a8224f569be0f28064cb",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2fce0f4d1fb4a8224f569be0f28064cb");
        }

        return new BasePathDrawer(this.linePath) {
            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5465fd5dbc4164e2bb9030c56fa2548d",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "5465fd5dbc4164e2bb9030c56fa2548d");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                // End goes from 0 to 1 over keys 0..320. The line is drawn upward from its bottom
                // point.
                getEndAnimator()
                        .setKeyTimes(0, 320).setValues(0f, 1f);
                // One keyframe, so the horizontal offset stays at 32u for the whole run.
                getTranslateXAnimator()
                        .setKeyTimes(new int[]{0}).setValues(32 * unit);
            }
        };
    }

    /**
     * Same line growth as createCheckDrawer, but with no translate animator, so the segment stays
     * at its own x of 32u.
     */
    public BasePathDrawer createBarDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ba6eee9a8aa5853ee7fa48c76cb4fef",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "6ba6eee9a8aa5853ee7fa48c76cb4fef");
        }

        return new BasePathDrawer(this.linePath) {
            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41e0162209130530c9d7b2f0a9dca5f1",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "41e0162209130530c9d7b2f0a9dca5f1");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getEndAnimator()
                        .setKeyTimes(0, 320).setValues(0f, 1f);
            }
        };
    }

    /**
     * New circle drawer with its end sliding back, fixed at -90 degrees rotation. Its length is
     * taken from its end keys.
     */
    public BasePathDrawer createFinalDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58c473c268b90e20e24dc6a00b421736",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "58c473c268b90e20e24dc6a00b421736");
        }

        return new BasePathDrawer(this.circlePath) {

            @Override
            public int getDuration() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aa0af1a3d24ff81d1895ec9b505b376",
                        4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "3aa0af1a3d24ff81d1895ec9b505b376");
                }
                // The last end key is 390, so the length is 390 even though the end keys begin at
                // 280.
                return getEndAnimator().getKeyTimes()[getEndAnimator().getKeyTimes().length - 1];
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22a326eb3f2065e98288d9fb43240ce9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "22a326eb3f2065e98288d9fb43240ce9");
                    return;
                }
                getPaint().setStrokeWidth(strokeWidth);
                getPaint().setColor(0xFF31BCAD);

                getRotationAnimator()
                        .setKeyTimes(new int[]{0}).setValues(-90f);
                // Start is fixed at 0.8 while end goes from 1 to 0.8.
                getStartAnimator()
                        .setKeyTimes(new int[]{0}).setValues(0.8f);
                // With key times 280 and 390, the end value changes only between those times.
                getEndAnimator()
                        .setKeyTimes(280, 390).setValues(1f, 0.8f);
            }
        };
    }

    /**
     * New dot drawer that places dotPath at (48u,47u). Its start value falls from 1 to 0 over keys
     * 0..80 while the end stays at 1.
     */
    public BasePathDrawer createLineDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b805a07842f2a59c3307898bb3318f1f",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b805a07842f2a59c3307898bb3318f1f");
        }
        return new BasePathDrawer(this.dotPath) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfb8d634e8c166ad46c1029f5e0ed00a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "bfb8d634e8c166ad46c1029f5e0ed00a");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getStartAnimator()
                        .setKeyTimes(0, 80).setValues(1f, 0f);
                getEndAnimator()
                        .setKeyTimes(new int[]{0}).setValues(1f);
                // Single-key translates fix the dot's position for the whole animation.
                getTranslateXAnimator()
                        .setKeyTimes(new int[]{0}).setValues(48 * unit);
                getTranslateYAnimator()
                        .setKeyTimes(new int[]{0}).setValues(47 * unit);
            }
        };
    }

    /**
     * New circle drawer that blends its paint color over keys 0..120. It overrides draw so the
     * color is read on every frame.
     */
    public BasePathDrawer createPulseDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46aba9d26e42bd1a8188ed09d6dec01a",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "46aba9d26e42bd1a8188ed09d6dec01a");
        }
        return new BasePathDrawer(this.circlePath) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae6c14bcb825e38f2863228193b102f9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "ae6c14bcb825e38f2863228193b102f9");
                    return;
                }
                // The initial color matches secondaryColor, but the first color key is written as
                // a literal, so changing secondaryColor does not change the blend.
                getPaint().setColor(secondaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getColorAnimator()
                        .setKeyTimes(0, 120).setColors(new int[]{0xFFE6E0D9, 0xFF6DC182});
            }

            @Override
            public void draw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                        "6474b0c080650514e8131e730a973b25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                            "6474b0c080650514e8131e730a973b25");
                    return;
                }
                // setColor replaces the whole color, alpha included, on each draw.
                getPaint().setColor(getColorAnimator().getColor(getCurrentTime()));
                canvas.drawPath(getPath(), getPaint());
            }

            // Empty update. The color is taken from the animator inside draw instead.
            @Override
            public void update(int time) {}
        };
    }

    /**
     * Same dot animation as createLineDrawer, placed at (70u,47u) instead.
     */
    public BasePathDrawer createFlashDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfd336ec0e1da6449884c3994cb5a633",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "bfd336ec0e1da6449884c3994cb5a633");
        }
        return new BasePathDrawer(this.dotPath) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f09fbdceee057df6f5d7173ee397f41b",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "f09fbdceee057df6f5d7173ee397f41b");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getStartAnimator()
                        .setKeyTimes(0, 80).setValues(1f, 0f);
                getEndAnimator()
                        .setKeyTimes(new int[]{0}).setValues(1f);
                getTranslateXAnimator()
                        .setKeyTimes(new int[]{0}).setValues(70 * unit);
                getTranslateYAnimator()
                        .setKeyTimes(new int[]{0}).setValues(47 * unit);
            }
        };
    }

    /**
     * New drawer for the closed arcPath outline. Its end rises from 0 to 1 over keys 0..320.
     */
    public BasePathDrawer createAlphaDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "821de491e16ebbd8f2fea1848722ea2c",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "821de491e16ebbd8f2fea1848722ea2c");
        }
        return new BasePathDrawer(this.arcPath) {
            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01cf9c8f4be0831dd0bf9c06e1dbaded",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "01cf9c8f4be0831dd0bf9c06e1dbaded");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getEndAnimator()
                        .setKeyTimes(0, 320).setValues(0f, 1f);
            }
        };
    }

    /**
     * New chevron drawer in three overlapping phases. The end grows to 0.63 by key 160. Rotation
     * then runs from 0 to 101 degrees over keys 160..280, and the color blends over keys 200..280.
     */
    public BasePathDrawer createFadeInDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5e7e8a6345d84aabbb7cde11f53c059",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f5e7e8a6345d84aabbb7cde11f53c059");
        }
        return new BasePathDrawer(this.chevronPath) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2802282cfcfccf25146adffa306ebab8",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "2802282cfcfccf25146adffa306ebab8");
                    return;
                }
                // The color literal is also the first color key below, so the blend starts from
                // the current paint color.
                getPaint().setColor(0xFF31BCAD);
                getPaint().setStrokeWidth(strokeWidth);

                getStartAnimator()
                        .setKeyTimes(new int[]{0}).setValues(0f);
                getEndAnimator()
                        .setKeyTimes(0, 160).setValues(0f, 0.63f);
                // Rotation keys start where the end growth finishes (160). Before key 160 the
                // chevron grows without turning.
                getRotationAnimator()
                        .setKeyTimes(160, 280).setValues(0f, 101f);
                // The color blend starts at key 200, partway through the rotation, and ends with
                // it at key 280.
                getColorAnimator()
                        .setKeyTimes(200, 280).setColors(new int[]{0xFF31BCAD, 0xFF6DC182});
            }
        };
    }

    /**
     * Same dot animation as createLineDrawer, placed at (25u,47u).
     */
    public BasePathDrawer createCloseDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17ada77b912e3e2ec5e6ae68a4677136",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "17ada77b912e3e2ec5e6ae68a4677136");
        }
        return new BasePathDrawer(this.dotPath) {
            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45b3b13c94c9d5fea2f0c27318fcb329",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "45b3b13c94c9d5fea2f0c27318fcb329");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStrokeWidth(strokeWidth);

                getStartAnimator()
                        .setKeyTimes(0, 80).setValues(1f, 0f);
                getEndAnimator()
                        .setKeyTimes(new int[]{0}).setValues(1f);
                getTranslateXAnimator()
                        .setKeyTimes(new int[]{0}).setValues(25 * unit);
                getTranslateYAnimator()
                        .setKeyTimes(new int[]{0}).setValues(47 * unit);
            }
        };
    }

    /**
     * New circle drawer like createFinalDrawer, but shorter: the end goes from 1 to 0.83 over keys
     * 0..110.
     */
    public BasePathDrawer createTickDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "361ca55686ff3d6a461559ae542cf53f",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "361ca55686ff3d6a461559ae542cf53f");
        }
        return new BasePathDrawer(this.circlePath) {

            @Override
            public int getDuration() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4017c5be7416c57054ef990d37c52d9",
                        4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "c4017c5be7416c57054ef990d37c52d9");
                }
                // The last end key gives a length of 110.
                return getEndAnimator().getKeyTimes()[getEndAnimator().getKeyTimes().length - 1];
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d7ecde75b9f2ad4151fba024d7cb600",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "0d7ecde75b9f2ad4151fba024d7cb600");
                    return;
                }
                getPaint().setStrokeWidth(strokeWidth);
                getPaint().setColor(0xFF31BCAD);

                getRotationAnimator()
                        .setKeyTimes(new int[]{0}).setValues(-90f);
                getStartAnimator()
                        .setKeyTimes(new int[]{0}).setValues(0.830f);
                getEndAnimator()
                        .setKeyTimes(0, 110).setValues(1f, 0.83f);
            }
        };
    }

    /**
     * New circle drawer whose start moves from 1 to 0.82 over keys 0..400 while the end stays at
     * 1. It is the only create* drawer that sets the STROKE style itself.
     */
    public BasePathDrawer createArrowDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "581a466166f306e6f952b72e9ea8cd36",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "581a466166f306e6f952b72e9ea8cd36");
        }
        return new BasePathDrawer(this.circlePath) {

            @Override
            public int getDuration() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2244be2642fe31621dac0ae0e491f263",
                        4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "2244be2642fe31621dac0ae0e491f263");
                }
                // Length comes from the start animator, since that is the one with a 400 key. The
                // end and rotation animators have only key 0.
                return getStartAnimator().getKeyTimes()[getStartAnimator().getKeyTimes().length - 1];
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4f0b23ade75564bc481e048b9b905c3",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "d4f0b23ade75564bc481e048b9b905c3");
                    return;
                }
                getPaint().setStrokeWidth(strokeWidth);
                getPaint().setColor(primaryColor);
                getPaint().setStyle(Paint.Style.STROKE);

                getStartAnimator()
                        .setKeyTimes(0, 400).setValues(1f, 0.82f);
                getEndAnimator()
                        .setKeyTimes(new int[]{0}).setValues(1f);
                getRotationAnimator()
                        .setKeyTimes(new int[]{0}).setValues(-90f);
            }
        };
    }

    /**
     * New filled-dot drawer. It passes a null path and draws its own circle, so getPath is never
     * used here.
     */
    public BasePathDrawer createLeftDotDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79285460e1208173c5cd7245e5f4324f",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "79285460e1208173c5cd7245e5f4324f");
        }
        return new BasePathDrawer(null) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e31e823c0109a0f563e749e6c2e95e2e",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "e31e823c0109a0f563e749e6c2e95e2e");
                    return;
                }
                getPaint().setColor(primaryColor);
                // FILL style makes the dot solid, and no stroke width is set.
                getPaint().setStyle(Paint.Style.FILL);

                // Alpha goes 0 → 1 by key 200, back to 0 by key 720, and to 1 again at key 920.
                getAlphaAnimator()
                        .setKeyTimes(0, 200, 720, 920).setValues(0f, 1f, 0f, 1f);
            }

            @Override
            public void draw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                        "3856eb6035c7411e5373289280362da7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                            "3856eb6035c7411e5373289280362da7");
                    return;
                }
                // As in the fade drawer, the alpha animation is applied only once outlineDrawer
                // exists.
                if (null != outlineDrawer) {
                    getPaint().setAlpha((int) (255 * getAlphaAnimator().getValue(getCurrentTime())));
                }
                // Circle of radius 3u at (16u,46u), about (16.5,47.5) px with radius 3.1 in the
                // 100px example.
                canvas.drawCircle(16 * unit, 46 * unit, 3 * unit, getPaint());
            }
        };
    }

    /**
     * Same filled, blinking dot as createLeftDotDrawer, drawn at (47u,46u).
     */
    public BasePathDrawer createMiddleDotDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2fce4c54f1dc65e76dd92ff26a92bb7",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a2fce4c54f1dc65e76dd92ff26a92bb7");
        }
        return new BasePathDrawer(null) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dcee4c338ad67afa46cf53f6d0018e9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "6dcee4c338ad67afa46cf53f6d0018e9");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStyle(Paint.Style.FILL);

                getAlphaAnimator()
                        .setKeyTimes(0, 200, 720, 920).setValues(0f, 1f, 0f, 1f);
            }

            @Override
            public void draw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                        "986b2630a3a3b22cc7ae8f745220896e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                            "986b2630a3a3b22cc7ae8f745220896e");
                    return;
                }
                if (null != outlineDrawer) {
                    getPaint().setAlpha((int) (255 * getAlphaAnimator().getValue(getCurrentTime())));
                }
                // The x of 47u puts this dot midway between the other two dots (16u and 78u).
                canvas.drawCircle(47 * unit, 46 * unit, 3 * unit, getPaint());
            }
        };
    }

    /**
     * Same filled, blinking dot as createLeftDotDrawer, drawn at (78u,46u).
     */
    public BasePathDrawer createRightDotDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfb855eda5ad4b75d05ae6853200a5f7",
                4611686018427387904L)) {
            return (BasePathDrawer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "cfb855eda5ad4b75d05ae6853200a5f7");
        }
        return new BasePathDrawer(null) {

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void initAnimation() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfe04d12a212afb8589eccb2dc656554",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "cfe04d12a212afb8589eccb2dc656554");
                    return;
                }
                getPaint().setColor(primaryColor);
                getPaint().setStyle(Paint.Style.FILL);

                getAlphaAnimator()
                        .setKeyTimes(0, 200, 720, 920).setValues(0f, 1f, 0f, 1f);
            }

            @Override
            public void draw(Canvas canvas) {
                if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                        "ba3474f80c1cb4ff56bad3fa005c66fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                            "ba3474f80c1cb4ff56bad3fa005c66fd");
                    return;
                }
                // All three dots share the same alpha keys, so they fade in and out together and
                // only once outlineDrawer exists.
                if (null != outlineDrawer) {
                    getPaint().setAlpha((int) (255 * getAlphaAnimator().getValue(getCurrentTime())));
                }
                // Radius 3u, the same as the other dots. Only the x position differs.
                canvas.drawCircle(78 * unit, 46 * unit, 3 * unit, getPaint());
            }
        };
    }
}
