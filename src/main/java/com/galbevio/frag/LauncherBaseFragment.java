/*
 * Base fragment that requires each subclass to start and stop its own animation on request.
 */
package com.galbevio.frag;

import android.support.v4.app.Fragment;

abstract public class LauncherBaseFragment extends Fragment {
	
	abstract public void startAnimation();
	
	abstract public void stopAnimation();
}
