/*
 * Empty Fragment subclass; it adds nothing to Fragment.
 */
package com.zenraria.servicing.fragments;

import androidx.fragment.app.Fragment;

public class FragmentPlus  extends Fragment {
}
