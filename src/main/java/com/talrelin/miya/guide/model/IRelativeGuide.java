package com.talrelin.miya.guide.model;

/** A tip placed beside a highlighted view. */
public interface IRelativeGuide {
}
