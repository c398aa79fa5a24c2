/*
 * Robolectric tests of ScriptRunner's rules. Each runs a small script on the example game and
 * compares the touches the activity recorded with the expected ones. Scripts are built from module
 * JSON strings, with URL replaced by the local image server's address, and most end with an
 * isLoopEnd module so that runScript returns once the timer window closes. The tests cover clicks,
 * slides, the error dialog, thresholds, multi-recognition, dependencies between modules, overall
 * loops, pause modules, colour checks, scaling from another screen, and one capture case on API
 * 25.
 */
package com.c3733.sdk.gamescript.core.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.gamescript.GameScriptSdk;
import com.c3733.sdk.gamescript.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest extends SdkTestSupport {
    static final String TARGET = "{screenShotUrl:'URL/target.png',isFullScreenRecognize:true}";
    /**
     * The server answers 404 for this path, so its image never loads.
     */
    static final String MISSING = "{screenShotUrl:'URL/missing.png',isFullScreenRecognize:true}";
    // Taps the centre of the slide area, 200 by 150 at 60,306 on the screen.
    static final String TAP_SLIDE_AREA = "{displacementClickRect:{left:60,top:306,right:260,bottom:456}}";
    /**
     * Touches on the target are logged relative to it, and 32,24 is its centre.
     */
    static final List<String> TARGET_TAP = Arrays.asList("target ACTION_DOWN at 32,24", "target ACTION_UP at 32,24");
    /**
     * 100,75 is the centre of the 200 by 150 slide area.
     */
    static final List<String> SLIDE_AREA_TAP = Arrays.asList("slide area ACTION_DOWN at 100,75", "slide area ACTION_UP at 100,75");

    /**
     * imageMatchParameter 0.8 is the threshold for every node that has no thresholdRatio of its
     * own.
     */
    private static String script(String... modules) {
        return "{imageMatchParameter:'0.8',gameScriptModuleBeans:[" + String.join(",", modules) + "]}";
    }

    /** Starts the script, skips the 3-2-1 and runs until the script ends or 20 s have passed. */
    private void runScript(String script) throws Exception {
        start(script);
        pressSkip();
        // The wait does not fail by itself if the script never ends; each test's own checks
        // decide.
        runUntil(20000, () -> window(CountdownPanel.class) == null);
    }

    @Test
    public void aClickReachesTheTargetAtItsCentre() throws Exception {
        // The unchanged target also passes the colour check, and the single empty action clicks
        // the first node found.
        runScript(script("{isColorRecognize:true,screenRecognizesList:[" + TARGET + "],actionList:[{}],isLoopEnd:true}"));
        assertEquals(TARGET_TAP, activity.touches);
    }

    @Test
    public void aSlideReachesTheSlideAreaFromDownToUp() throws Exception {
        runScript(script("{actionList:[{action:'slide',slideType:1,screenShotUrl:'URL/target.png',"
                + "cropRect:{left:100,top:156,right:164,bottom:204},slideRect:{left:100,top:320,right:200,bottom:440}}],"
                + "isLoopEnd:true}"));
        List<String> touches = activity.touches;
        // slideRect spans y 320 to 440 on the screen. Minus the slide area's top of 306, that runs
        // from 134 to 14, at x 100 − 60 = 40.
        assertEquals("slide area ACTION_DOWN at 40,134", touches.get(0));
        assertTrue(touches.get(1).startsWith("slide area ACTION_MOVE"));
        assertEquals("slide area ACTION_UP at 40,14", touches.get(touches.size() - 1));
    }

    @Test
    public void aFailureModuleShowsTheDialogUntilClosed() throws Exception {
        start(script("{needShowErrorExitDialog:true,errorExitDialogContent:'战斗失败了'}"));
        pressSkip();
        assertTrue(runUntil(10000, () -> window(AlertPanel.class) != null));
        // The failure stops the run, so the timer window is gone by the time the dialog shows.
        assertNull(window(CountdownPanel.class));
        AlertPanel dialog = window(AlertPanel.class);
        assertNotNull(findText(dialog, "温馨提示"));
        assertNotNull(findText(dialog, "战斗失败了"));
        findText(dialog, "关闭").performClick();
        assertNull(window(AlertPanel.class));

        // Started again with another script, the new script runs and its failure shows its own message.
        GameScriptSdk.cleanState(activity);
        GameScriptSdk.startGameScript(activity, script("{needShowErrorExitDialog:true,errorExitDialogContent:'时间到了'}"));
        ShadowLooper.idleMainLooper();
        pressSkip();
        assertTrue(runUntil(10000, () -> window(AlertPanel.class) != null));
        assertNotNull(findText(window(AlertPanel.class), "时间到了"));
    }

    @Test
    public void aCaptureOnApi25WithoutASurfaceViewAnswersNull() throws Exception {
        start("");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set only around the call and restored in finally, so later tests see the real
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        List<Bitmap> answers = new ArrayList<>();
        try {
            ScreenCapture.capture(activity, answers::add, new Handler(Looper.getMainLooper()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The callback answered exactly once, with null instead of a bitmap.
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void aFinishedScriptClosesTheTimerWindow() throws Exception {
        start(script("{isLoopEnd:true}"));
        pressSkip();
        // The timer window shows right after skip and closes once the loop-end module has run.
        assertNotNull(window(CountdownPanel.class));
        assertTrue(runUntil(5000, () -> window(CountdownPanel.class) == null));
    }

    @Test
    public void aScoreUnderTheThresholdTapsNothing() throws Exception {
        // thresholdRatio 1.1 is above any normalised score, so the first module never runs and
        // only the second module's slide-area tap is seen.
        runScript(script("{screenRecognizesList:[{screenShotUrl:'URL/target.png',isFullScreenRecognize:true,thresholdRatio:1.1}],"
                        + "actionList:[{}]}",
                "{screenRecognizesList:[" + TARGET + "],actionList:[" + TAP_SLIDE_AREA + "],isLoopEnd:true}"));
        assertEquals(SLIDE_AREA_TAP, activity.touches);
    }

    @Test
    public void multiRecognizeNeedsEveryNodeAndAFailedImageIsNeverFound() throws Exception {
        String missing = serveImages() + "/missing.png";
        // The first module needs both images, and missing.png is never found, so only the second
        // module runs, because it needs just one.
        runScript(script("{isMultiRecognize:true,screenRecognizesList:[" + TARGET + "," + MISSING + "],actionList:[{}]}",
                "{screenRecognizesList:[" + MISSING + "," + TARGET + "],actionList:[" + TAP_SLIDE_AREA + "],isLoopEnd:true}"));
        assertTrue(ScriptPreloader.getInstance().bitmapCache.containsKey(missing));
        // The failed download is kept as a key with a null image.
        assertNull(ScriptPreloader.getInstance().bitmapCache.get(missing));
        assertEquals(SLIDE_AREA_TAP, activity.touches);
    }

    @Test
    public void aModuleWaitsForTheModuleAtExecuteAtModuleCount() throws Exception {
        // Module 0 waits for module 1. Module 1 has no recognition nodes, so it runs first; then
        // module 0 taps and ends the script.
        runScript(script("{executeAtModuleCount:1,screenRecognizesList:[" + TARGET + "],actionList:[{}],isLoopEnd:true}",
                "{actionList:[" + TAP_SLIDE_AREA + "]}"));
        assertEquals(SLIDE_AREA_TAP, activity.touches.subList(0, 2));
        assertEquals(TARGET_TAP, activity.touches.subList(2, 4));
    }

    @Test
    public void roundsRepeatUntilTheOverallLoopEndHasRunMaxLoopTimes() throws Exception {
        // Each round taps the target, then the overall loop end taps the slide area and clears
        // success, so module 1 waits again. After its third run the script ends.
        runScript(script("{screenRecognizesList:[" + TARGET + "],actionList:[{}]}",
                "{executeAtModuleCount:0,executeOnlyOnce:false,isOverallLoopEnd:true,maxLoopTimes:3,actionList:["
                        + TAP_SLIDE_AREA + "]}"));
        assertNull(window(CountdownPanel.class));
        for (int round = 0; round < 3; round++) {
            assertEquals(TARGET_TAP, activity.touches.subList(4 * round, 4 * round + 2));
            assertEquals(SLIDE_AREA_TAP, activity.touches.subList(4 * round + 2, 4 * round + 4));
        }
        // Three rounds of two taps, each a down and an up, make 12 touches.
        assertEquals(12, activity.touches.size());
    }

    @Test
    public void aPauseModuleWaitsItsTime() throws Exception {
        start(script("{pauseModule:true,pauseTime:5,pauseModuleTip:'等待'}",
                "{executeAtModuleCount:0,screenRecognizesList:[" + TARGET + "],actionList:[{}],isLoopEnd:true}"));
        pressSkip();
        // Four seconds into the five-second pause, nothing has been touched.
        run(4000);
        assertTrue(activity.touches.isEmpty());
        // The dependent module then runs once and ends the script.
        assertTrue(runUntil(8000, () -> activity.touches.equals(TARGET_TAP)));
    }

    @Test
    public void aColourThatDiffersIsNotRecognised() throws Exception {
        // A grey copy of the target scores about 0.69.
        String target = "{screenShotUrl:'URL/target.png',isFullScreenRecognize:true,thresholdRatio:0.6}";
        start(script("{isColorRecognize:true,screenRecognizesList:[" + target + "],actionList:[{}]}",
                "{screenRecognizesList:[" + target + "],actionList:[" + TAP_SLIDE_AREA + "],isLoopEnd:true}"));
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        // Saturation 0 turns the target grey. The grey copy still passes the 0.6 threshold, but
        // the colour check rejects it, so only the second module, which has no colour check, taps.
        activity.target.setColorFilter(new ColorMatrixColorFilter(matrix));
        pressSkip();
        runUntil(20000, () -> window(CountdownPanel.class) == null);
        assertEquals(SLIDE_AREA_TAP, activity.touches);
    }

    @Test
    public void coordinatesOfAnotherScreenAreScaled() throws Exception {
        // The script was recorded at 640 by 940. Halved, its click rect equals TAP_SLIDE_AREA, and
        // the expected tap relies on that.
        runScript("{widthResolutionRatio:'640',heightResolutionRatio:'940',gameScriptModuleBeans:[{actionList:["
                + "{displacementClickRect:{left:120,top:612,right:520,bottom:912}}],isLoopEnd:true}]}");
        assertEquals(SLIDE_AREA_TAP, activity.touches);
    }
}
