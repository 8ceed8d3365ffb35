/*
 * Reads a channel id, title and icon URL from the fragment arguments and shows the title in the
 * toolbar with two click listeners. When a channel id is present, it puts a content-store list
 * fragment into the fragment container and passes it a channel marker, a list type of 7 and that
 * id.
 */
package app.digest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.support.FragmentTransactions;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;

import org.jetbrains.annotations.NotNull;

public final class ChannelDetailFragment extends BaseFragment {
    public final static int DEFAULT_MODE = 0;
    /**
     * Sent to the child list as its "bookListType" argument.
     */
    public final int bookListType2 = 7;
    public String channelId2;
    public String channelTitle;
    public String channelIconUrl;


    public ChannelDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, all three fields stay null, so the toolbar title is empty and
        // no child list is loaded.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            channelId2 = bundle.getString("channelId");
            channelTitle = bundle.getString("channelTitle");
            channelIconUrl = bundle.getString("channelIconUrl");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_detail_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull final View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final BaseGlobalToolBar titleBar = view.findViewById(com.example.pubushow.R.id.title_bar);

        // A missing title becomes an empty string, so the toolbar always gets a non-null value.
        final String title = channelTitle == null ? "" : channelTitle;
        titleBar.setBtnBackModeFromMainPage(title, new DialogClickListener2(this, 0), new DialogClickListener2(this, 1));

        String channelId = this.channelId2;
        // Without a channel id the toolbar is still set up, but nothing is put into the container.
        if (channelId == null) {
            return;
        }
        Fragment fragment = new ContentStoreListFragment();
        final Bundle args = new Bundle();
        args.putString("FRAGMENT", "FRAGMENT_CHANNEL");

        args.putInt("bookListType", bookListType2);
        args.putString("channelId", channelId);
        fragment.setArguments(args);
        // Uses the host activity's fragment manager, so this must run while the fragment is
        // attached.
        app.support.FragmentTransactions.replaceFragment(R.id.fragment_container, fragment, getActivity());
    }
}
