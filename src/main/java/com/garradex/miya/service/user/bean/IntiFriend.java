package com.garradex.miya.service.user.bean;

/**
 * A close friend (intimate relation) of the user.
 */
public class IntiFriend {
}
