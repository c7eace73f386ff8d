package com.vellara.serviceapi.hall.manager;

/** The search requests. */
public interface ISearchManager {
}
