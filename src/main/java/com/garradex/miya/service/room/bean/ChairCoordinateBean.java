package com.garradex.miya.service.room.bean;

/**
 * Where a seat (or a fixed animation target) sits on the screen, in pixels: its left, top and
 * right edges.
 */
public class ChairCoordinateBean {
    private int x;
    private int y;
    private int r;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setY(float y) {
        this.y = (int) y;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }
}
