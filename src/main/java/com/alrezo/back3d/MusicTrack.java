/*
 * Holds a fixed table of music tracks, each tied to timed filter effects through three levels of
 * nesting. A track owns an array of effect groups, a group owns an array of segments, and a
 * segment owns a boolean flag plus an ordered array of (time, effect) steps. Every level stores
 * the arrays it is given by reference and exposes them as public non-final fields, so any code
 * holding a track can read or replace its steps, and all readers share the single static TRACKS
 * table. No method here reads, sorts or validates the data; it is plain nested storage built when
 * the class initializes.
 */
package com.alrezo.back3d;

/**
 * The only instance state is name and groups; the nested types below are static, so the table can
 * build them from the innermost step outward without any MusicTrack instance.
 */
public class MusicTrack
{
    /**
     * Filter value a step carries; the table uses all five constants, and NONE is the value that
     * most of its steps hold (167 of 205).
     */
    public enum FilterEffect
    {
        /**
         * Ordinals follow declaration order, NONE being 0 and INVERT 4, so inserting a constant
         * shifts the ordinals of every constant after it.
         */
        NONE, FALSE_COLOR, SEPIA, MONOCHROME, INVERT
    }

    /**
     * Keeps both arguments as given, with no copy and no null check; the table passes a fresh
     * array literal to each track, so no two tracks share a groups array.
     */
    public MusicTrack(String name, EffectGroup[] groups)
    {
        this.groups = groups;
        this.name = name;
    }

    /**
     * Pairs an int time with one FilterEffect; both fields stay public and writable after
     * construction.
     */
    public static class TimedEffect
    {
        /**
         * Takes time first, then effect, matching the "time,effect" order noted above each step
         * list in the table.
         */
        public TimedEffect(int time, FilterEffect effect)
        {
            // Negative or out-of-order times are accepted as is; ascending order exists only
            // because the table lists the steps that way.
            this.time = time;
            this.effect = effect;
        }

        /**
         * No unit is fixed here; in the table every step list starts at 0, the values rise
         * strictly within a list, and the largest is 413, the last step of music_02.
         */
        public int time;
        /**
         * Non-null in every table entry, though nothing here rejects null.
         */
        public FilterEffect effect;

    }

    /**
     * Bundles a boolean flag with an ordered step array; the flag is stored apart from the steps,
     * so changing it leaves the steps untouched.
     */
    public static class EffectSegment
    {
        /**
         * The parameter stps is stored as steps and the flag as enabled; the two plain field
         * writes do not depend on each other's order.
         */
        public EffectSegment(boolean enabled, TimedEffect[] stps)
        {
            this.steps = stps;
            this.enabled = enabled;
        }

        /**
         * Every segment in the table is built with true.
         */
        public boolean enabled;

        /**
         * In ascending time order in the table; nothing here sorts it, so entries added out of
         * order stay out of order.
         */
        public TimedEffect[] steps;
    }

    /**
     * Wraps an array of segments; in music_04 all four segments list the same 19 times, so index i
     * in one segment has the same time as index i in each of the others.
     */
    public static class EffectGroup
    {
        /**
         * Stores the given array reference as segments, with no copy.
         */
        public EffectGroup(EffectSegment[] segments)
        {
            this.segments = segments;
        }

        /**
         * Holds one segment for music_01, music_02, music_03 and music_05, and four for music_04.
         */
        public EffectSegment[] segments;
    }

    /**
     * The table uses music_01 through music_05 in array order, so TRACKS[0] is music_01 and
     * TRACKS[4] is music_05.
     */
    public String name;

    /**
     * Each track in the table holds exactly one group, so groups[0] is its only entry.
     */
    public EffectGroup[] groups;

