package com.meltavio.sdk.v3.base;

import android.app.Fragment;

/**
 * Base of the SDK's screens shown inside HandV3LoginActivity.
 */
public class BaseFragment extends Fragment {
}
