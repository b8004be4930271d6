// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// recent-chats list, an empty Fragment here (there are no chats to list).
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class RecentContactsFragment extends Fragment {
    /**
     * The callback is dropped, so none of its methods is ever called here.
     */
    public void setCallback(RecentContactsCallback callback) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
