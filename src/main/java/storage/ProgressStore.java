package storage;

import app.network.api.MediaApi;

import com.caldenor.network.Result;
import com.caldenor.network.beans.PubuShowInfoBean;

/** Where an item's last play position is kept: the server, which ViewTask kind 22 reports it to. */
public final class ProgressStore {

    /** The position (ms) the item was last played to, or 0 when none is known. */
    public long getLastPosition(String mid) {
        Result<PubuShowInfoBean> result = MediaApi.getMediaInfo(mid);
        PubuShowInfoBean bean = result.getResultBean();
        return result.isSuccess() && bean != null && bean.getPosition() != null ? bean.getPosition() : 0L;
    }
}
