/*
 * Binds the album track list on the media detail screen to a RecyclerView from a fixed array of
 * AlbumDetailBean. onCreateViewHolder inflates each row and stores its icon, title, duration and
 * preview views in a SimpleViewHolder2. onBindViewHolder fills the title and duration and makes
 * the title clickable depending on the activity's list type. It shows or hides the preview icon
 * and text depending on the track flags and the visibility of the activity's buttons. The item
 * count is the array length.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenor.network.beans.AlbumDetailBean;

import app.support.PermissionChecker;
import app.analytics2.DeviceUtils;

public final class MediaAlbumAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

  public final MediaDetailActivity activity;

  public final AlbumDetailBean[] details;

  public final LayoutInflater inflater;

  public MediaAlbumAdapter(MediaDetailActivity mA, AlbumDetailBean[] aArray) {
    super();
    this.activity = mA;

    this.details = aArray;
    LayoutInflater aI = LayoutInflater.from(this.activity.context);
    this.inflater = aI;
  }

  @Override
  public final int getItemCount() {
    return this.details.length;
  }

  @Override
  public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder dA, int i) {
    SimpleViewHolder2 aA = (SimpleViewHolder2) dA;
    AlbumDetailBean[] detail = this.details;
    String title = detail[i].getTitle();

    MediaDetailActivity mA = this.activity;
    // setTextOrHide handles both the title and the duration formatted by DeviceUtils.
    MediaDetailActivity.setTextOrHide(title, aA.primaryText);
    MediaDetailActivity.setTextOrHide(DeviceUtils.formatDuration(detail[i].getPlayTime()),
        aA.secondaryText);

    Context mContext = mA.context;
    AlbumDetailBean dA2 = this.details[i];

    int itemContentId = dA2.getMediaId();
    TextView txtTitle = aA.primaryText;
    // Titles open ClickDispatcher for the track, except for list types 1 and 7, where the title is
    // made unclickable.
    if (mA.bookListType != 1 && mA.bookListType != 7) {
      txtTitle.setOnClickListener(new ClickDispatcher(
          mA, itemContentId, mContext, dA2));
    } else {
      txtTitle.setClickable(false);
    }

    boolean triable = "Y".equals(this.details[i].getTriable());
    boolean chargeable = "N".equals(this.details[i].getChargeable());
    View aprovedButton = this.activity.alreadyInBookCaseButton;

    ImageView imgCover = aA.coverImage;
    // Preview controls appear when the track is triable "Y", or chargeable "N", or the "already in
    // bookcase" button is visible. For example, triable "N", chargeable "Y" and that button hidden
    // leaves both controls hidden.
    if(triable
      || chargeable
      || aprovedButton.getVisibility() == View.VISIBLE) {
      int mediaId = this.details[i].getMediaId();
      imgCover.setVisibility(View.VISIBLE);

      int addToCartVisible;
      if (mA.addToCartButton.getVisibility() == View.VISIBLE) {
        addToCartVisible = View.VISIBLE;
      } else {
        addToCartVisible = View.GONE;
      }
      // The preview text follows the visibility of the add-to-cart button, while the icon is
      // always shown in this branch.
      aA.tertiaryText.setVisibility(addToCartVisible);

      aA.tertiaryText.setText(this.activity.getString(R.string.mediaPreview));

      // Icon and text both carry the same media id but use AddToCartClick actions 0 and 1
      // respectively.
      imgCover.setOnClickListener(new AddToCartClick(mA,
        mediaId, 0));

      aA.tertiaryText.setOnClickListener(new AddToCartClick(mA,
        mediaId, 1));

      // For list type 1, PermissionChecker.isChannelValid("1") has the final say and can hide both
      // controls again.
      if (mA.bookListType == 1) {
        String listType = String.valueOf(mA.bookListType);

        if (PermissionChecker.isChannelValid(listType)) {
          imgCover.setVisibility(View.VISIBLE);
        } else {
          imgCover.setVisibility(View.GONE);
          aA.tertiaryText.setVisibility(View.GONE);
        }

      }

    } else {
      // Rows are recycled, so both controls are hidden explicitly; otherwise a row bound earlier
      // as previewable could keep showing them.
      imgCover.setVisibility(View.GONE);
      aA.tertiaryText.setVisibility(View.GONE);
    }

  }

  @Override
  public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = this.inflater.inflate(R.layout.media_album_content_items,
        viewGroup, false);

    // The four views are looked up once here and kept in the holder, so each bind reuses them
    // without searching the layout.
    SimpleViewHolder2 aA = new SimpleViewHolder2(view);

    View findViewById = view.findViewById(R.id.ivMediaPlayIcon);
    aA.coverImage = (ImageView) findViewById;

    View findViewById2 = view.findViewById(R.id.tvMediaTrackTitle);
    aA.primaryText = (TextView) findViewById2;

    View findViewById3 = view.findViewById(R.id.tvMediaPlayTime);
    aA.secondaryText = (TextView) findViewById3;

    View findViewById4 = view.findViewById(R.id.tvMediaPreview);
    aA.tertiaryText = (TextView) findViewById4;

    return aA;
  }

}
