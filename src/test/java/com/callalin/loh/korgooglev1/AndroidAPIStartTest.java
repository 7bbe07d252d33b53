/*
 * Checks that a full launch of AndroidAPI leaves it registered as UnityPlayer.currentActivity, the
 * activity the Unity player works against.
 */
package com.callalin.loh.korgooglev1;

import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The start: Android launches AndroidAPI; here Robolectric is the host.
@RunWith(RobolectricTestRunner.class)
public class AndroidAPIStartTest {
    @Test
    public void launchReachesOnResumeAsTheUnityActivity() {
        // setup() runs create, start, post-create, resume and visible, so the check sees the state
        // after onResume.
        ActivityController<AndroidAPI> controller = Robolectric.buildActivity(AndroidAPI.class).setup();
        assertSame(controller.get(), UnityPlayer.currentActivity);
    }
}
