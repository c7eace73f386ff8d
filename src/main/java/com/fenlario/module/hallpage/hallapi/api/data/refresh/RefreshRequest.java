package com.fenlario.module.hallpage.hallapi.api.data.refresh;

/** A hall card asks for its mod's data again. */
public class RefreshRequest {
}
