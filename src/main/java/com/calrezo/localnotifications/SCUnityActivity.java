/*
 * Adds a static push token, empty by default, which PushTest expects as the fallback registration
 * ID.
 */
package com.calrezo.localnotifications;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity, opened by every notification.
 */
public class SCUnityActivity extends UnityPlayerActivity
{
    public static String PUSH_TOKEN = "";
}
