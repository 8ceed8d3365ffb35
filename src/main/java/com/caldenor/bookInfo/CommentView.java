/*
 * Comment row view that inflates comment_view into itself and fills it from a CommentAnsModel in
 * setComment. Field initializers build the click listeners, runnables and handlers, each given
 * this view, before the constructor body runs, so initViews and setComment can attach them.
 * setComment shows or masks the author, picks the message text by privacy and authorship, and sets
 * the like, image, delete and reply-count parts. Callers supply message and remove listeners
 * through the two setOn methods.
 */
package com.caldenor.bookInfo;

import android.content.Context;
import android.view.ViewGroup;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.CommentItemClickListener;
import app.comment.CommentChangeListener;
import app.comment.CommentRunnable;
import app.comment.DeleteCommentClickListener;
import app.comment.DeleteResultHandler;
import app.comment.LikeHandler;
import app.comment.NetworkErrorHandler;
import app.digest.Dispatcher;
import app.util.MultiRoleHolder;
import app.util5.AppUtils;

import com.caldenor.library.R;

public class CommentView extends LinearLayout {
    public final Context context;
    public ImageView imgComment;
    public ImageView imgIconMask;
    public ImageView imgLike;
    public TextView likeCount;
    public TextView msgCount;
    public TextView name;
    public TextView recordTime;
    public TextView txt;
    public LinearLayout viewComment;
    public LinearLayout viewDel;
    public ImageView viewDivider;
    public LinearLayout viewLike;
    public LinearLayout viewMsgCount;
    public ImageView viewPic;
    /**
     * Null until setOnRemoveCommentListener is called.
     */
    public CommentChangeListener removerIF = null;
    /**
     * Last model passed to setComment; null before the first call.
     */
    public CommentAnsModel mData = null;
    public boolean replyAble = false;
    public final CommentRunnable threadGetProfile = new CommentRunnable(this, 0);
    public final LikeHandler threadGetAllComment = new LikeHandler(this);
    public final NetworkErrorHandler handlerGetAllComment = new NetworkErrorHandler(this);
    /**
     * Given the loading string in initViews before anything is inflated.
     */
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);
    public final DeleteCommentClickListener threadDelComment = new DeleteCommentClickListener(this);
    public final DeleteResultHandler handlerDelComment = new DeleteResultHandler(this);
    public final CommentItemClickListener threadLike = new CommentItemClickListener(this, 0);
    public final CommentRunnable threadLikeDelComment = new CommentRunnable(this, 1);
    public final CommentItemClickListener clickComment = new CommentItemClickListener(this, 1);

    public CommentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        this.loadingDialog.initProgressDialog(this.context, this.context.getString(R.string.loading));
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.comment_view, null);
        // Inflated with no parent, so the root's layout params are set by hand; the finds below
        // search this added child.
        addView(inflate);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Goes through the setters, so getPic, getImgIconMask and getTxtRrecordTime return these
        // views.
        setPic((ImageView) findViewById(R.id.pic));
        setImgIconMask((ImageView) findViewById(R.id.imgIconMask));
        ImageView imageView = (ImageView) findViewById(R.id.comment_pic);
        this.imgComment = imageView;
        imageView.setOnClickListener(this.threadLike);
        this.name = (TextView) findViewById(R.id.name);
        this.txt = (TextView) findViewById(R.id.content);
        this.msgCount = (TextView) findViewById(R.id.msg_count);
        this.likeCount = (TextView) findViewById(R.id.like_count);
        this.imgLike = (ImageView) findViewById(R.id.ivLike);
        this.viewDivider = (ImageView) findViewById(R.id.bottonLine);
        this.viewMsgCount = (LinearLayout) findViewById(R.id.msgcount_view);
        this.viewLike = (LinearLayout) findViewById(R.id.like_view);
        this.viewDel = (LinearLayout) findViewById(R.id.delete_view);
        this.viewComment = (LinearLayout) findViewById(R.id.layoutComment);
        setTxtRrecordTime((TextView) findViewById(R.id.record_time));
    }

    public ImageView getImgIconMask() {
        return this.imgIconMask;
    }

    public ImageView getPic() {
        return this.viewPic;
    }

    public TextView getTxtRrecordTime() {
        return this.recordTime;
    }

    public void setBottonLineVisibility(int i) {
        this.viewDivider.setVisibility(i);
    }

    /**
     * z becomes replyAble and str is the current user's id, compared with the comment's userId;
     * getUserId must not be null, and a null str counts as someone else's comment.
     */
    public void setComment(CommentAnsModel commentAnsModel, boolean z, String str) {
        this.replyAble = z;
        this.mData = commentAnsModel;
        // A hidden comment masks the name and uses the default picture; its attached image is
        // skipped below as well.
        if (commentAnsModel.isHide()) {
            this.name.setText("******");
            getPic().setImageResource(R.drawable.comment_default_pic);
        } else {
            this.name.setText(commentAnsModel.getNickname());
            String picture = commentAnsModel.getPicture();
            int i = R.drawable.translucent_background;
            AppUtils.loadImageUrlWithPlaceholder(i, this.context, getPic(), picture);
        }
        getTxtRrecordTime().setText(commentAnsModel.getDateline());
        this.txt.setVisibility(View.VISIBLE);
        // For someone else's comment, visible text is shown with each "<br/>" turned into a
        // newline, PRIVATE hides the whole view, ONLY_READER shows the reader-only notice, and any
        // other type leaves the text as it was. The author always sees the full message.
        if (!commentAnsModel.getUserId().equals(str)) {
            if (commentAnsModel.isVisible()) {
                this.txt.setText(commentAnsModel.getMessage().replace("<br/>", "\n"));
            } else if (CommentType.PRIVATE.name().equals(commentAnsModel.getPrivateType())) {
                // setComment never sets the whole view back to VISIBLE.
                setVisibility(View.GONE);
                this.txt.setText(R.string.txt_comment_is_private);
            } else if (CommentType.ONLY_READER.name().equals(commentAnsModel.getPrivateType())) {
                this.txt.setText(R.string.txt_comment_is_reader_only);
            }
        } else {
            this.txt.setText(commentAnsModel.getMessage().replace("<br/>", "\n"));
        }
        // Example: goodCount 12 shows "12"; a rated comment turns the count orange and the icon to
        // icon_like, otherwise both are gray.
        this.likeCount.setText(commentAnsModel.getGoodCount() + "");
        int i2 = R.color.gray_888888;
        if (commentAnsModel.isRating()) {
            i2 = R.color.bookinfo_orange;
        }
        this.likeCount.setTextColor(this.context.getResources().getColor(i2));
        this.imgLike.setImageResource(commentAnsModel.isRating() ? R.drawable.icon_like : R.drawable.icon_like_gray);
        this.viewLike.setOnClickListener(this.clickComment);
        // A null URL or a hidden comment leaves imgComment's visibility untouched; an empty URL
        // makes it visible without loading anything.
        if (commentAnsModel.getImageUrl() != null && !commentAnsModel.isHide()) {
            this.imgComment.setVisibility(View.VISIBLE);
            if (commentAnsModel.getImageUrl().length() > 0) {
                String imageUrl = commentAnsModel.getImageUrl();
                int i3 = R.drawable.translucent_background;
                AppUtils.loadImageUrlWithPlaceholder(i3, this.context, this.imgComment, imageUrl);
            }
        }
        // Only when Dispatcher reports the comment as the user's own is the delete area shown with
        // threadDelComment attached.
        if (Dispatcher.getInstance().isOwnComment(commentAnsModel)) {
            this.viewDel.setVisibility(View.VISIBLE);
            this.viewDel.setOnClickListener(this.threadDelComment);
        } else {
            this.viewDel.setVisibility(View.GONE);
        }
        // When replies are allowed the count is hidden; otherwise the model is cast to
        // CommentModel, so callers passing false must pass a CommentModel, and the count is its
        // number of answers.
        if (this.replyAble) {
            this.viewMsgCount.setVisibility(View.GONE);
        } else {
            this.viewMsgCount.setVisibility(View.VISIBLE);
            this.msgCount.setText(((CommentModel) commentAnsModel).getAnswers().size() + "");
        }
    }

    public void setImgIconMask(ImageView imageView) {
        this.imgIconMask = imageView;
    }

    /**
     * One listener serves both the comment body and the reply count.
     */
    public void setOnMessageClickListener(View.OnClickListener onClickListener) {
        this.viewComment.setOnClickListener(onClickListener);
        this.viewMsgCount.setOnClickListener(onClickListener);
    }

    public void setOnRemoveCommentListener(CommentChangeListener commentRemoveIF) {
        this.removerIF = commentRemoveIF;
    }

    public void setPic(ImageView imageView) {
        this.viewPic = imageView;
    }

    public void setTxtRrecordTime(TextView textView) {
        this.recordTime = textView;
    }
}
