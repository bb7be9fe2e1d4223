// Stand-in for the game-speed hook of the accelerator that the float ball's speed dialog drives
// (a native time-scaling hook in the game process, which cannot be had here): it records the rate
// it is asked for and changes nothing.
package com.syvavia.aiquyouxi;

public class AiQuYouXi {
    public static boolean mIsPlaying;
    public static int mSpeed = 1;
    /** The last rate asked for; 1.0 is normal speed. */
    public static float rate = 1.0f;

    public static void AiQuYouXis(float speed) {
        rate = speed;
    }
}
