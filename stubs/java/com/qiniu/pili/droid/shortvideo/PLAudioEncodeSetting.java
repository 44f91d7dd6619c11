// Stand-in for Qiniu short video's PLAudioEncodeSetting (vendor SDK not served): audio encoder choices.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    private boolean hwCodecEnabled = true;
    private int channels = 1;

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }


    public PLAudioEncodeSetting setChannels(int channels) {
        this.channels = channels;
        return this;
    }

}
