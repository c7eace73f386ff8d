package com.garradex.miya.service.im.bean;

/**
 * Whether the visitors entry of the IM page shows its red point.
 */
public class ImVisitRedPoint {
    public boolean show;
}
