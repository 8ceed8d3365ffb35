/*
 * Tracks the played segments of a VR video and reports each one to a listener. playVideo and
 * seekTo record where a segment starts, and pauseVideo, seekTo and shutdown record where it ends.
 * The playing flag decides whether a segment is open; saveMediaPlayTime clears that flag once it
 * reports a segment whose end is past its start.
 */
package com.example.pubushow;

import android.content.Context;
import android.util.AttributeSet;

import com.google.vr.sdk.widgets.video.VrVideoView;

import app.support.ProgressCallback;

public class CustomVrVideoView extends VrVideoView{
    public ProgressCallback saveMediaPlayTimeListener;
    public boolean playing=false;
    public long segmentStart;
    public long segmentEnd;

    public CustomVrVideoView(Context context) {
        super(context);
    }

    public CustomVrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSaveMediaPlayTimeListener(ProgressCallback saveMediaPlayTimeListener) {
        this.saveMediaPlayTimeListener = saveMediaPlayTimeListener;
    }

    @Override
    public final void pauseVideo(){
        super.pauseVideo();
        // Unlike seekTo and shutdown, this reports any segment whose end is past its start, with
        // no minimum length.
        if(playing){
             segmentEnd=this.getCurrentPosition();
            saveMediaPlayTime();
        }
    }

    @Override
    public final void playVideo(){
        super.playVideo();
        playing=true;
        segmentStart=this.getCurrentPosition();
        segmentEnd=0;
    }

    @Override
    public final void seekTo(long position){
        if(playing){
            segmentEnd=this.getCurrentPosition();
            // Segments of 100 or less are dropped; for example, start 2000 and end 2080 give 80,
            // so nothing is reported.
            if(segmentEnd-segmentStart>100){
                saveMediaPlayTime();
            }
            segmentEnd=0;
        }
        super.seekTo(position);
        playing=true;
        segmentStart=this.getCurrentPosition();
        segmentEnd=0;
    }

    @Override
    public final void shutdown(){
        if(playing){
            segmentEnd=this.getCurrentPosition();
            if(segmentEnd-segmentStart>100){
                saveMediaPlayTime();
            }
            segmentEnd=0;
        }
        super.shutdown();
    }

    // 保存多媒体播放时间
    public final void saveMediaPlayTime() {
        // A zero or earlier end reports nothing and leaves playing set.
        if (segmentEnd > segmentStart) {
            playing = false;
            if (this.saveMediaPlayTimeListener != null)
                saveMediaPlayTimeListener.onProgress(segmentStart, segmentEnd);
        }
    }
}
