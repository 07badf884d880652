// Stand-in for uCrop (com.yalantis.ucrop; the served 2.2.0 is too old for the app): the embeddable crop screen; the app never takes this path (its requestMode is always 1).
package com.yalantis.ucrop;

import androidx.fragment.app.Fragment;

public class UCropFragment extends Fragment {
    public static final String TAG = "UCropFragment";
}
