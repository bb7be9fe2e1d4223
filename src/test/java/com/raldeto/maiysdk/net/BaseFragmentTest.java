/*
 * Checks that BaseFragment calls initData exactly once, when a page is actually shown. A page
 * added visible loads at once, and a page added hidden loads only after a later show. Page counts
 * the calls in loads.
 */
package com.raldeto.maiysdk.net;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    /** A page of the SDK's screens: it counts its data loads. */
    public static class Page extends BaseFragment {
        int loads;

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View is enough, since only the data-loading hook is under test.
            return new View(inflater.getContext());
        }

        @Override
        protected void initData() {
            loads++;
        }
    }

    @Test
    public void aPageLoadsItsDataOnceItIsShownHoweverItWasAdded() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Page shown = new Page();
        fragments.beginTransaction().add(android.R.id.content, shown).commitNow();
        assertEquals(1, shown.loads);

        Page hidden = new Page();
        // Added and hidden in the same commit, so the page is created but never visible, and its
        // loads must stay zero until the show below.
        fragments.beginTransaction().add(android.R.id.content, hidden).hide(hidden).commitNow();
        assertEquals(0, hidden.loads);
        fragments.beginTransaction().show(hidden).commitNow();
        assertEquals(1, hidden.loads);
    }
}
