package app.ui.image;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f0.n.d.q;

import java.util.LinkedHashMap;

/**
 * Holds the arguments needed when a bottom navigation item is selected.
 */
public final class NavStackState implements BottomNavigationView.b {

    public int stackTag;
    public final q fragmentManager;
    public final int containerId;
    public final LinkedHashMap fragmentMap;
    public final Fragment fragment;
    public final int index;
    public String stackTagName;

    public NavStackState(q fragmentManager, int containerId, LinkedHashMap fragmentMap, Fragment fragment, int index) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragmentMap = fragmentMap;
        this.fragment = fragment;
        this.index = index;
        // Every instance starts with the same tag name.
        stackTagName = "stackTag";
    }
}
