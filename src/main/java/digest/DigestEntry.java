/*
 * Serializable record holding a trends DataBean, a read flag and a VideoInfo source.
 */
package digest;

import com.caldenor.network.beans.DigestTrendsBean;

import account.ui.VideoInfo;

import java.io.Serializable;

public final class DigestEntry implements Serializable {
    public DigestTrendsBean.DataBean data;
    public boolean read;
    public VideoInfo source;
}
