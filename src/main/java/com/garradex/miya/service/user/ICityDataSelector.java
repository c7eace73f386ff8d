package com.garradex.miya.service.user;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.LinkedList;

/**
 *城市数据管理
 */
public interface ICityDataSelector {
    /**
     * 当前数据是否初始化过
     */
    boolean isInit();

    /**
     * 拉取所有城市数据
     */
    Object init(Continuation<? super Unit> continuation);

    /**
     * 获取省份列表
     */
    LinkedList<String> getProvinces();

    /**
     * 根据省份获取城市列表
     */
    LinkedList<String> getCitiesByProvince(String province);

}
