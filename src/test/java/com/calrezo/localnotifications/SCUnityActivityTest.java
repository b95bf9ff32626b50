/*
 * A single Robolectric test: setup() runs onCreate, and the test checks by identity that
 * UnityPlayer.currentActivity then holds that same activity.
 */
package com.calrezo.localnotifications;

import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SCUnityActivityTest
{
    @Test
    public void startingTheGameMakesItTheCurrentActivity()
    {
        SCUnityActivity activity = Robolectric.buildActivity(SCUnityActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
