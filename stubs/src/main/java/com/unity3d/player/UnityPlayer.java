/*
 * currentActivity stays null until a UnityPlayerActivity is created.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player: only the current activity that the plug-ins use.
 */
public class UnityPlayer
{
    public static Activity currentActivity;
}
