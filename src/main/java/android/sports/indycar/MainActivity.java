/*
 * Keeps the fragment back stack and Application's title stack in step. Start-up and every menu
 * pick go through showScreen, which empties both stacks before showing the new screen. Back then
 * pops one title and one fragment together while more than one title is stacked.
 */
package android.sports.indycar;

import android.os.Bundle;
import android.sports.indycar.control.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Shows one top screen at a time, picked from the options menu. The fragments add their detail
 * screens over it and push those titles onto Application's title stack, which Back pops.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first screen takes the same path as a menu pick, so the title stack starts with its
        // title.
        showScreen(PastEventsFragment.newInstance("", ""), getString(R.string.menu_past_events));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_class:
                fragment = ClassFragment.newInstance("", "");
                break;
            case R.id.menu_past_events:
                fragment = PastEventsFragment.newInstance("", "");
                break;
            case R.id.menu_incoming_events:
                fragment = IncomingEventsFragment.newInstance("", "");
                break;
            case R.id.menu_standings:
                fragment = StandingsFragment.newInstance("", "");
                break;
            case R.id.menu_videos:
                fragment = YoutubeFragment.newInstance("", "");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // The bar shows the tapped menu item's own label as the title.
        showScreen(fragment, item.getTitle().toString());
        return true;
    }

    /**
     * Replaces the whole back stack with this screen and starts the title stack anew.
     */
    private void showScreen(Fragment fragment, String title) {
        FragmentManager manager = getSupportFragmentManager();
        // All entries are popped at once, before the replace, which drops the detail screens of
        // the previous top screen. Without this, Back could return to them under the new title.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.relativelayout_for_fragment, fragment).commit();
        Application.createTitle();
        Application.addTitle(title);
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (Application.getTitleSize() > 1) {
            setTitle(Application.popTitle());
            // Both stacks shrink by one, keeping one title per back-stack entry above the top
            // screen.
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
