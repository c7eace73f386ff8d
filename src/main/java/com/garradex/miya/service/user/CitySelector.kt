package com.garradex.miya.service.user

import java.util.LinkedList

/**
 * Provinces and their cities. The code names no source for the list, so it stays empty until
 * one fills it.
 */
class CitySelector : ICityDataSelector {
    private val cities = LinkedHashMap<String, LinkedList<String>>()
    private var inited = false

    override fun isInit(): Boolean = inited

    override suspend fun init() {
        inited = true
    }

    override fun getProvinces(): LinkedList<String> = LinkedList(cities.keys)

    override fun getCitiesByProvince(province: String): LinkedList<String> =
        LinkedList(cities[province] ?: emptyList())
}
