/*
 * Receives the outcome of the parse started by RoomChairItemView.loadSvgaUrl and, on success, sets
 * the parsed video on the seat view given to the constructor.
 */
package com.vellara.app.room.home.chair.userchair;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public final class  SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final SVGAImageView svgaView;
    SvgaLoadCallback(SVGAImageView svgaView) {
        this.svgaView = svgaView;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        svgaView.setVideoItem(videoItem);
        svgaView.c();
    }

    @Override
    public void onError() {
    }


}
