/*
 * Placeholder page whose whole view is a TextView, built in code, showing the hello_blank_fragment
 * string. It extends BackHandledFragment so it can be used wherever that type is expected.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.funtoosh.R;

public class BlankFragment extends com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.hello_blank_fragment);
        return textView;
    }
}
