package com.fenlario.lib.push.callback;

/**
 * The TokenProvider every PushConfig carries.
 */
public class DefaultTokenProvider implements TokenProvider {
}
