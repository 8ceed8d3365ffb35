/*
 * Binds the channel list shown by ChannelListFragment. Each row shows one ChannelListDetail taken
 * from MainApp.instance.getCartItems(): its cover, name and description, plus a subscribe button.
 * The button's label and style follow login state, channel permission and the fragment's isMember
 * flag. Row clicks and button clicks go to ChannelClickListener with actions 0 and 1, and the
 * position is stored as a string tag on each view.
 */
package app.digest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LoginManager;
import app.bookshop.CoverImageBinder;
import app.support.PermissionChecker;

import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ChannelListDetail;

public final class ChannelListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final ChannelListFragment fragment;

    public ChannelListAdapter(ChannelListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final int getItemCount() {
        // The count is the size of the same shared list that onBindViewHolder indexes by position.
        MainApp.instance.getCartItems();
        return MainApp.instance.getCartItems().size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        // Icon and title are cleared first, so a recycled row does not show the previous channel
        // while the new cover loads. If the item is null, they stay blank.
        vh.icon.setImageBitmap(null);
        vh.titleText.setText("");
        ChannelListDetail item = (ChannelListDetail) MainApp.instance.getCartItems().get(position);
        if (item != null) {
            CoverImageBinder.loadCover(this.fragment.context, vh.icon, item.getIconUrl(), "");
            vh.titleText.setText(item.getChineseName());
            vh.descText.setText(item.getDescription());
            // The position is stored as a string tag on both the row and the button so the click
            // listener can read it back.
            vh.root.setTag("" + position);
            vh.root.setOnClickListener(new ChannelClickListener(this, 0));
            if (LoginManager.getInstance().isLoggedIn(this.fragment.context)) {
                // A logged-in user with a valid permission for this channel gets the read label in
                // the orange outline style. Otherwise the button is filled orange with white text.
                if (PermissionChecker.isChannelValid(item.getId())) {
                    vh.subscribeButton.setText(R.string.ChannelTopViewButtonStatusRead);
                    vh.subscribeButton.setTextColor(this.fragment.context.getResources().getColor(R.color.btn_orange));
                    vh.subscribeButton.setBackgroundResource(com.caldenor.prisaria.R.drawable.map_lbs_shape_orange1);
                } else {
                    Button button = vh.subscribeButton;
                    ChannelListFragment channelListFragment = this.fragment;
                    int i = com.caldenor.library.R.string.ChannelTopViewButtonStatusSubscribe;
                    int i2 = R.string.More;
                    // Members see the subscribe label and everyone else sees More. For example,
                    // with isMember false the button reads More.
                    if (!channelListFragment.isMember) {
                        i = i2;
                    }
                    button.setText(i);
                    vh.subscribeButton.setTextColor(this.fragment.context.getResources().getColor(com.example.pubushow.R.color.white));
                    vh.subscribeButton.setBackgroundResource(R.drawable.btn_shape_orange2);
                }
            } else {
                // A logged-out user only gets the label updated; colour and background are not
                // touched here.
                Button button2 = vh.subscribeButton;
                ChannelListFragment channelListFragment2 = this.fragment;
                int i3 = com.caldenor.library.R.string.ChannelTopViewButtonStatusSubscribe;
                int i4 = R.string.More;
                if (!channelListFragment2.isMember) {
                    i3 = i4;
                }
                button2.setText(i3);
            }
            vh.subscribeButton.setTag("" + position);
            vh.subscribeButton.setOnClickListener(new ChannelClickListener(this, 1));
            // The divider is only shown beside even rows in the two-column layout
            if (position % 2 != 0 || !MainApp.instance.isLargeScreen) {
                vh.centerLine.setVisibility(View.GONE);
            } else {
                vh.centerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once here and cached on the holder, so binding does no findViewById
        // calls.
        View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.channel_list_row, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(itemView);
        viewHolder.root = (RelativeLayout) itemView.findViewById(com.caldenor.prisaria.R.id.rlChannelZone);
        viewHolder.icon = (ImageView) itemView.findViewById(com.caldenor.prisaria.R.id.imgIcon);
        viewHolder.titleText = (TextView) itemView.findViewById(com.caldenor.prisaria.R.id.txtChannelTitle);
        viewHolder.descText = (TextView) itemView.findViewById(com.caldenor.prisaria.R.id.txtChannelDesc);
        viewHolder.subscribeButton = (Button) itemView.findViewById(com.caldenor.prisaria.R.id.btnSubscribe);
        viewHolder.centerLine = itemView.findViewById(com.caldenor.prisaria.R.id.viewCenterLine);
        return viewHolder;
    }
}
