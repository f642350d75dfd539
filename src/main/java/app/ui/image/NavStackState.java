package app.ui.image;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Holds the arguments needed when a bottom navigation item is selected.
 */
public final class NavStackState implements BottomNavigationView.OnNavigationItemSelectedListener {

    public int stackTag;
    public final FragmentManager fragmentManager;
    public final int containerId;
    public final LinkedHashMap fragmentMap;
    public final Fragment fragment;
    public final int index;
    public String stackTagName;
    /** The tab shown now and the fragments built so far, by tab id. */
    public int currentTabId;
    public Fragment currentFragment;
    public final HashMap<Integer, Fragment> tabFragments = new HashMap<>();

    public NavStackState(FragmentManager fragmentManager, int containerId, LinkedHashMap fragmentMap, Fragment fragment, int index) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragmentMap = fragmentMap;
        this.fragment = fragment;
        this.index = index;
        // Every instance starts with the same tag name.
        stackTagName = "stackTag";
        // The caller passes the first tab's id second and the container view's id last.
        currentTabId = containerId;
        currentFragment = fragment;
        tabFragments.put(containerId, fragment);
    }

    /**
     * Hides the shown tab's fragment and shows the selected one, building it from its factory the
     * first time. Re-selecting the shown tab changes nothing.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int tabId = item.getItemId();
        if (tabId == currentTabId) {
            return true;
        }
        Object factory = fragmentMap.get(tabId);
        if (factory == null) {
            return false;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(currentFragment);
        Fragment next = tabFragments.get(tabId);
        if (next == null) {
            next = ((Function0<Fragment>) factory).invoke();
            tabFragments.put(tabId, next);
            ft.add(index, next, next.getClass().getSimpleName());
        } else {
            ft.show(next);
        }
        ft.commit();
        currentTabId = tabId;
        currentFragment = next;
        return true;
    }
}
