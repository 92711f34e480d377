/*
 * Checks the LauncherApp singleton and its shared Volley RequestQueue. getInstance and queueFor
 * must hand every caller the same queue. Requests added with a tag must be cancellable by that
 * tag. Two requests go to the same URL, one with an empty tag and one tagged "kept". After TAG is
 * cancelled, only the kept request may deliver an answer.
 */
package com.calroro.background;

import static org.junit.Assert.*;


import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.Idle;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppTest {
    @Test
    public void startsWithOneSharedQueueAndCancelsByTag() throws Exception {
        catalog.CatalogServer.start();
        LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
        assertSame(app, LauncherApp.getInstance());
        // Every caller, activity or app, gets the one queue.
        assertSame(app.getRequestQueue(), LauncherApp.queueFor(Robolectric.setupActivity(android.app.Activity.class)));

        List<String> answers = new ArrayList<>();
        String url = "https://api.catalog.example/launchers-api";
        StringRequest untagged = new StringRequest(url, r -> answers.add("untagged"), e -> answers.add("error"));
        StringRequest kept = new StringRequest(url, r -> answers.add(r), e -> answers.add("error"));
        app.addToRequestQueue(untagged, "");
        app.addToRequestQueue(kept, "kept");
        // An empty tag falls back to TAG, so cancelling TAG cancels it and nothing else.
        app.cancelPendingRequests(LauncherApp.TAG);
        assertTrue(untagged.isCanceled());
        assertFalse(kept.isCanceled());
        Idle.until(() -> !answers.isEmpty());
        // The sleep gives a wrongly uncancelled request time to answer, and the second wait drains
        // pending work, so the single-answer check means something.
        Thread.sleep(300);
        Idle.until(() -> true);
        assertEquals(1, answers.size());
        // The answer itself is the failure message, so a failing run shows what came back.
        assertTrue(answers.get(0), answers.get(0).contains("success"));
    }
}
