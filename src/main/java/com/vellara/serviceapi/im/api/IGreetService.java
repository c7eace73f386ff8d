package com.vellara.serviceapi.im.api;

/** The greeting settings panel of the IM part. */
public interface IGreetService {
    void openGreetFragment();
}
