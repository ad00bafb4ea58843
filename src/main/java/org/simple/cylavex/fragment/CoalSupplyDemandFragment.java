/*
 * Empty support fragment holding only a private type field set to 0.
 */
package org.simple.cylavex.fragment;

import android.support.v4.app.Fragment;

public class CoalSupplyDemandFragment extends Fragment {
	private int type = 0;

}
