/*
 * Label configuration and per-user label lookup: request methods fetch data, get methods return
 * lists, and per-user calls take a string user id.
 */
package com.garradex.miya.service.user;

import proto.nano.UpdateProtocol;

import java.util.List;

public interface IUserTagManager {

    /**
     * 请求所有标签配置
     */
    void requestAllLabelConf();

    /**
     * 根据配置的标签和用户选择的标签更新
     */
    void updateUserLabel(int type, List<Integer> labelIdList);

    List<UpdateProtocol.LabelConf> getLabelConfList();

    /**
     * 根据输入的字段界面上获取标签
     */
    List<UpdateProtocol.LabelConf> getExpLabelConfList(String fields);

    void requestUserLabelList(String userId);

    /**
     * 用户选择的标签信息
     */
    List<UpdateProtocol.LabelConf> getPersonLabelList(String userId);
}
