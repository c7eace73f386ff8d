package com.vellara.app.hall.service;

import com.vellara.serviceapi.hall.manager.ISearchManager;

/** The search requests. */
public class SearchManager implements ISearchManager {
}
