package com.valnolor.funtoosh.Main_Menu.backpress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Gives a fragment's back press to the first child fragment that getFragments() returns on fragment.getChildFragmentManager().
 */
public class BackPressHandler implements OnBackPressedHandler {

    private Fragment fragment;

    public BackPressHandler(Fragment fragment){
        this.fragment = fragment;
    }

    // Lets the first child fragment handle back, else pops the child back stack
    @Override
    public boolean onBackPressed() {
        if(fragment == null){
            return false;
        }
        // Returns false when there is no fragment or when fragment.getChildFragmentManager().getBackStackEntryCount() is 0.
        if(fragment.getChildFragmentManager().getBackStackEntryCount() == 0){
            return false;
        }
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        // The first child must implement OnBackPressedHandler, or this cast throws.
        OnBackPressedHandler onBackPressedHandler = (OnBackPressedHandler)childFragmentManager.getFragments().get(0);
        if(onBackPressedHandler.onBackPressed()){
            return true;
        } else{
            childFragmentManager.popBackStackImmediate();
        }
        // From this point the back press is always reported as consumed.
        return true;
    }
}