    /**
     * Five tracks, public, static and non-final, so every caller shares one array. Step counts are
     * 22 for music_01, 36 for music_02, 44 for music_03, 19 per segment for music_04 and 27 for
     * music_05. Gaps vary: music_05 steps every 12 from 43 to 307, and music_03 narrows to gaps of
     * 3 or 4 between 74 and 113. In music_04 at 187, 191, 196 and 201, segment one holds
     * FALSE_COLOR, segment two NONE instead of MONOCHROME, and segment three INVERT instead of
     * SEPIA; from 205 each returns to its earlier value, and segment four stays NONE throughout.
     */
    public static MusicTrack TRACKS[] = {
            new MusicTrack("music_01", new EffectGroup[]
                    {
                            new EffectGroup(new EffectSegment[]
                                    {
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.NONE),
                                                            new TimedEffect(16, FilterEffect.NONE),
                                                            new TimedEffect(32, FilterEffect.NONE),
                                                            new TimedEffect(45, FilterEffect.NONE),
                                                            new TimedEffect(63, FilterEffect.NONE),
                                                            new TimedEffect(80, FilterEffect.NONE),
                                                            new TimedEffect(85, FilterEffect.NONE),
                                                            new TimedEffect(91, FilterEffect.NONE),
                                                            new TimedEffect(105, FilterEffect.NONE),
                                                            new TimedEffect(121, FilterEffect.NONE),
                                                            new TimedEffect(141, FilterEffect.NONE),
                                                            new TimedEffect(154, FilterEffect.NONE),
                                                            new TimedEffect(171, FilterEffect.NONE),
                                                            new TimedEffect(184, FilterEffect.NONE),
                                                            new TimedEffect(198, FilterEffect.NONE),
                                                            new TimedEffect(214, FilterEffect.NONE),
                                                            new TimedEffect(228, FilterEffect.NONE),
                                                            new TimedEffect(231, FilterEffect.NONE),
                                                            new TimedEffect(241, FilterEffect.NONE),
                                                            new TimedEffect(255, FilterEffect.NONE),
                                                            new TimedEffect(270, FilterEffect.NONE),
                                                            new TimedEffect(285, FilterEffect.NONE),
                                                    }
                                            )
                                    }
                            )
                    }),
            new MusicTrack("music_02", new EffectGroup[]
                    {
                            new EffectGroup(new EffectSegment[]
                                    {
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                                new TimedEffect(0, FilterEffect.NONE),
                                                                new TimedEffect(13, FilterEffect.NONE),
                                                                new TimedEffect(28, FilterEffect.NONE),
                                                                new TimedEffect(33, FilterEffect.NONE),
                                                                new TimedEffect(38, FilterEffect.NONE),
                                                                new TimedEffect(43, FilterEffect.NONE),
                                                                new TimedEffect(53, FilterEffect.NONE),
                                                                new TimedEffect(68, FilterEffect.NONE),
                                                                new TimedEffect(73, FilterEffect.NONE),
                                                                new TimedEffect(78, FilterEffect.NONE),
                                                                new TimedEffect(83, FilterEffect.NONE),
                                                                new TimedEffect(93, FilterEffect.NONE),
                                                                new TimedEffect(107, FilterEffect.NONE),
                                                                new TimedEffect(112, FilterEffect.NONE),
                                                                new TimedEffect(117, FilterEffect.NONE),
                                                                new TimedEffect(128, FilterEffect.NONE),
                                                                new TimedEffect(132, FilterEffect.NONE),
                                                                new TimedEffect(138, FilterEffect.NONE),
                                                                new TimedEffect(142, FilterEffect.NONE),
                                                                new TimedEffect(147, FilterEffect.NONE),
                                                                new TimedEffect(151, FilterEffect.NONE),
                                                                new TimedEffect(156, FilterEffect.NONE),
                                                                new TimedEffect(162, FilterEffect.NONE),
                                                                new TimedEffect(171, FilterEffect.NONE),
                                                                new TimedEffect(201, FilterEffect.NONE),
                                                                new TimedEffect(212, FilterEffect.NONE),
                                                                new TimedEffect(242, FilterEffect.NONE),
                                                                new TimedEffect(252, FilterEffect.NONE),
                                                                new TimedEffect(283, FilterEffect.NONE),
                                                                new TimedEffect(292, FilterEffect.NONE),
                                                                new TimedEffect(322, FilterEffect.NONE),
                                                                new TimedEffect(332, FilterEffect.NONE),
                                                                new TimedEffect(363, FilterEffect.NONE),
                                                                new TimedEffect(373, FilterEffect.NONE),
                                                                new TimedEffect(403, FilterEffect.NONE),
                                                                new TimedEffect(413, FilterEffect.NONE)

                                                    }
                                            )
                                    }
                            )
                    }),
            new MusicTrack("music_03", new EffectGroup[]
                    {
                            new EffectGroup(new EffectSegment[]
                                    {
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.NONE),
                                                            new TimedEffect(8, FilterEffect.NONE),
                                                            new TimedEffect(19, FilterEffect.NONE),
                                                            new TimedEffect(28, FilterEffect.NONE),
                                                            new TimedEffect(39, FilterEffect.NONE),
                                                            new TimedEffect(49, FilterEffect.NONE),
                                                            new TimedEffect(62, FilterEffect.NONE),
                                                            new TimedEffect(69, FilterEffect.NONE),
                                                            new TimedEffect(74, FilterEffect.NONE),
                                                            new TimedEffect(78, FilterEffect.NONE),
                                                            new TimedEffect(82, FilterEffect.NONE),
                                                            new TimedEffect(85, FilterEffect.NONE),
                                                            new TimedEffect(89, FilterEffect.NONE),
                                                            new TimedEffect(93, FilterEffect.NONE),
                                                            new TimedEffect(96, FilterEffect.NONE),
                                                            new TimedEffect(99, FilterEffect.NONE),
                                                            new TimedEffect(103, FilterEffect.NONE),
                                                            new TimedEffect(106, FilterEffect.NONE),
                                                            new TimedEffect(110, FilterEffect.NONE),
                                                            new TimedEffect(113, FilterEffect.NONE),
                                                            new TimedEffect(120, FilterEffect.NONE),
                                                            new TimedEffect(131, FilterEffect.NONE),
                                                            new TimedEffect(141, FilterEffect.NONE),
                                                            new TimedEffect(152, FilterEffect.NONE),
                                                            new TimedEffect(162, FilterEffect.NONE),
                                                            new TimedEffect(177, FilterEffect.NONE),
                                                            new TimedEffect(183, FilterEffect.NONE),
                                                            new TimedEffect(187, FilterEffect.NONE),
                                                            new TimedEffect(190, FilterEffect.NONE),
                                                            new TimedEffect(194, FilterEffect.NONE),
                                                            new TimedEffect(197, FilterEffect.NONE),
                                                            new TimedEffect(201, FilterEffect.NONE),
                                                            new TimedEffect(204, FilterEffect.NONE),
                                                            new TimedEffect(208, FilterEffect.NONE),
                                                            new TimedEffect(211, FilterEffect.NONE),
                                                            new TimedEffect(218, FilterEffect.NONE),
                                                            new TimedEffect(225, FilterEffect.NONE),
                                                            new TimedEffect(229, FilterEffect.NONE),
                                                            new TimedEffect(233, FilterEffect.NONE),
                                                            new TimedEffect(243, FilterEffect.NONE),
                                                            new TimedEffect(253, FilterEffect.NONE),
                                                            new TimedEffect(264, FilterEffect.NONE),
                                                            new TimedEffect(274, FilterEffect.NONE),
                                                            new TimedEffect(287, FilterEffect.NONE),
                                                    }
                                            )
                                    }
                            )
                    }),
            new MusicTrack("music_04", new EffectGroup[]
                    {
                            new EffectGroup(new EffectSegment[]
                                    {
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.NONE),
                                                            new TimedEffect(18, FilterEffect.NONE),
                                                            new TimedEffect(35, FilterEffect.NONE),
                                                            new TimedEffect(52, FilterEffect.NONE),
                                                            new TimedEffect(69, FilterEffect.NONE),
                                                            new TimedEffect(86, FilterEffect.NONE),
                                                            new TimedEffect(103, FilterEffect.NONE),
                                                            new TimedEffect(120, FilterEffect.NONE),
                                                            new TimedEffect(136, FilterEffect.NONE),
                                                            new TimedEffect(153, FilterEffect.NONE),
                                                            new TimedEffect(170, FilterEffect.NONE),
                                                            new TimedEffect(187, FilterEffect.FALSE_COLOR),
                                                            new TimedEffect(191, FilterEffect.FALSE_COLOR),
                                                            new TimedEffect(196, FilterEffect.FALSE_COLOR),
                                                            new TimedEffect(201, FilterEffect.FALSE_COLOR),
                                                            new TimedEffect(205, FilterEffect.NONE),
                                                            new TimedEffect(221, FilterEffect.NONE),
                                                            new TimedEffect(238, FilterEffect.NONE),
                                                            new TimedEffect(254, FilterEffect.NONE)
                                                    }
                                            ),
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.MONOCHROME),
                                                            new TimedEffect(18, FilterEffect.MONOCHROME),
                                                            new TimedEffect(35, FilterEffect.MONOCHROME),
                                                            new TimedEffect(52, FilterEffect.MONOCHROME),
                                                            new TimedEffect(69, FilterEffect.MONOCHROME),
                                                            new TimedEffect(86, FilterEffect.MONOCHROME),
                                                            new TimedEffect(103, FilterEffect.MONOCHROME),
                                                            new TimedEffect(120, FilterEffect.MONOCHROME),
                                                            new TimedEffect(136, FilterEffect.MONOCHROME),
                                                            new TimedEffect(153, FilterEffect.MONOCHROME),
                                                            new TimedEffect(170, FilterEffect.MONOCHROME),
                                                            new TimedEffect(187, FilterEffect.NONE),
                                                            new TimedEffect(191, FilterEffect.NONE),
                                                            new TimedEffect(196, FilterEffect.NONE),
                                                            new TimedEffect(201, FilterEffect.NONE),
                                                            new TimedEffect(205, FilterEffect.MONOCHROME),
                                                            new TimedEffect(221, FilterEffect.MONOCHROME),
                                                            new TimedEffect(238, FilterEffect.MONOCHROME),
                                                            new TimedEffect(254, FilterEffect.MONOCHROME)
                                                    }
                                            ),
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.SEPIA),
                                                            new TimedEffect(18, FilterEffect.SEPIA),
                                                            new TimedEffect(35, FilterEffect.SEPIA),
                                                            new TimedEffect(52, FilterEffect.SEPIA),
                                                            new TimedEffect(69, FilterEffect.SEPIA),
                                                            new TimedEffect(86, FilterEffect.SEPIA),
                                                            new TimedEffect(103, FilterEffect.SEPIA),
                                                            new TimedEffect(120, FilterEffect.SEPIA),
                                                            new TimedEffect(136, FilterEffect.SEPIA),
                                                            new TimedEffect(153, FilterEffect.SEPIA),
                                                            new TimedEffect(170, FilterEffect.SEPIA),
                                                            new TimedEffect(187, FilterEffect.INVERT),
                                                            new TimedEffect(191, FilterEffect.INVERT),
                                                            new TimedEffect(196, FilterEffect.INVERT),
                                                            new TimedEffect(201, FilterEffect.INVERT),
                                                            new TimedEffect(205, FilterEffect.SEPIA),
                                                            new TimedEffect(221, FilterEffect.SEPIA),
                                                            new TimedEffect(238, FilterEffect.SEPIA),
                                                            new TimedEffect(254, FilterEffect.SEPIA)
                                                    }
                                            ),
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.NONE),
                                                            new TimedEffect(18, FilterEffect.NONE),
                                                            new TimedEffect(35, FilterEffect.NONE),
                                                            new TimedEffect(52, FilterEffect.NONE),
                                                            new TimedEffect(69, FilterEffect.NONE),
                                                            new TimedEffect(86, FilterEffect.NONE),
                                                            new TimedEffect(103, FilterEffect.NONE),
                                                            new TimedEffect(120, FilterEffect.NONE),
                                                            new TimedEffect(136, FilterEffect.NONE),
                                                            new TimedEffect(153, FilterEffect.NONE),
                                                            new TimedEffect(170, FilterEffect.NONE),
                                                            new TimedEffect(187, FilterEffect.NONE),
                                                            new TimedEffect(191, FilterEffect.NONE),
                                                            new TimedEffect(196, FilterEffect.NONE),
                                                            new TimedEffect(201, FilterEffect.NONE),
                                                            new TimedEffect(205, FilterEffect.NONE),
                                                            new TimedEffect(221, FilterEffect.NONE),
                                                            new TimedEffect(238, FilterEffect.NONE),
                                                            new TimedEffect(254, FilterEffect.NONE)
                                                    }
                                            )
                                    }
                            )
                    }),
            new MusicTrack("music_05", new EffectGroup[]
                    {
                            new EffectGroup(new EffectSegment[]
                                    {
                                            new EffectSegment(true, new TimedEffect[]
                                                    {   // time,effect
                                                            new TimedEffect(0, FilterEffect.NONE),
                                                            new TimedEffect(8, FilterEffect.NONE),
                                                            new TimedEffect(19, FilterEffect.NONE),
                                                            new TimedEffect(32, FilterEffect.NONE),
                                                            new TimedEffect(43, FilterEffect.NONE),
                                                            new TimedEffect(55, FilterEffect.NONE),
                                                            new TimedEffect(67, FilterEffect.NONE),
                                                            new TimedEffect(79, FilterEffect.NONE),
                                                            new TimedEffect(91, FilterEffect.NONE),
                                                            new TimedEffect(103, FilterEffect.NONE),
                                                            new TimedEffect(115, FilterEffect.NONE),
                                                            new TimedEffect(127, FilterEffect.NONE),
                                                            new TimedEffect(139, FilterEffect.NONE),
                                                            new TimedEffect(151, FilterEffect.NONE),
                                                            new TimedEffect(163, FilterEffect.NONE),
                                                            new TimedEffect(175, FilterEffect.NONE),
                                                            new TimedEffect(187, FilterEffect.NONE),
                                                            new TimedEffect(199, FilterEffect.NONE),
                                                            new TimedEffect(211, FilterEffect.NONE),
                                                            new TimedEffect(223, FilterEffect.NONE),
                                                            new TimedEffect(235, FilterEffect.NONE),
                                                            new TimedEffect(247, FilterEffect.NONE),
                                                            new TimedEffect(259, FilterEffect.NONE),
                                                            new TimedEffect(271, FilterEffect.NONE),
                                                            new TimedEffect(283, FilterEffect.NONE),
                                                            new TimedEffect(295, FilterEffect.NONE),
                                                            new TimedEffect(307, FilterEffect.NONE)
                                                    }
                                            )
                                    }
                            )
                    }),



    };

}
