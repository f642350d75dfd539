package app.ui.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.LinkedHashMap;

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

    public NavStackState(FragmentManager fragmentManager, int containerId, LinkedHashMap fragmentMap, Fragment fragment, int index) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragmentMap = fragmentMap;
        this.fragment = fragment;
        this.index = index;
        // Every instance starts with the same tag name.
        stackTagName = "stackTag";
    }
}
