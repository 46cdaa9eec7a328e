/*
 * Pairs four prompt answers with fixed int codes and maps a code back to its answer through a
 * table filled once at class initialization.
 */
package com.alrezo.back3d;

import java.util.HashMap;
import java.util.Map;

public enum PromptChoice{
    YES(0), NO(1), YES_DontShowAgain(2), NO_DontShowAgain(3);
    private final int val;
    PromptChoice(int val)
    {
        this.val=val;
    }
    public int Val()
    {
        return val;
    }
    private static Map<Integer, PromptChoice> map = new HashMap<>();
    /**
     * Returns null for any code other than 0 to 3.
     */
    public static PromptChoice valueOf(int pageType)
    {
        return map.get(pageType);
    }
    /**
     * Set to 4 after the map is filled, one entry per distinct code.
     */
    public static final int size;

    static
    {
        for (PromptChoice pt : PromptChoice.values())
        {
            map.put(pt.val, pt);
        }
        size = map.size();
    }
}
