package com.valnolor.funtoosh.feed;

/**
 * Implements the callback with no methods of its own and keeps no reference to the fragment.
 */
class EmptyCallback implements f.d.b {

    EmptyCallback(HomeFragment videoFragment) {

    }
}
