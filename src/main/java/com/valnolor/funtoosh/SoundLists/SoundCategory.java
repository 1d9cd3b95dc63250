/*
 * One section: its display name, id and sounds list, which is empty by default.
 */
package com.valnolor.funtoosh.SoundLists;

import java.util.ArrayList;

class SoundCategory {
    public String categoryName;
    public String categoryId;
    ArrayList<Sound> sounds = new ArrayList<>();
}
